/*
 * Declares nothing but serialVersionUID, so instances carry no data of their own.
 */
package com.letv.component.upgrade.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 关联应用的升级信息 (UpgradeInfo 中的关联应用列表用; 本应用的升级不检测关联应用)
 */
public class RelatedAppUpgradeInfo implements LetvBaseBean {
	private static final long serialVersionUID = 1L;
}
