/*
 * Abstract base that gets upload parameters from the server for the upload framework.
 * initFileJobInfo and resumeFileJobInfo each send an HTTP request whose callback stores the reply
 * in the shared info field. They then copy that reply onto the FileJobInfo and return it, or
 * return null. sumbitVideoInfo loads the video and job records by sid and sends a synchronous
 * create request. It returns 1 when the video record's state reads 514 afterwards.
 */
package com.letv.kaka.manager;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.inf.IUploadInfoObtain;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.KakaFileJobInfo;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.FileJobInfoBusiness;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.request.HttpVideoCreateRequest;
import com.letv.kaka.http.request.HttpVideoUpinitRequeset;
import com.letv.kaka.http.request.HttpVideoUpresumeRequest;

public abstract class UploadLoadObtain implements IUploadInfoObtain{

	/**
	 * Shared by init and resume; each call clears it before its request, and the copy that follows
	 * sees a reply only if the callback has run by the time execute returns.
	 */
	private KakaFileJobInfo info = null;
	@Override
	public Object initFileJobInfo(FileJobInfo job) {
		HttpVideoUpinitRequeset request = new HttpVideoUpinitRequeset(LepaiApplication.getContext(), new TaskCallBack() {
			@Override
			public void callback(int code, String message, Object obj) {
				// Codes 1, 2 and 3 clear info. Any other non-zero code leaves it null, as it is
				// cleared before the request.
				if (code == 0) {
					info = (KakaFileJobInfo) obj;
				} else if (code == 1) {
					info = null;
				} else if(code == 3){
					info = null;
				}else if(code == 2){
					info = null;
				}
			}
		});
		// Cleared so that a failed or absent callback yields null here, not the previous call's
		// data.
		info = null;
		request.execute(SettingManager.getLoginUserID(LepaiApplication.getContext()), job.fname, job.fsize,
				job.md5, job.md5L);
		if(info != null){
			// Nine fields are copied on init, including duplicate; resume below copies the same
			// fields except duplicate.
			job.complete = info.complete;
			job.duplicate = info.duplicate;
			job.nodeId = info.nodeId;
			job.progressUrl = info.progressUrl;
			job.token = info.token;
			job.uploadId = info.uploadId;
			job.uploadServer = info.uploadServer;
			job.uploadSize = info.uploadSize;
			job.uploadUrl = info.uploadUrl;
			
		}else {
			DebugLog.log("lepai","uploadObtain init http fail.....");
		}
		return info;
	}

	@Override
	public Object resumeFileJobInfo(FileJobInfo job) {
		HttpVideoUpresumeRequest request = new HttpVideoUpresumeRequest(LepaiApplication.getContext(), new TaskCallBack() {
			@Override
			public void callback(int code, String message, Object obj) {
				if (code == 0) {
					info = (KakaFileJobInfo) obj;
				} else if (code == 1) {
					info = null;
				} else if(code == 3){
					info = null;
				}else if(code == 2){
					info = null;
				}
			}
		});
		info = null;
		// Resume sends only the job's current token, which the reply then replaces.
		request.execute(job.token);
		if(info != null){
			job.complete = info.complete;
			job.nodeId = info.nodeId;
			job.progressUrl = info.progressUrl;
			job.token = info.token;
			job.uploadId = info.uploadId;
			job.uploadServer = info.uploadServer;
			job.uploadSize = info.uploadSize;
			job.uploadUrl = info.uploadUrl;
		}else {
			DebugLog.log("lepai","uploadObtain onResume http fail.....");
		}
		return info;
	}

	@Override
	public int sumbitVideoInfo(String sid) {
		// Both records are read by the same sid; the request below dereferences each, including
		// videoInfo in the callback.
		final VideoInfo videoInfo = VideoInfoBuiness.queryByID(sid);
		final FileJobInfo fileJobInfo = FileJobInfoBusiness.query(sid);
		HttpVideoCreateRequest request = new HttpVideoCreateRequest(LepaiApplication.getContext(), new TaskCallBack() {
			
			@Override
			public void callback(int code, String message, Object object) {
				DebugLog.log("lepai", "submit videoinfo create code " + code);
				if (code == 0) {
					// On success the record gets secondShare 1 and state 514 and is saved; other
					// codes only log which failure occurred.
					videoInfo.secondShare = 1;
					videoInfo.state = 514;
					VideoInfoBuiness.update(videoInfo);
					DebugLog.log("lepai", "creat(first share) success");
				} else {
					if (1 == code) {
						DebugLog.log("lepai", "creat(first share) fail");
					} else if (2 == code) {
						DebugLog.log("lepai", "creat(first share) fail because connection fail ");
					} else {
						DebugLog.log("lepai", "creat(first share) fail because network error");

					}
				}
			}
		}) {
			// Answered before execute returns, so the state read below is this request's result.
			@Override
			protected boolean isSync() {
				return true;
			}
		};
		request.execute(SettingManager.getLoginUserID(LepaiApplication.getContext()),videoInfo.fname,fileJobInfo.uploadId, videoInfo.pic,videoInfo.sharePlatform,
				1, videoInfo.desc,"","",videoInfo.coordinate,videoInfo.lon,
				videoInfo.lat,videoInfo.serverDegree);
		
		// Also returns 1 when the record already had state 514 before the request.
		if(videoInfo.state == 514){
			return 1;
		}else {
			return 0;
		}
	}


}
