/*
 * Uploads a file to the upload server in chips, with one UploadThread for each chip the server
 * asks for. beginUpload checks the configuration and computes the file's name, id and size with
 * FileID.calc. It then sends a GET query to /uss/query and, from the reply, either reports that
 * the file is already stored or starts the worker threads and waits for all of them. rflag is set
 * while beginUpload runs; the guarded setters ignore changes and a second call returns -1 during
 * that time. stopUpload can be called from another thread to stop the registered workers.
 * Callbacks receive small JSON strings with a code field and run on whichever thread raises them.
 */
package com.letv.kaka.upload;

import android.util.Log;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.UploadState;
import com.letv.kaka.utils.UploadResultUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云盘上传类<br>
 * 使用前必须初始化uss服务器地址,appkey,token<br>
 * 回调方法在thread里运行，如在UI最后要handler传入外面线程
 * 
 */
@SuppressWarnings("unused")
public class Upload {

	private String baseURL = null;
	private String appKey = null;
	private String token = null;
	private ICallBack callback = null;
	/**
	 * -1 means unset; beginUpload then asks the server for threadnum=1.
	 */
	private int tNum = -1;
	/**
	 * A negative value means unset; beginUpload then sends chipsize=1048576 (1024 * 1024).
	 */
	private long cSize = -1L;
	private long fChip = -1l;
	/**
	 * True only while beginUpload is between its checks and its finally block.
	 */
	private boolean rflag = false;
	/**
	 * Workers of the current upload. beginUpload fills it and stopUpload empties it; Vector
	 * methods are synchronized individually, so another thread can call stopUpload during an
	 * upload.
	 */
	private Vector<UploadThread> threads = new Vector<UploadThread>();

	private String outkey;
	private String videoName;
	private String id;

	private ProcessCallback processCallback;
	private int code;

	public Upload() {

	}

	/**
	 * 新建上传类初始化参数
	 * 
	 * @param tnum
	 *            上传时线程数目
	 * @param csize
	 *            大文件分片大小
	 */

	public Upload(String baseurl, String appkey, String token,
			ICallBack callback, int tnum, long csize, long fchip,
			String outkey, String videoName, String id) {

		this.baseURL = baseurl;
		this.appKey = appkey;
		this.token = token;
		this.callback = callback;
		this.tNum = tnum;
		this.cSize = csize;
		this.fChip = fchip;
		this.outkey = outkey;
		this.videoName = videoName;
		this.id = id;
	}

	/**
	 * Leaves tNum and cSize at -1, so the query uses its defaults, and callback null, so no
	 * callbacks are sent.
	 */
	public Upload(String baseurl, String appkey, String token) {

		this.baseURL = baseurl;
		this.appKey = appkey;
		this.token = token;
	}

	/**
	 * 获取当前服务器地址
	 */
	public String getBaseURL() {

		return this.baseURL;
	}

	/**
	 * 设置uss服务器地址
	 */
	public void setBaseURL(String baseURL) {

		// Ignored during an upload, so the running request keeps the address it started with.
		if (!rflag)
			this.baseURL = baseURL;
	}

	/**
	 * 获取当前appkey
	 */
	public String getAppKey() {

		return appKey;
	}

	/**
	 * 设置appkey
	 */
	public void setAppKey(String appKey) {

		if (!rflag)
			this.appKey = appKey;
	}

	/**
	 * 获取当前token
	 */
	public String getToken() {

		return token;
	}

	/**
	 * 设置token
	 */
	public void setToken(String token) {

		if (!rflag)
			this.token = token;
	}

	/**
	 * 获取当前callback
	 */
	public ICallBack getCb() {

		return callback;
	}

	/**
	 * 设置callback
	 */
	public void setCb(ICallBack callback) {

		if (!rflag)
			this.callback = callback;
	}

	/**
	 * 获取当前上传线程数
	 */
	public int gettNum() {

		return tNum;
	}

	/**
	 * 设置上传线程数
	 */
	public void settNum(int tNum) {

		if (!rflag)
			this.tNum = tNum;
	}

	/**
	 * setRun(false) makes each worker leave its loop and drops the HttpOpt connection stored under
	 * the file name. After the list is cleared, a later call no longer reaches these threads.
	 */
	public void stopUpload() {

		for (int i = 0; i < this.threads.size(); i++)
			this.threads.get(i).setRun(false);
		this.threads.clear();
	}

	/**
	 * 开始上传文件
	 * 
	 * @param filename
	 *            要上传的文件名
	 * @return 1:已经上传
	 * @throws FileNotFoundException
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws UploadServerException
	 * @throws JSONException
	 * @throws InterruptedException
	 */
	public int beginUpload(String filename) throws FileNotFoundException,
			NoSuchAlgorithmException, IOException, UploadServerException,
			JSONException, InterruptedException {
		Log.i("newLoad", "beginUpload");
		// Stays 0 and is returned when chips were uploaded and at least one worker ended with
		// status 0.
		int result = 0;
		// Return codes before any network work: -1 upload already running, -2 no filename, -3 no
		// base URL, -4 no appkey, -5 no token.
		if (rflag)
			return -1;

		if (filename == null || filename.equals(""))
			return -2;

		if (baseURL == null || baseURL.equals(""))
			return -3;

		if (appKey == null || appKey.equals(""))
			return -4;

		if (token == null || token.equals(""))
			return -5;

		// Set before any network work. The finally block below clears it on every return so the
		// object can be reused.
		rflag = true;
		try {
		String strRet;
		StringBuilder addr = new StringBuilder();

		threads.clear();
		// Supplies the name, id and size sent in the query; a null result ends the call with -101.
		FileID fobj = FileID.calc(filename);
		if (fobj == null) {
			return -101;
		}

		// A base address ending in '/' loses that slash, so appending "/uss/query?" gives no
		// double slash.
		if (baseURL.substring(baseURL.length() - 1).equals("/"))
			addr.append(baseURL.substring(0, baseURL.length() - 1));
		else
			addr.append(baseURL);
		addr.append("/uss/query?");
		addr.append("appkey=" + URLEncoder.encode(appKey, "UTF-8") + "&");
		addr.append("token=" + URLEncoder.encode(token, "UTF-8") + "&");
		addr.append("filename=" + URLEncoder.encode(fobj.getName(), "UTF-8") + "&");
		addr.append("fileid=" + URLEncoder.encode(fobj.getId(), "UTF-8") + "&");
		addr.append("size=" + fobj.getSize() + "&");
		addr.append("ctype=3&");
		// Only files over 524288 bytes ask for chipped upload. A 2,000,000-byte file with cSize
		// and tNum both -1 sends chip=-1&chipsize=1048576&threadnum=1; smaller files send chip=1.
		if (fobj.getSize() > (512 * 1024))
			addr.append(
					"chip=-1&chipsize=" + ((cSize < 0) ? (1024 * 1024) : cSize)
							+ "&threadnum=" + ((tNum < 0) ? 1 : tNum))
					.toString();
		else
			addr.append("chip=1");
		Log.i("newLoad", "uploading---request---" + addr.toString());
		// GET方式
		strRet = HttpOpt.doGet(addr.toString());
		Log.i("newLoad", "uploading---result---" + strRet);
		// An empty reply sends code -30 to the callback, records the failure with UploadResultUtil
		// and returns -6.
		if (strRet == null || strRet.equals("")) {
			if (callback != null)
				callback.callback("{\"code\":-30, \"msg\": \"failured\"}");
			UploadResultUtil.writeInFile(new UploadState(2, fobj.getId(),
					outkey, "访问云盘无响应" + videoName, 0,
					SettingManager.getLoginUserID(LepaiApplication.getContext()),
					System.currentTimeMillis(), "访问云盘无响应"));

			return -6;
		}
		JSONObject json_obj = new JSONObject(strRet);
		// Every code other than 2000 is recorded and thrown; the message is the server's msg when
		// present, otherwise the code.
		if (json_obj.getInt("code") != 2000) {
			UploadResultUtil.writeInFile(new UploadState(2, fobj.getId(),
					outkey, "errorcode_" + json_obj.getInt("code"), 0,
					SettingManager.getLoginUserID(LepaiApplication.getContext()),
					System.currentTimeMillis(), "错误码"));
			if (json_obj.has("msg"))
				throw new UploadServerException(json_obj.getString("msg"));
			else
				throw new UploadServerException(String.valueOf(json_obj.getInt("code")));
		}

		JSONObject json_result = json_obj.getJSONObject("result");
		// Unless upload is 1, fileChips lists the chip indexes still to send, and one thread is
		// started for each. chipSize and totalSize arrive as strings and are parsed; a non-numeric
		// value throws NumberFormatException.
		if (json_result.getInt("upload") != 1) {

			JSONArray json_array = json_result.getJSONArray("fileChips");

			if (callback != null)
				callback.callback("{\"code\":0, \"msg\": \"0\"}");

			Thread[] uthread = new Thread[json_array.length()];
			UploadThread[] ut = new UploadThread[json_array.length()];
			for (int i = 0; i < json_array.length(); i++) {
				ut[i] = new UploadThread(filename, json_array.getInt(i),
						Integer.parseInt(json_result.getString("chipSize")),
						Long.parseLong(json_result.getString("totalSize")),
						json_result.getString("uploadId"),
						json_result.getString("uploadUrl"), callback, outkey,
						fobj.getId(), videoName, id);
				// Registered before starting, so stopUpload can reach the thread while it runs.
				threads.add(ut[i]);
				uthread[i] = new Thread(ut[i]);
				uthread[i].start();

			}
			// Blocks the caller until every worker ends. An interrupt throws InterruptedException
			// out of beginUpload, and the finally block still clears rflag.
			for (int i = 0; i < json_array.length(); i++)
				uthread[i].join();
			// The upload only counts as failed when every thread ends with a non-zero status. If
			// only some chips fail, it still returns 0. With an empty fileChips array, 0 >= 0
			// holds, so -7 is returned.
			int errortimes = 0;
			for (int i = 0; i < json_array.length(); i++) {
				if (ut[i].getStatus() != 0)
					errortimes++;
			}
			if (errortimes >= json_array.length()) {
				if (callback != null)
					callback.callback("{\"code\":-30, \"msg\": \"failured\"}");
				return -7;
			}
		} else {
			// upload == 1 means the server already has the file, so no threads run. optString
			// gives "" when downloadUrl is absent, and the call returns 1.
			String downloadUrl = json_result.optString("downloadUrl");
			if (callback != null)
				callback.callback("{\"code\":10, \"msg\": \"" + downloadUrl
						+ "\"}");

			return 1;
		}

		return result;
		} finally {
			rflag = false;
		}
	}

	public ProcessCallback getProcessCallback() {
		return processCallback;
	}

	public void setProcessCallback(ProcessCallback processCallback) {
		this.processCallback = processCallback;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isRflag() {
		return rflag;
	}

	/**
	 * Writes the guard directly, outside the set-and-clear done by beginUpload.
	 */
	public void setRflag(boolean rflag) {
		this.rflag = rflag;
	}
}
