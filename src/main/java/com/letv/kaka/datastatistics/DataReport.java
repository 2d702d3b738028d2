/*
 * Adds the app's argument orders to the statistics component's DataReport. Each method fills one
 * extra argument with "-" or converts the app's ReportInfo to the component's, then calls the
 * inherited method.
 */
package com.letv.kaka.datastatistics;

import android.content.Context;

import com.letv.kaka.bean.ReportInfo;

/**
 * 应用的统计发送: 即统计组件的 DataReport, 另有应用使用的参数形式
 * (与 LetvDatastatistics 对组件 DataReport 所做的相同)
 */
public class DataReport extends com.letv.component.datastatistics.kaka.DataReport {

	/** 环境信息, 来源为 "-" */
	public void sendEnvInfo(Context context, String p1, String p2) {
		sendEnvInfo(context, p1, p2, "-");
	}

	/** 动作信息, 渠道为 "-" */
	public void sendActionInfo(Context context, String p1, String p2, String pcode, String acode, String ap, String ar, String uid,
			String area, int ilu) {
		// Arguments are reordered: pcode moves after uid, ilu comes before area, and "-" goes
		// last. This order must match the inherited signature.
		sendActionInfo(context, p1, p2, acode, ap, ar, uid, pcode, ilu, area, "-");
	}

	/** 重发应用数据库中保存的请求 */
	public void sendReportFromDB(Context context, ReportInfo info) {
		// Only id, url and createtime are copied into the component's ReportInfo.
		sendReportFromDB(context, new com.letv.component.datastatistics.bean.ReportInfo(info.id, info.url, info.createtime));
	}
}
