/*
 * Holds an id, url and creation time; the no-argument constructor leaves them null and 0.
 */
package com.letv.kaka.bean;

public class ReportInfo  {
	public String id;
	public String url;
	public long createtime;
	
	public ReportInfo(){}
	
	public ReportInfo(String id, String url, long createtime) {
		this.id = id;
		this.url = url;
		this.createtime = createtime;
	}
}
