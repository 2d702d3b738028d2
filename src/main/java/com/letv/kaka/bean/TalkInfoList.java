/*
 * List bean of TalkInfo items with a count and last request time beside them; TalkBlock reuses the
 * nested TalkInfo type.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class TalkInfoList extends ArrayList<TalkInfoList.TalkInfo> implements LetvBaseBean{

	private static final long serialVersionUID = -1347504835941595683L;
	
	public int count;
	public long lastRequestTime;
	
	/**
	 * Each TalkInfo holds an id, picture URL, title, type, param string and int position.
	 */
	public static class TalkInfo{
		
		public int id;
		public String picUrl;
		public String title;
		public int type;
		public String param;
		public int position;
	}
	
}
