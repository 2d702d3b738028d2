/*
 * List bean that is itself an ArrayList of HomePageInfo entries, with count and lastRequestTime
 * carried as extra fields that list operations leave untouched.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class HomePageInfoList extends ArrayList<HomePageInfoList.HomePageInfo> implements LetvBaseBean{

	private static final long serialVersionUID = -1347504835941595683L;
	
	public int count;
	public long lastRequestTime;
	
	/**
	 * One entry: int id, type and tag, creation time, cover and tags strings, and user icon
	 * fields.
	 */
	public static class HomePageInfo{
		
		public int id;
		public int type;
		public int tag;
		public long createtime;
		public String cover;
		public String tags;
		public int defaultUserIcon;
		public String userIcon;
		public String desc;//描述
	}
	
}
