/*
 * Uploads one file's chips to the URL that the server's query reply gave. The loop in run posts
 * the current chip with HttpOpt.doPOSTReal and moves to the chip index the reply names. It stops
 * when the server reports completion, on code 2001, or when setRun(false) clears isRun. Empty
 * replies and error codes are retried on one shared counter; giving up sets status to -1. status
 * becomes 0 only when the loop exits normally, and Upload reads it after join. HttpOpt calls back
 * uploadedData with byte counts during each post.
 */
package com.letv.kaka.upload;

import android.util.Log;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.UploadState;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.UploadResultUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadThread implements Runnable, HttpOpt.UploadedData {
	private String filename;
	private long filechip;
	private long chipsize;
	private long totalsize;
	private String uploadid;
	private String uploadurl;
	private ICallBack callback;
	/**
	 * Written by stopUpload's thread and read by the loop; volatile makes the change visible to
	 * the loop.
	 */
	private volatile boolean isRun;
	/**
	 * Last percentage the server reported; 0 until the first reply with progress.
	 */
	private double progress;
	private long uploaded;
	private String outkey;
	private String fileId;
	private String videoName;
	private String id;
	/**
	 * -1 until run finishes normally; Upload counts any non-zero value as a failed thread.
	 */
	private int status = -1;

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
		// hcMap is keyed by file name, so all workers of one file share an entry; the first setRun
		// removes it, and later calls find nothing.
		if (filename != null && HttpOpt.hcMap.containsKey(filename)) {
			Log.i("newLoad", "HttpOpt.hcMap.get(fileJobInfo.fname).disconnect()");
			HttpOpt.hcMap.get(filename).disconnect();
			HttpOpt.hcMap.remove(filename);
		}
	}

	/**
	 * With these -1/null fields, run returns at once and status stays -1.
	 */
	public UploadThread() {
		this.filename = null;
		this.filechip = -1L;
		this.chipsize = -1L;
		this.totalsize = -1L;
		this.uploadid = null;
		this.uploadurl = null;
		this.callback = null;
		isRun = true;
	}

	public UploadThread(String filename, int filechip, long chipsize,
			long totalsize, String uploadid, String uploadurl,
			ICallBack callback, String outkey, String fileId, String videoName,
			String id) {

		this.filename = filename;
		this.filechip = filechip;
		this.chipsize = chipsize;
		this.totalsize = totalsize;
		this.uploadid = uploadid;
		this.uploadurl = uploadurl;
		this.callback = callback;
		isRun = true;
		this.outkey = outkey;
		this.fileId = fileId;
		this.videoName = videoName;
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public void run() {
		// Returning here leaves status at -1, so the thread counts as failed.
		if (filename == null || filename.equals("") || filechip == -1L
				|| chipsize == -1L || totalsize == -1L || uploadid == null
				|| uploadid.equals("") || uploadurl == null
				|| uploadurl.equals(""))
			return;

		String strRet;
		JSONObject json_obj;
		JSONObject json_result;
		long start3;
		long end;
		int retimes = 0;
		try {
			while (isRun) {
				start3 = System.currentTimeMillis();
				// 核心代码
				strRet = HttpOpt.doPOSTReal(uploadurl, filename, filechip,
						chipsize, totalsize, this, id);
				end = System.currentTimeMillis();
				Log.e("newLoad", "==上传单片时间==="+(end-start3));
				// With retimes at 0 to 4, an empty reply is retried, so the sixth consecutive
				// failure gives up. It records a timeout, posts UPLOAD_TIMEOUT_ERROR with id to
				// the application handler and ends with status -1.
				if (strRet == null || strRet.equals("")) {
					Log.i("newLoad","BREFORE-------RETRY_TIME==============");
					if (retimes < 5) {
						Log.i("newLoad","RETRY_TIME==============" + retimes);
						retimes++;
						continue;
					} else {
						FileUtil.writeInFile("sockettimeout", -1);
						UploadResultUtil.writeInFile(new UploadState(2, fileId,
								outkey, "retry timeout:" + uploadid, 0,
								SettingManager.getLoginUserID(LepaiApplication
										.getContext()), System
										.currentTimeMillis(), videoName + "超时"));
						LepaiApplication.handler.obtainMessage(LepaiApplication.UPLOAD_TIMEOUT_ERROR, id).sendToTarget();

						status = -1;
						return;
					}
				}
				json_obj = new JSONObject(strRet);
				if (json_obj.getInt("code") != 2000) {

					// 2001 breaks the loop, so status becomes 0 despite the failure message sent
					// to the callback.
					if (json_obj.getInt("code") == 2001) {
						if (callback != null)
							callback.callback("{\"code\":2001, \"msg\": \"failured\"}");
						break;
					}
					if (json_obj.getInt("code") == 2002) {
						UploadResultUtil.writeInFile(new UploadState(2, fileId,
								outkey, "errorcode_" + json_obj.getInt("code"),
								0, SettingManager.getLoginUserID(LepaiApplication.getContext()),
								System.currentTimeMillis(), "错误码"));
						status = -1;
						return;
					} else if (retimes < 10) {
						retimes++;
						Thread.sleep(100l);
						continue;
					} else {
						FileUtil.writeInFile1("uploaderror", "response:"
								+ strRet + ",filename:" + filename
								+ ",uploadid:" + uploadid);
						if (json_obj.has("msg"))
							throw new UploadServerException("code:"
									+ json_obj.getInt("code") + " "
									+ json_obj.getString("msg"));
						else
							throw new UploadServerException("code:"
									+ String.valueOf(json_obj.getInt("code"))
									+ " unknow error");
					}
				}

				// A successful reply resets the counter, so both retry limits count consecutive
				// failures and share this one counter.
				retimes = 0;
				json_result = json_obj.getJSONObject("result");
				// Completion sends code 10 with downloadUrl and ends the loop with status 0.
				if (json_result.has("complete")
						&& json_result.getBoolean("complete")) {
					if (callback != null)
						callback.callback("{\"code\":"
								+ "10"
								+ ", \"msg\": \""
								+ json_result.getString("downloadUrl")
								+ "\"}");

					break;
				}
				// getString throws JSONException when progress is missing, which ends run with
				// status -1.
				if (callback != null)
					callback.callback("{\"code\":" + 0 + ", \"msg\": \""
							+ json_result.getString("progress") + "\"}");

				// optDouble yields NaN for a missing key, and NaN != -1 is true, so that case also
				// enters. filechip becomes the first entry of fileChips, the chip the next pass
				// posts.
				if (json_result.optDouble("progress") != -1) {
					progress = json_result.optDouble("progress");

					filechip = json_result.getJSONArray("fileChips").getInt(0);
				}
			}
			// Reached through break or when isRun becomes false.
			status = 0;
		} catch (UnsupportedEncodingException e) {
			status = -1;
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			status = -1;
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("newLoad","IOException-----------");
			FileUtil.writeInFile("IOException", -30);
			status = -1;
			e.printStackTrace();
		} catch (JSONException e) {
			status = -1;
			e.printStackTrace();
		} catch (UploadServerException e) {
			status = -1;
			Log.i("newLoad","UploadServerException---------------");
			FileUtil.writeInFile("UploadServerException", -30);
			e.printStackTrace();
		} catch (InterruptedException e) {
			status = -1;
			e.printStackTrace();
		}
	}

	/**
	 * Adds the bytes sent in the current request to the bytes implied by progress. For example,
	 * progress 50, totalsize 1000 and data 100 give uploaded 600 and percentage 60 through integer
	 * division. Nothing is computed while progress is 0.
	 */
	@Override
	public void uploadedData(long data) {
		if (progress != 0) {
			uploaded = (long) ((progress / 100) * totalsize) + data;
			@SuppressWarnings("unused")
			double percentage = uploaded * 100L / totalsize;
		}
	}

}
