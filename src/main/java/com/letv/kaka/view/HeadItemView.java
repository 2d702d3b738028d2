/*
 * Shows one video's upload status as a header row and lets the user share, retry or dismiss it.
 * init stores the VideoInfo, maps a cached manager state to a display state, draws that state and
 * the cover, and then registers this view as an observer with VideoInfoManager. Observer callbacks
 * reach onStateChange, which packs the state and progress into a Message for a main-looper
 * Handler, so updateItemView runs on the UI thread on that path. updateItemView picks the visible
 * text, buttons and progress bar from a numeric state code, and on failure also updates the stored
 * record and the upload queue. Button clicks send a statistics event, then share, request a
 * re-upload, or hand the row to RemoveListener.
 */
package com.letv.kaka.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.common.upload.UploadJob;
import com.letv.common.upload.impl.UploadManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.manager.VInfoMangerEnum;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.play.Interface.IUpdateViewStateObserver;
import com.letv.kaka.share.LetvShareUtil;
import com.letv.kaka.ui.dialog.WifiConfirmDialog;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.UIs;

import java.util.ArrayList;
import java.util.HashMap;

public class HeadItemView extends LinearLayout implements IUpdateViewStateObserver {
	private static final String TAG = "HeadItemView";
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Id-to-state map fetched from the manager in init; only videoStateSync reads it.
	 */
	private HashMap<String, Integer> mVideoListState;
	private VideoInfo videoInfo;
	private RemoveListener removeListener;
	public static HashMap<String,Boolean> wifi_map=new HashMap<String, Boolean>();

	private RelativeLayout mRelativeLayout;

	private ImageView cover;

	private TextView prompt;

	private RectProgress rectProgress;

	private Button continueShareBtn;

	private ImageView shareQQBtn;

	private ImageView shareWeixinBtn;

	private ImageView shareSoundBtn;

	private Button tryagainBtn;

	private ImageView closeBtn;

	/**
	 * Inflates head_layout with no parent and adds it as the only child, with 5dp of top and
	 * bottom padding. Every button shares btnClickListener, which acts on the clicked view's id.
	 */
	public HeadItemView(Context context, RemoveListener removeListener) {
		super(context);
		mContext = context;
		this.removeListener = removeListener;
		mInflater = LayoutInflater.from(mContext);
		mRelativeLayout = (RelativeLayout) mInflater.inflate(R.layout.head_layout, null);
		cover = (ImageView) mRelativeLayout.findViewById(R.id.cover);
		prompt = (TextView) mRelativeLayout.findViewById(R.id.prompt);
		rectProgress = (RectProgress) mRelativeLayout.findViewById(R.id.progress);
		continueShareBtn = (Button) mRelativeLayout.findViewById(R.id.continue_share);
		shareQQBtn = (ImageView) mRelativeLayout.findViewById(R.id.qqshare);
		shareWeixinBtn = (ImageView) mRelativeLayout.findViewById(R.id.weixinshare);
		shareSoundBtn = (ImageView) mRelativeLayout.findViewById(R.id.soundshare);
		tryagainBtn = (Button) mRelativeLayout.findViewById(R.id.tryagain);
		closeBtn = (ImageView) mRelativeLayout.findViewById(R.id.deletebtn);
		setPadding(0, UIs.dipToPx(5), 0, UIs.dipToPx(5));
		addView(mRelativeLayout);
		continueShareBtn.setOnClickListener(btnClickListener);
		shareQQBtn.setOnClickListener(btnClickListener);
		shareWeixinBtn.setOnClickListener(btnClickListener);
		shareSoundBtn.setOnClickListener(btnClickListener);
		tryagainBtn.setOnClickListener(btnClickListener);
		closeBtn.setOnClickListener(btnClickListener);
	}

	/**
	 * The close button and the delete dialog call this with this view's id and the video's id, so
	 * the owner can drop the row.
	 */
	public interface RemoveListener {
		public void remove(int id, String vid);
	}
	
	// A cached state of 4 means the upload is waiting for Wi-Fi confirmation
	private void videoStateSync(HashMap<String, Integer> videoListState, VideoInfo info) {
		Integer videoCacheState = videoListState.get(info.id);
		if(videoCacheState != null) {
			switch(videoCacheState) {
			case 4:
				info.state = 516;
				break;
			default:
				break;
			}
		}
	}
	
	public void init(VideoInfo info) {
		videoInfo = info;
		mVideoListState = VideoInfoManager.getInstance(mContext).getVideoState();
		// Runs before updateItemView so that a video waiting for Wi-Fi is drawn as waiting instead
		// of with its stored state.
		videoStateSync(mVideoListState, videoInfo);
		updateItemView(info.state, info.progress);
		if(videoInfo.pic != null && !"".equals(videoInfo.pic)) {
		    String imgPath = "file://" + videoInfo.pic;
		    LepaiCacheMannager.getInstance().loadImage(imgPath, cover);
		}else {
		    LepaiCacheMannager.getInstance().loadImage(videoInfo.fpath, cover);
		}
		
		// Registers last, so by the time a callback arrives, videoInfo is set and the view has
		// been drawn once.
		VideoInfoManager.getInstance(mContext).addUpdateViewObserver(this);
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String userid = null;

			int is_login = 1;// 1表未登录，0表已登录

			// The user is read once here, but the statistics calls below query LoginUtil again.
			// When it is non-null they send its uid with 0, and otherwise the fallback with
			// is_login.
			LoginUserInfo user = LoginUtil.getLoginUserInfo(mContext);

			if (null != user) {
				userid = user.uid;
			}

			// A net type of 0 counts as offline. It blocks share and retry with a toast, but not
			// close.
			int netType = HttpUtils.getNetType(mContext);
			switch (v.getId()) {
			case R.id.continue_share:
				if (netType == 0) {
					Toast.makeText(mContext, R.string.no_net, Toast.LENGTH_SHORT).show();
					return;
				}
				LetvDatastatisticsManager.getInstance().sendMainShareContinue(mContext,
						LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil.getLoginUserInfo(mContext).uid : userid,
						LoginUtil.getLoginUserInfo(mContext) != null ? 0 : is_login);
				// share does nothing unless a user is logged in.
				share();
				break;
			case R.id.tryagain:
				if (netType == 0) {
					Toast.makeText(mContext, R.string.no_net, Toast.LENGTH_SHORT).show();
					return;
				}
				LetvDatastatisticsManager.getInstance().sendMainShareRetry(mContext,
						LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil.getLoginUserInfo(mContext).uid : null,
						LoginUtil.getLoginUserInfo(mContext) != null ? 0 : is_login);
				// Asks the manager to re-upload this id and clears the row's long-click handler.
				// It then records state 4, so a later init draws the row as waiting through
				// videoStateSync.
				VideoInfoManager videoInfoManager = VideoInfoManager.getInstance(LepaiApplication.getContext());
				videoInfoManager.dealWithAction(VInfoMangerEnum.FROM_HOME, VInfoMangerEnum.ACT_RE_UPLOAD,videoInfo.id);
				setOnLongClickListener(null);
				VideoInfoManager.getInstance(mContext).addOrUpdateVideoState(videoInfo.id,4);
				break;
			case R.id.deletebtn:
				LetvDatastatisticsManager.getInstance().sendMainShareClose(
						LepaiApplication.getContext(),
						LoginUtil.getLoginUserInfo(LepaiApplication.getContext()) != null ? LoginUtil.getLoginUserInfo(LepaiApplication.getContext()).uid : userid,
						LoginUtil.getLoginUserInfo(LepaiApplication.getContext()) != null ? 0 : is_login);
				// Close tells the manager first and then the owner, passing this view's own id.
				VideoInfoManager videoInfoManager1 = VideoInfoManager.getInstance(LepaiApplication.getContext());
				videoInfoManager1.dealWithAction(VInfoMangerEnum.FROM_HOME, VInfoMangerEnum.ACT_DEL_HOME_VIDEO_OBSERVER,videoInfo.id);
				if (removeListener != null) {
					removeListener.remove(getId(), videoInfo.id);
				}
				break;
			}

		}
	};

	/**
	 * The link is built from vid, not id. Title and description come from the login uid and
	 * nickname, the label and the emoji-converted desc. The image follows the same pic/fpath rule
	 * as init. mContext is cast to Activity, so this view must have been created with an Activity
	 * context.
	 */
	private void share() {
		String contentUrl = "http://share.example/play/" + videoInfo.vid;
		String label = "";
		LoginUserInfo loginUser = LoginUtil.getLoginUserInfo(mContext);
		if (loginUser != null) {
			// A null or empty label is sent as an empty string.
			if (videoInfo.label != null && !videoInfo.label.equals("")) {
				label = videoInfo.label;
			}
			String text = videoInfo.desc;
			text = EmojiParser.emojiText(text);
			String[] desc = LetvShareUtil.getDesc(mContext, loginUser.uid, loginUser.uid, loginUser.nickname, label, text, contentUrl);
			String image = "";
			if (videoInfo.pic != null && !"".equals(videoInfo.pic)) {
				image = "file://" + videoInfo.pic;
			} else {
				image = videoInfo.fpath;
			}

			String[] title = LetvShareUtil.getTitle(mContext, loginUser.uid, loginUser.uid, loginUser.nickname, label, text, contentUrl);
			LetvShareUtil.operShare((Activity) mContext, contentUrl, desc, title, image, new String[] {}, cover, null, LetvShareUtil.SHARE_INDEX);
		}

	}

	/**
	 * Returns the video id instead of any tag set with setTag. This value also serves as the
	 * observer's tag for IUpdateViewStateObserver, and it reads videoInfo, so init must already
	 * have run.
	 */
	@Override
	public String getTag() {
		return videoInfo.id;
	}

	@Override
	public VInfoMangerEnum getFrom() {
		return VInfoMangerEnum.FROM_HOME;
	}

	/**
	 * May be called from any thread. The update is dropped when WifiConfirmDialog.stop_id equals
	 * this video's id, and sent otherwise, including when stop_id is null or empty. Progress is
	 * cut to an int, so 37.8 arrives as 37.
	 */
	@Override
	public void onStateChange(String tag, int state, float progress) {
		DebugLog.log("lepai", "onStateChange(),state=" + state);
		Log.i("HeadUpload", "headItemView and state is:"+state);
		Message msg = new Message();
		msg.arg1 = state;
		msg.arg2 = (int) progress;
		String id=WifiConfirmDialog.stop_id;
		if(!TextUtils.isEmpty(id)){
			if(!id.equals(videoInfo.id)){
				mHandler.sendMessage(msg);
			}
		}else{
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Bound to the main looper so that callbacks from background threads update the views on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.arg1;
			// Progress comes back from arg2 as a whole number, so any fraction from onStateChange
			// is already gone.
			float progress = msg.arg2;
			updateItemView(state, progress);
		}
	};

	/**
	 * Each case sets the visibility of every button, the prompt and the bar, so the result does
	 * not depend on the previous state. An unknown code changes nothing but still invalidates. Of
	 * the success codes 513–515, only 514 sends a success statistic.
	 */
	public void updateItemView(int state, float progress) {
		switch (state) {
		case 506:
		case 516:// 等待上传
			prompt.setText("等待中...");
			prompt.setCompoundDrawables(null, null, null, null);
			shareQQBtn.setVisibility(View.GONE);
			shareWeixinBtn.setVisibility(View.GONE);
			shareSoundBtn.setVisibility(View.GONE);
			tryagainBtn.setVisibility(View.GONE);
			continueShareBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.INVISIBLE);
			rectProgress.setVisibility(View.VISIBLE);
			DebugLog.log(TAG, "VideoState.UPLOAD_WAITING， 等待中....");
			
			break;
		case 508:
		case 509:
		case 510:
		case 511:
		case 512:// 上传失败
			prompt.setText("发送失败，已存入草稿箱");
			// setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to
			// its minimum size first, or the icon would not show.
			Drawable leftDrawble = getResources().getDrawable(R.drawable.retry_send_tip_btn);
			leftDrawble.setBounds(0, 0, leftDrawble.getMinimumWidth(), leftDrawble.getMinimumHeight());
			prompt.setCompoundDrawables(leftDrawble, null, null, null);
			prompt.setCompoundDrawablePadding(10);
			shareQQBtn.setVisibility(View.GONE);
			shareWeixinBtn.setVisibility(View.GONE);
			shareSoundBtn.setVisibility(View.GONE);
			continueShareBtn.setVisibility(View.GONE);
			tryagainBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			rectProgress.setVisibility(View.GONE);
			
			String id = videoInfo.id;
			// An upload flag of -1 in the database is reset to 0 and saved. A missing record is
			// skipped.
			VideoInfo info = VideoInfoBuiness.queryByID(id);
			if (info != null && info.uploadState == -1) {
				info.uploadState = 0;
				VideoInfoBuiness.update(info);
			}
			// Finds the first job with this id in the manager's shared uploading-and-waiting list
			// and removes it by index. An index of -1 means no match, and nothing is removed.
			int index = -1;
			
			ArrayList<UploadJob> jobvideoList = UploadManager.getInStance(mContext).uploadingAndWaitingQueue;
			if(null != jobvideoList && jobvideoList.size()>0){
				for(int i=0;i<jobvideoList.size();i++){
					UploadJob obj = jobvideoList.get(i);
					String obj_id =obj.mFileJobInfo.id;
					if(id.equals(obj_id)){
						index=i;
						break;
					}
				}
				
				if(index>=0){
					jobvideoList.remove(index);
				}
				
			}
			// Runs on every failure update that reaches this view.
			LetvDatastatisticsManager.getInstance().sendMainReleaseFail(
					mContext,
					LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil.getLoginUserInfo(mContext).uid : null,
					LoginUtil.getLoginUserInfo(mContext) != null ? 0 : 1);
			DebugLog.log(TAG, "上传完成....");
			break;
		case 507:// 上传中
			DebugLog.log(TAG, prompt.getText());
			prompt.setText("正在发布");
			prompt.setCompoundDrawables(null, null, null, null);
			shareQQBtn.setVisibility(View.GONE);
			shareWeixinBtn.setVisibility(View.GONE);
			shareSoundBtn.setVisibility(View.GONE);
			tryagainBtn.setVisibility(View.GONE);
			continueShareBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.INVISIBLE);
			rectProgress.setVisibility(View.VISIBLE);
			// The manager reports progress on a 0–100 scale while RectProgress takes a fraction.
			// Float division is used, so 45 becomes 0.45.
			rectProgress.setProgress(progress / 100);
			DebugLog.log(TAG, "UPLOAD_RUNNING，，正在发布");
			break;
		case 513:// 上传完成
			prompt.setText("发布成功！");
			prompt.setCompoundDrawables(null, null, null, null);
			shareQQBtn.setVisibility(View.GONE);
			shareWeixinBtn.setVisibility(View.GONE);
			shareSoundBtn.setVisibility(View.GONE);
			tryagainBtn.setVisibility(View.GONE);
			continueShareBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			rectProgress.setVisibility(View.GONE);
			// The bar is hidden, but it still receives the last progress value.
			rectProgress.setProgress(progress / 100);
			DebugLog.log(TAG, "VideoState.UPLOAD_COMPLETE，上传完成....");
			break;
		case 514:
			prompt.setText("发布成功！");
			prompt.setCompoundDrawables(null, null, null, null);
			shareQQBtn.setVisibility(View.GONE);
			shareWeixinBtn.setVisibility(View.GONE);
			shareSoundBtn.setVisibility(View.GONE);
			tryagainBtn.setVisibility(View.GONE);
			continueShareBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			rectProgress.setVisibility(View.GONE);
			rectProgress.setProgress(progress / 100);
			LetvDatastatisticsManager.getInstance().sendMainReleaseSuccess(
					mContext,
					LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil.getLoginUserInfo(mContext).uid : null,
					LoginUtil.getLoginUserInfo(mContext) != null ? 0 : 1);
			DebugLog.log(TAG, "VideoState.UPLOAD_SUB_INFO_OK，上传完成....");
			break;
		case 515:// 上传成功
			prompt.setText("发布成功!");
			prompt.setCompoundDrawables(null, null, null, null);
			shareQQBtn.setVisibility(View.GONE);
			shareWeixinBtn.setVisibility(View.GONE);
			shareSoundBtn.setVisibility(View.GONE);
			tryagainBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.VISIBLE);
			continueShareBtn.setVisibility(View.VISIBLE);
			rectProgress.setVisibility(View.GONE);
			rectProgress.setProgress(progress / 100);
			DebugLog.log(TAG, "发布成功....");
			break;
		default:
			break;
		}
		// Runs after every case, including the default case.
		prompt.invalidate();
		rectProgress.invalidate();
	}
	
	/**
	 * Opens the delete dialog and returns false, so the long click is reported as not consumed.
	 */
	private View.OnLongClickListener uploadFailLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			showDeleteDialog();
			return false;
		}
	};

	/**
	 * Builds a dialog from delete_dialog that does not close on outside touches. The close icon
	 * only dismisses it. The delete button notifies the manager and the owner the same way the
	 * row's close button does, then dismisses.
	 */
	private void showDeleteDialog() {
		final Dialog mDialog = new Dialog(mContext, R.style.dialog);
		View vv = mInflater.inflate(R.layout.delete_dialog, null);
		mDialog.setContentView(vv);
		TextView des = (TextView) vv.findViewById(R.id.des);
		Button deletBtn = (Button) vv.findViewById(R.id.deletBtn);
		des.setText(R.string.upload_fail);
		deletBtn.setText(R.string.upload_delete);
		ImageView closeBtn = (ImageView) vv.findViewById(R.id.closeBtn);

		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		deletBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				VideoInfoManager videoInfoManager = VideoInfoManager.getInstance(LepaiApplication.getContext());
				videoInfoManager.dealWithAction(VInfoMangerEnum.FROM_HOME, VInfoMangerEnum.ACT_DEL_HOME_VIDEO_OBSERVER,videoInfo.id);
				if (removeListener != null) {
					removeListener.remove(getId(), videoInfo.id);
				}
				mDialog.dismiss();
			}
		});
	}

}
