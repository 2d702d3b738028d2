package com.letv.component.datastatistics.manager;

import android.content.Context;

import com.letv.component.datastatistics.kaka.DataReport;

public class LetvDatastatistics {
	private static final Object mInstanceSync = new Object();
	private static LetvDatastatistics datastatisticsManager = null;

	private DataReport dataReport = null;

	/**
	 * One DataReport is created here and then used for every report for the life of the singleton.
	 */
	private LetvDatastatistics() {
		dataReport = new DataReport();
	}

	/**
	 * Lazily creates the shared instance under a lock; later calls return it.
	 */
	public static LetvDatastatistics getInstance() {
		synchronized (mInstanceSync) {
			if (datastatisticsManager != null) {
				return datastatisticsManager;
			}
			datastatisticsManager = new LetvDatastatistics();
		}
		return datastatisticsManager;
	}

	/**
	 * 日志上报：初始化上报数据
	 * 
	 * @param app
	 * @param productCode
	 */
	public void init(String app, String productCode) {
		dataReport.init(app, productCode);
	}

	/**
	 * 日志上报：发送动作数据，渠道为默认值"-"
	 * 
	 * @param brand
	 *            品牌
	 * @param arch
	 *            软件安装包架构
	 * @param pcode
	 *            产品编码
	 * @param acode
	 *            动作编码
	 * @param ap
	 * @param ar
	 * @param uid
	 *            用户登录的id
	 * @param area
	 * @param ilu
	 */
	public void sendActionInfo(Context context, String brand, String arch, String pcode, String acode, String ap, String ar, String uid,
			String area, int ilu) {
		// The argument order differs from this method's: pcode moves after uid, and ilu goes
		// before area. The channel is fixed to "-".
		dataReport.sendActionInfo(context, brand, arch, acode, ap, ar, uid, pcode, ilu, area, "-");
	}

	/**
	 * 日志上报：发送动作数据，带渠道
	 * 
	 * @param brand
	 *            品牌
	 * @param arch
	 *            软件安装包架构
	 * @param pcode
	 *            产品编码
	 * @param acode
	 *            动作编码
	 * @param ap
	 * @param ar
	 * @param uid
	 *            用户登录的id
	 * @param area
	 * @param ilu
	 * @param ch
	 *            渠道
	 */
	public void sendActionInfo2(Context context, String brand, String arch, String pcode, String acode, String ap, String ar, String uid,
			String area, int ilu, String ch) {
		// Same reordering as sendActionInfo, but the caller's channel is passed instead of "-".
		dataReport.sendActionInfo(context, brand, arch, acode, ap, ar, uid, pcode, ilu, area, ch);
	}

	/**
	 * 日志上报：发送环境信息
	 * 
	 * @param brand
	 *            品牌
	 * @param arch
	 *            软件安装包架构
	 * @param src
	 *            来源
	 */
	public void sendEnvInfo(Context context, String brand, String arch, String src) {
		dataReport.sendEnvInfo(context, brand, arch, src);
	}

	/**
	 * 日志上报：发送登录数据
	 * 
	 * @param brand
	 *            品牌
	 * @param arch
	 *            软件安装包架构
	 * @param uid
	 *            用户登录的id
	 * @param lp
	 * @param ref
	 *            来源
	 * @param ts
	 *            时间戳
	 * @param pcode
	 *            产品编码
	 * @param st
	 */
	public void sendLoginInfo(Context context, String brand, String arch, String uid,
			String lp,
			String ref,
			String ts,
			String pcode,
			int st) {
		dataReport.sendLoginInfo(context, brand, arch, uid, lp, ref, ts, pcode, st);
	}

	/**
	 * 发送错误信息
	 * 
	 * @param brand
	 *            品牌
	 * @param arch
	 *            软件安装包架构
	 * @param error
	 *            错误信息
	 */
	public void sendErrorInfo(Context context, String brand, String arch, String error) {
		dataReport.sendErrorInfo(context, brand, arch, error);
	}

	/**
	 * 发送播放数据，品牌固定为"0"，架构固定为"1"，未提供的字段填"-"
	 * 
	 * @param ac
	 *            动作
	 * @param err
	 *            错误码
	 * @param pt
	 *            缓冲时间
	 * @param ut
	 *            耗时
	 * @param uid
	 *            用户uid
	 * @param uuid
	 *            唯一标识符
	 * @param vlen
	 *            视频总时长
	 * @param retryCount
	 *            重试次数
	 * @param type
	 * @param vt
	 * @param url
	 * @param ref
	 *            来源
	 * @param py
	 * @param weid
	 * @param ilu
	 * @param prg
	 * @param utype
	 */
	public void sendPlayInfo(Context context,
			String ac,
			int err,
			int pt,
			int ut,
			String uid,
			String uuid,
			String vlen,
			int retryCount,
			int type,
			String vt,
			String url,
			String ref,
			String py,
			String weid,
			String ilu,
			String prg,
			String utype) {
		// Brand "0" and arch "1" are fixed. Each "-" fills a field that this method does not take.
		// ilu is a String here but an int in sendActionInfo.
		dataReport.sendPlayInfo(context, "0", "1", ac, err, pt, ut, uid, uuid, vlen,
				"-", retryCount, type, vt, url, ref, py, "-", weid, "-", ilu, "-", prg,
				"-", "-", utype);
	}
}
