package com.letv.component.datastatistics.bean;

/**
 * 一条统计请求: id (随机串), 完整的地址, 生成的时间; 发送失败时存入 ReportInfo 表, 以后再发
 */
public class ReportInfo {
	public String id;
	public String url;
	public long createtime;

	public ReportInfo() {
	}

	public ReportInfo(String id, String url, long createtime) {
		this.id = id;
		this.url = url;
		this.createtime = createtime;
	}
}
