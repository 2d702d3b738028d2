/*
 * Builds statistics reports as URL query strings and sends them as HTTP GET requests. Each send
 * method hands a Runnable to the shared thread pool. On the pool thread the Runnable appends
 * key=value pairs and prepends the endpoint for its report type. It then wraps the URL in a
 * ReportInfo with a fresh nonce id and the current time and passes it to HttpEngine. P3 and
 * newPCode are shared by all reports and keep their dash defaults until init runs. The runnables
 * read them only when they run, so a report carries whatever the fields hold at that moment.
 */
package com.letv.component.datastatistics.kaka;

import android.content.Context;
import android.util.Log;

import com.letv.component.datastatistics.bean.ReportInfo;
import com.letv.component.datastatistics.utils.Tools;

import java.net.URLEncoder;

public class DataReport {
	public static final String STAT_VERSION = "2.0";
	private static final String TAG = "DataReport";
	/**
	 * Fixed to false, so every URL getter below returns the second group of endpoints.
	 */
	private static final boolean isDebug = false;
	/**
	 * Sent in every report as p3; set by init and '-' until then.
	 */
	private String P3 = "-";
	/**
	 * Sent as pcode in every report that has one, in place of the pcode argument that the send
	 * methods take.
	 */
	private String newPCode = "-";

	// 测试环境接口
	private static final String STATA_ACTION_URL_TEST = "http://stat-test.example/0br2/op/?";
	private static final String STATA_ENV_URL_TEST = "http://stat-test.example/0br2/env/?";
	private static final String STATA_LONGIN_URL_TEST = "http://stat-test.example/0br2/lg/?";
	private static final String STAT_ERROR_URL_TEST = "http://stat-test.example/0br2/er/?";
	public static final String STAT_PLAY_URL_TEST = "http://stat-test.example/0br2/pl/?";

	// 正式环境接口
	private static final String STATA_ACTION_URL = "http://stat.example/op/?";
	private static final String STATA_ENV_URL = "http://stat.example/env/?";
	private static final String STATA_LONGIN_URL = "http://stat.example/lg/?";
	private static final String STAT_ERROR_URL = "http://stat.example/er/?";
	public static final String STAT_PLAY_URL = "http://stat.example/pl/?";

	/**
	 * Each of the five getters picks the test or production endpoint by isDebug; every endpoint
	 * ends with '?', so the query string is appended directly.
	 */
	private String getActionUrl() {
		if (isDebug) {
			return STATA_ACTION_URL_TEST;
		} else {
			return STATA_ACTION_URL;
		}
	}

	private String getEnvUrl() {
		if (isDebug) {
			return STATA_ENV_URL_TEST;
		} else {
			return STATA_ENV_URL;
		}
	}

	private String getLoginUrl() {
		if (isDebug) {
			return STATA_LONGIN_URL_TEST;
		} else {
			return STATA_LONGIN_URL;
		}
	}

	private String getErrorUrl() {
		if (isDebug) {
			return STAT_ERROR_URL_TEST;
		} else {
			return STAT_ERROR_URL;
		}
	}

	private String getPlayUrl() {
		if (isDebug) {
			return STAT_PLAY_URL_TEST;
		} else {
			return STAT_PLAY_URL;
		}
	}

	/**
	 * 传入空则置默认值 - ，将" "换成下划线
	 * 
	 * @param data
	 * @return
	 */
	private String getData(String data) {
		// Example: null or empty input gives '-', and 'a b c' gives 'a_b_c'; all other characters,
		// '&' and '=' among them, pass through unencoded.
		String param = "-";
		if (data != null && data.length() > 0) {
			param = data.replace(" ", "_");
		}
		return param;
	}

	/**
	 * Sets the shared p3 and pcode values; call it before the send methods, or reports carry '-'
	 * for both. Null or empty arguments also end up as '-' through getData.
	 */
	public void init(String p3, String pcode) {
		P3 = p3;
		newPCode = pcode;
	}

	/**
	 * action type
	 */
	public void sendActionInfo(final Context context, final String p1,
			final String p2, final String acode, final String ap,
			final String ar, final String uid, final String pcode, final int ilu,
			final String area, final String ch) {
		// The URL is built on the pool thread, so the UUID, device id and network lookups do not
		// run on the caller's thread.
		ThreadPoolManager.getInstance().executeThreadWithPool(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("ver=" + getData(STAT_VERSION) + "&");
				sb.append("p1=" + getData(p1) + "&");
				// p2 is sent as p1 and p2 joined, so p1 '0' and p2 '5' give '05'. A null p1 or p2
				// becomes the text 'null' in the join.
				sb.append("p2=" + getData(p1 + p2) + "&");
				sb.append("p3=" + getData(P3) + "&");
				sb.append("acode=" + getData(acode) + "&");

				// Only ap is URL-encoded in this report; the other values go in with spaces
				// replaced and nothing else escaped.
				sb.append("ap=" + URLEncoder.encode(getData(ap)) + "&");
				// ar becomes 1 when no ar value is passed and 0 otherwise; its text itself is not
				// sent.
				sb.append("ar=" + (ar == null ? 1 : 0) + "&");
				sb.append("cid=-&");
				sb.append("pid=-&");
				sb.append("vid=-&");

				sb.append("uid=" + getData(uid) + "&");
				Log.i("Data", "--->>>sb_uid============" + uid);
				sb.append("uuid=" + getData(Tools.getUUID(context)) + "&");
				sb.append("lc=-&");
				sb.append("cur_url=-&");
				sb.append("ch=" + getData(ch) + "&");

				sb.append("pcode=" + getData(newPCode) + "&");
				// 设备号
				String mac = Tools.generateDeviceId(context);
				sb.append("auid=" + getData(mac) + "&");
				// Any positive ilu becomes 1, and zero or a negative value becomes 0; for example
				// 3 gives 1 and -2 gives 0.
				sb.append("ilu=" + (ilu > 0 ? 1 : 0) + "&");
				// reid and r each read the clock separately, so the two can differ by a few
				// milliseconds.
				sb.append("reid=" + System.currentTimeMillis() + "&");
				sb.append("area=" + getData(area) + "&");
				sb.append("bucket=-&");
				sb.append("rank=-&");
				sb.append("targeturl=-&");
				sb.append("zid=-&");
				sb.append("r=" + System.currentTimeMillis() + "&");
				sb.append("nt=" + Tools.getNetEnvirenment(context) + "&");
				sb.append("tick=-&");
				sb.append("pn=-&");
				sb.append("vc=-");

				String url = getActionUrl() + sb.toString();
				Log.i("weign",
						"======================================="
								+ url);
				// A fresh nonce from Tools becomes the ReportInfo id and the current time its
				// creation time; whatever HttpEngine throws is printed and dropped.
				try {
					HttpEngine
							.getInstance()
							.doHttpGet(
									context,
									new ReportInfo(Tools.getNonce(), url, System
											.currentTimeMillis()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 环境信息
	 */
	public void sendEnvInfo(final Context context, final String p1,
			final String p2, final String src) {
		// Environment report covering device, OS, app version, resolution and network, with no ver
		// field. Brand, the fixed 'Phone' value and ep are URL-encoded.
		ThreadPoolManager.getInstance().executeThreadWithPool(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("p1=" + getData(p1) + "&");
				sb.append("p2=" + getData(p1 + p2) + "&");
				sb.append("p3=" + getData(P3) + "&");
				sb.append("lc=-&");
				sb.append("uuid=" + getData(Tools.getUUID(context)) + "&");// 终端唯一标示
				String mac = Tools.generateDeviceId(context);
				sb.append("mac=" + getData(mac) + "&");
				sb.append("nt=" + getData(Tools.getNetEnvirenment(context))
						+ "&");
				sb.append("os=android&");
				sb.append("osv=" + getData(Tools.getOSVersionName()) + "&");
				sb.append("app=" + getData(Tools.getVersionName(context)) + "&");
				sb.append("bd=" + URLEncoder.encode(Tools.getBrandName()) + "&");// android设备品牌名
				sb.append("xh=" + URLEncoder.encode("Phone") + "&");
				sb.append("ro=" + (Tools.getResolution(context)) + "&");
				sb.append("br=chrome&");
				sb.append("src=" + getData(src) + "&");
				// ep packs 'model=' and the device name into one value; encoding turns the '='
				// into %3D, so it stays inside the ep field.
				sb.append("ep=" + URLEncoder.encode("model=" + Tools.getDeviceName()) + "&");
				sb.append("zid=-&");
				sb.append("r=" + System.currentTimeMillis() + "&");
				sb.append("ch=-");

				String url = getEnvUrl() + sb.toString();
				try {
					HttpEngine
							.getInstance()
							.doHttpGet(
									context,
									new ReportInfo(Tools.getNonce(), url, System
											.currentTimeMillis()));
				} catch (Exception e) {
					Log.i("DataReport", "--->>> exception");
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 登录信息
	 */
	public void sendLoginInfo(final Context context, final String p1,
			final String p2, final String uid, final String lp,
			final String ref, final String ts, final String pcode,
			final int st) {
		// Login report: st is sent as a plain number, so a status of 1 arrives as st=1. lp is its
		// only URL-encoded value.
		ThreadPoolManager.getInstance().executeThreadWithPool(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("ver=" + getData(STAT_VERSION) + "&");
				sb.append("p1=" + getData(p1) + "&");
				sb.append("p2=" + getData(p1 + p2) + "&");
				sb.append("p3=" + getData(P3) + "&");
				sb.append("uid=" + getData(uid) + "&");
				sb.append("lc=-&");
				String mac = Tools.generateDeviceId(context);
				sb.append("auid=" + getData(mac) + "&");
				sb.append("uuid=" + getData(Tools.getUUID(context)) + "&");
				sb.append("lp=" + URLEncoder.encode(getData(lp)) + "&");
				sb.append("ch=-&");
				sb.append("ref=" + getData(ref) + "&");
				sb.append("ts=" + getData(ts) + "&");
				sb.append("pcode=" + getData(newPCode) + "&");

				sb.append("st=" + st + "&");// 登录登出动作
				sb.append("zid=-&");
				sb.append("r=" + System.currentTimeMillis());

				String url = getLoginUrl() + sb.toString();
				try {
					HttpEngine
							.getInstance()
							.doHttpGet(
									context,
									new ReportInfo(Tools.getNonce(), url, System
											.currentTimeMillis()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 错误信息
	 */
	public void sendErrorInfo(final Context context, final String p1,
			final String p2, final String error) {
		// Error report: auid and mac both come from generateDeviceId, which is called once for
		// each, and uuid is the last pair.
		ThreadPoolManager.getInstance().executeThreadWithPool(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("ver=" + getData(STAT_VERSION) + "&");
				sb.append("p1=" + getData(p1) + "&");
				sb.append("p2=" + getData(p1 + p2) + "&");
				sb.append("p3=" + getData(P3) + "&");
				// err is not URL-encoded; spaces become underscores and all other characters go in
				// as they are.
				sb.append("err=" + getData(error) + "&");
				sb.append("lc=-&");
				sb.append("auid=" + getData(Tools.generateDeviceId(context))
						+ "&");
				sb.append("mac=" + getData(Tools.generateDeviceId(context))
						+ "&");
				sb.append("nt=" + getData(Tools.getNetEnvirenment(context))
						+ "&");
				sb.append("os=android&");
				sb.append("osv=" + getData(Tools.getOSVersionName()) + "&");
				sb.append("app=" + getData(Tools.getVersionName(context)) + "&");
				sb.append("bd=" + URLEncoder.encode(Tools.getBrandName()) + "&");
				sb.append("xh=" + URLEncoder.encode("Phone") + "&");
				sb.append("model=" + URLEncoder.encode(Tools.getDeviceName())
						+ "&");
				sb.append("ro=" + (Tools.getResolution(context)) + "&");
				sb.append("br=other&");
				sb.append("ep=" + URLEncoder.encode("model=" + Tools.getDeviceName()) + "&");
				sb.append("cid=-&");
				sb.append("pid=-&");
				sb.append("vid=-&");
				sb.append("zid=-&");
				sb.append("r=" + System.currentTimeMillis() + "&");
				sb.append("uuid=" + getData(Tools.getUUID(context)));

				String url = getErrorUrl() + sb.toString();
				try {
					HttpEngine
							.getInstance()
							.doHttpGet(
									context,
									new ReportInfo(Tools.getNonce(), url, System
											.currentTimeMillis()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * play 事件
	 */
	public void sendPlayInfo(final Context context, final String p1,
			final String p2, final String ac, final int err, final int pt,
			final int ut, final String uid, final String uuid,
			final String vlen, final String ch, final int retryCount,
			final int type, final String vt, final String url,
			final String ref, final String py, final String st,
			final String weid, final String pcode, final String ilu,
			final String ap, final String prg, final String zid,
			final String lid, final String utype) {
		// Play report built from the caller's arguments. The ints err, pt, ut, retryCount and type
		// are appended as plain numbers with no dash default.
		ThreadPoolManager.getInstance().executeThreadWithPool(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("ver=" + getData(STAT_VERSION) + "&");
				sb.append("p1=" + getData(p1) + "&");
				sb.append("p2=" + getData(p1 + p2) + "&");
				sb.append("p3=" + getData(P3) + "&");
				sb.append("ac=" + getData(ac) + "&");
				sb.append("err=" + err + "&");
				sb.append("pt=" + pt + "&");
				sb.append("ut=" + ut + "&");
				sb.append("uid=" + getData(uid) + "&");
				sb.append("lc=-&");
				sb.append("auid=" + getData(Tools.generateDeviceId(context))
						+ "&");
				// uuid is appended as given rather than through getData, so null appears as the
				// text 'null' and an empty value stays empty.
				sb.append("uuid=" + uuid + "&");
				sb.append("cid=-&");
				sb.append("pid=-&");
				sb.append("vid=-&");
				sb.append("vlen=" + getData(vlen) + "&");
				sb.append("ch=" + getData(ch) + "&");
				sb.append("ry=" + retryCount + "&");
				sb.append("ty=" + type + "&");
				sb.append("vt=" + getData(vt) + "&");
				// url, ref, py and st are URL-encoded, so a value such as 'a=b&c' arrives as the
				// single field 'a%3Db%26c'.
				sb.append("url=" + URLEncoder.encode(getData(url)) + "&");
				sb.append("ref=" + URLEncoder.encode(getData(ref)) + "&");
				sb.append("pv=2.0&");
				sb.append("py=" + URLEncoder.encode(getData(py)) + "&");
				sb.append("st=" + URLEncoder.encode(getData(st)) + "&");
				// ilu here is a string passed through getData, unlike the int ilu of
				// sendActionInfo, which is reduced to 0 or 1.
				sb.append("ilu=" + getData(ilu) + "&");
				sb.append("pcode=" + getData(newPCode) + "&");

				sb.append("weid=" + getData(weid) + "&");
				sb.append("ap=" + getData(ap) + "&");
				sb.append("prg=" + getData(prg) + "&");
				sb.append("zid=" + getData(zid) + "&");

				sb.append("lid=" + getData(lid) + "&");
				sb.append("r=" + System.currentTimeMillis() + "&");
				sb.append("nt=" + Tools.getNetEnvirenment(context) + "&");
				sb.append("utype=" + Tools.getGender(utype) + "&");// 用户性别

				String result = getPlayUrl() + sb.toString();

				try {
					HttpEngine
							.getInstance()
							.doHttpGet(
									context,
									new ReportInfo(Tools.getNonce(), result,
											System.currentTimeMillis()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 发送数据库缓存数据
	 */
	public void sendReportFromDB(final Context context, final ReportInfo info) {
		// Resends a stored ReportInfo unchanged, keeping its original id, URL and creation time.
		ThreadPoolManager.getInstance().executeThreadWithPool(new Runnable() {

			@Override
			public void run() {
				try {
					HttpEngine.getInstance().doHttpGet(context, info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
