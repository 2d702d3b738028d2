/*
 * Carries the result value of a video report request as a single string field.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 举报视频的结果 (reportVideo 的 data)
 */
public class ReportVideoInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String report;

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}
}
