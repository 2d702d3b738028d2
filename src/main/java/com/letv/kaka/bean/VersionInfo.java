/*
 * Holds a version number, its update notes and a type code: 1 plain notice, 2 warning, 3 forced
 * update.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class VersionInfo implements LetvBaseBean {

	private static final long serialVersionUID = -4962958733939281999L;
	/** 类型：1：普通提示，2：警告提示，3：强制更新 */
	public int type;
	/** 更新说明 */
	public String msg;
	/** 版本号 */
	public String ver;

}
