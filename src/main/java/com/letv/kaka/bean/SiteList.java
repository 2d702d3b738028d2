/*
 * List bean of Site entries; dist, lat and lon are kept as strings, so numeric use needs parsing
 * first.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class SiteList extends ArrayList<SiteList.Site> implements LetvBaseBean{

	private static final long serialVersionUID = -2645645453620924484L;
	
	public static class Site{
		
		
		public String dist;
		public String lat;
		public String lon;
		public String name;
	}
	
}
