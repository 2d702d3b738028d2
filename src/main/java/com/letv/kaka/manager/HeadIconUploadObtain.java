/*
 * Uploads a user's head icon through two separate flows, each reporting through the
 * HeadIconUploadCallBack passed in, which replaces the stored one on every call. In the first
 * flow, uploadHeadIcon sends the local image with the login token. When the reply's error code is
 * "0", it pushes the returned size URLs to a second server and then reports success. In the second
 * flow, init fetches a TokenBean and then runs doImageUploadTask on a new thread. That task
 * restarts on code 2001, retries on 30 or -30, and on code 10 hashes the file, asks for
 * compression and reports the server URL. The fields info, upload, times, image_sha_1 and
 * image_server_url carry state between these steps.
 */
package com.letv.kaka.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.TokenBean;
import com.letv.kaka.bean.UpdateLPPortraitData;
import com.letv.kaka.bean.UploadHeadIconInfo;
import com.letv.kaka.http.request.HttpImageCompressRequest;
import com.letv.kaka.http.request.HttpUpdateUserPortraitDataRequest;
import com.letv.kaka.http.request.HttpUploadHeadIconRequest;
import com.letv.kaka.http.request.HttpVideoUpinitRequeset;
import com.letv.kaka.upload.FileID;
import com.letv.kaka.upload.ICallBack;
import com.letv.kaka.upload.Upload;

import org.json.JSONObject;

public class HeadIconUploadObtain {
	
	private static final String TAG = "HeadIconUploadObtain";
	
	private LoginUserInfo loginUserInfo;
	/**
	 * Counts restarts after a 30 or -30 reply; it is only ever incremented here, so the limit of
	 * three covers every upload made by one object.
	 */
	public int times;
	
	public static final int UPLOAD_ICON_SUCCESS = 200;
	public static final int UPLOAD_ICON_FAIL = 400;
	private HeadIconUploadCallBack mIconUploadCallBack;
	
	public Upload upload = null;
	public String image_sha_1;
	public String image_server_url;
	public TokenBean info;
	
	public interface HeadIconUploadCallBack{
		/**
		 * 更新头像回调函数
		 * @param state 上传状态
		 * @param imageUrl 头像url
		 */
		void onUploadIconCallBack(int state,String imageUrl);
	}

	/**
	 * Reports failure when the request state is non-zero or the error code is anything other than
	 * "0"; only the success path goes on to synchronize the size URLs.
	 */
	public void uploadHeadIcon(String fileName, String localUrl,HeadIconUploadCallBack callback) {
		mIconUploadCallBack = callback;
		loginUserInfo = LoginUtil.getLoginUserInfo(LepaiApplication.getContext());
		new HttpUploadHeadIconRequest(LepaiApplication.getContext(), new TaskCallBack() {
			
			@Override
			public void callback(int state, String message, Object info) {
				if(state==0){
					UploadHeadIconInfo icon = (UploadHeadIconInfo) info;
					String error_code = icon.getErrorCode();
					if("0".equals(error_code)){
						synchronizePicUrlsToLepaiServer(loginUserInfo,icon);
					}else{
						mIconUploadCallBack.onUploadIconCallBack(UPLOAD_ICON_FAIL,null);
					}
				}else{
					mIconUploadCallBack.onUploadIconCallBack(UPLOAD_ICON_FAIL,null);
				}
			}
		}).execute(loginUserInfo.sso_tk, localUrl, fileName);
	}

	/**
	 * Joins the present URLs in the order 298, 200, 70, 50 with commas; for example, when only 298
	 * and 200 exist the result is "a,b," with a trailing comma, and the uid sent comes from the
	 * loginUserInfo field rather than the userInfo parameter.
	 */
	private void synchronizePicUrlsToLepaiServer(LoginUserInfo userInfo,final UploadHeadIconInfo icon) {
		StringBuilder sb = new StringBuilder();
		String size_298 = icon.getSize_298();
		if(size_298!=null){
			sb.append(size_298+",");
		}
		String size_200 = icon.getSize_200();
		if(size_200!=null){
			sb.append(size_200+",");
		}
		String size_70 = icon.getSize_70();
		if(size_70!=null){
			sb.append(size_70+",");
		}
		String size_50 = icon.getSize_50();
		if(size_50 != null){
			sb.append(size_50);
		}
		
		new HttpUpdateUserPortraitDataRequest(LepaiApplication.getContext(), new TaskCallBack() {
			
			@Override
			public void callback(int code, String msg, Object obj) {
				if (code == 0) {
		    		UpdateLPPortraitData data = (UpdateLPPortraitData) obj;
		    		if(data!=null){
		    			String lp_data = data.getData();
		    			if("OK".equalsIgnoreCase(lp_data)){
		    				DebugLog.log(TAG,"update lepai server success");
		    			}else{
		    				DebugLog.log(TAG,"update lepai server fail");
		    			}
		    		}
				}
				// Success is reported with the 200-size URL whether the portrait update succeeded,
				// failed or returned a non-zero code; the outcome only reaches the log.
				mIconUploadCallBack.onUploadIconCallBack(UPLOAD_ICON_SUCCESS,icon.getSize_200());
			}
		}).execute(loginUserInfo.uid, sb.toString());
	}

	/**
	 * Any null TokenBean, whatever the code, ends in failure; otherwise the upload runs on a new
	 * thread, and the info it reads is the value set here.
	 */
	public void init(final String localUrl,HeadIconUploadCallBack callback) {
		mIconUploadCallBack = callback;
		HttpVideoUpinitRequeset createRequest = new HttpVideoUpinitRequeset(LepaiApplication.getContext(), new TaskCallBack() {
			
			@Override
			public void callback(int code, String msg, Object object) {
				info = (TokenBean) object;
				if (info == null) {
					mIconUploadCallBack.onUploadIconCallBack(UPLOAD_ICON_FAIL,null);
					return;
				}else {
					new Thread(new Runnable() {
						public void run() {
							doImageUploadTask(localUrl);
					}
					}).start();
				}
			}
		}, 2, -1);
		createRequest.execute();
	}
	
	/**
	 * Builds an Upload from the token's appkey and token and starts it; an exception while
	 * building or starting is only printed, so the callback is not told.
	 */
	private void doImageUploadTask(final String localUrl) {
		try {
			upload = new Upload("http://cloud.example", info.appkey, info.token, new ICallBack() {
				private JSONObject obj;

				@Override
				public void callback(String totalData) {
					try {
						if (!TextUtils.isEmpty(totalData)) {
							obj = new JSONObject(totalData);
							final int code = obj.optInt("code");
							final String msg = obj.optString("msg");
							// Code 2001 restarts the same Upload object on the same path after
							// stopping it and clearing its rflag.
							if (code == 2001) {

								if (upload != null) {
									upload.stopUpload();
									upload.setRflag(false);
									upload.beginUpload(localUrl);
								}

							} else if (10 == code) {// 说明上传成功
								// The hash is stored before doImageChangeTask runs because that
								// request sends image_sha_1 and image_server_url.
								FileID fsha1 = FileID.calc(localUrl);
								image_sha_1 = fsha1.getId();
								image_server_url = msg;
								doImageChangeTask();
								mIconUploadCallBack.onUploadIconCallBack(UPLOAD_ICON_SUCCESS,image_server_url);
							} else if (code == 0) {
								// For code 0 the message is parsed as a float and the value is
								// dropped; a non-numeric message throws, and the catch below only
								// prints it.
								Float.valueOf(Float.parseFloat(msg));
							} else if (code == 30 || code == -30) {

								// If an http URL is already held from an earlier code 10, a 30 or
								// -30 reply changes nothing.
								if (!TextUtils.isEmpty(image_server_url) && image_server_url.startsWith("http://")) {

								} else {
									// Each of the first three 30 or -30 replies starts a fresh upload
									// that replaces upload; failure is reported only at the next one.
									if (times < 3) {
										times++;
										doImageUploadTask(localUrl);
										return;
									}
									mIconUploadCallBack.onUploadIconCallBack(UPLOAD_ICON_FAIL,null);
									return;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1, -1L, -1L, "", "", "");
			upload.beginUpload(localUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a compress command keyed by the current time in milliseconds as sid, with the token's
	 * outkey, and gives no callback, so its result is never observed; info and image_sha_1 must
	 * already be set.
	 */
	private void doImageChangeTask(){
    	Bundle bundle = new Bundle();
        bundle.putString("cmd", "compress");
        bundle.putString("sid", String.valueOf(System.currentTimeMillis()));
        bundle.putString("outkey", info.outkey);
        bundle.putString("fsha1", image_sha_1);
        bundle.putString("fileUrl", image_server_url);
        HttpImageCompressRequest requset = new HttpImageCompressRequest(LepaiApplication.getContext(), null, bundle);
        requset.execute();
	}
	
}
