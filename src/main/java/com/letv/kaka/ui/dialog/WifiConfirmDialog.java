/*
 * A confirmation dialog for an automatic upload when no Wi-Fi is present: each of the two buttons
 * in the layout updates the upload bookkeeping for the dialog's video and then dismisses the
 * dialog. The left button stores that auto upload should not continue, resets the stored record's
 * upload state, notifies upload listeners and stops and deletes the upload job. The right button
 * stores that it should continue, deletes the existing job, puts the video first in
 * VideoInfoManager and notifies listeners with state 4. videoInfo must be set through the
 * constructor or setter before either button is clicked.
 */
package com.letv.kaka.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.letv.common.upload.impl.UploadManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.manager.NewUploadInfoObtain;
import com.letv.kaka.manager.VideoInfoManager;

/**
 * 
 * @Title: 自动上传时候，没有wifi的确认dialog 
 */
public class WifiConfirmDialog extends AlertDialog implements View.OnClickListener {
	public static final int WHICH_BUTTON_LEFT = 2;
	public static final int WHICH_BUTTON_RIGHT = 1;
	private Button mLeftBtn;
	private Button mRightBtn;
	public Context context;
	private int unusedCounter = 0;
	public VideoInfo videoInfo;
	/**
	 * Static, so it outlives the dialog and is shared by every instance; the right button sets it
	 * to the id of the video it handled.
	 */
	public static String stop_id = "";
	
	public WifiConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}
	public WifiConfirmDialog(Context context,VideoInfo videoInfo) {
		super(context);
		this.context = context;
		this.videoInfo = videoInfo;
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_confirm_dialog);
		initView();
		
	}

	/**
	 * Called from onCreate after setContentView, because findViewById only finds views once the
	 * layout is set.
	 */
	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.left_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			NewUploadInfoObtain.continueAutoUploadMap.put(videoInfo.id, false);
		    // The record is re-read from the database, so the progress sent to listeners below is
		    // the stored value, not the one in videoInfo.
		    VideoInfo video = VideoInfoBuiness.queryByID(videoInfo.id);
		    video.uploadState = 0;
		    video.previewProgress = 100;
			VideoInfoBuiness.update(video);
			// Listeners are notified before the job is stopped and removed from both job
			// collections.
			UploadManager.getInStance(LepaiApplication.getContext()).notifyChangeToListener(videoInfo.id, 2006,(int) video.progress, 1);		
		    UploadManager.getInStance(LepaiApplication.getContext()).stopJob(videoInfo.id);
			VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(videoInfo.id, 0);
			UploadManager.getInStance(LepaiApplication.getContext()).delJobById(videoInfo.id);
			UploadManager.getInStance(LepaiApplication.getContext()).delJobInAll(videoInfo.id);
			this.dismiss();
			break;
		case R.id.right_btn:
			// 手动上传
			NewUploadInfoObtain.continueAutoUploadMap.put(videoInfo.id, true);
			// The old job is deleted from both collections before the video is added back at the
			// front of the list.
			UploadManager.getInStance(LepaiApplication.getContext()).delJobById(videoInfo.id);
			UploadManager.getInStance(LepaiApplication.getContext()).delJobInAll(videoInfo.id);
			stop_id = videoInfo.id;
			VideoInfoManager.getInstance(context).addVideoInfoInFirst(videoInfo);
			Log.i("cmd", "isFromDraft");
			VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(videoInfo.id, 4);
			UploadManager.getInStance(LepaiApplication.getContext()).notifyChangeToListener(videoInfo.id, 2005, 0, 1);
			this.dismiss();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}
	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}	

}
