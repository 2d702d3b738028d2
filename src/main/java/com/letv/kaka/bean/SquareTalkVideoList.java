/*
 * List bean of VideoDetailInfo items that also carries a count, a last request time and a HeadInfo
 * header block.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class SquareTalkVideoList extends ArrayList<VideoDetailInfo> implements LetvBaseBean{

	private static final long serialVersionUID = -1968721310693377314L;
	
	public int count;
	public HeadInfo headInfo;
	public long lastRequestTime;
	
	/**
	 * Header block: int code, id and type, with name, des, two picture URLs, creation time and
	 * defaultUserIcon.
	 */
	public static class HeadInfo{
		
		public int code;
		public String name;
		public int id;
		public int type;
		public String des;
		public String bgPicUrl;
		public String picUrl;
		public long createTime;
		public int defaultUserIcon;
		
	}
	
}
