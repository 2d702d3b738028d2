/*
 * Groups TalkInfo items from TalkInfoList under an int style value.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class TalkBlock implements LetvBaseBean{

	private static final long serialVersionUID = -1347504835941595683L;
	
	public int style;
	public ArrayList<TalkInfoList.TalkInfo> talks;
	
}
