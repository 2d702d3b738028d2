/*
 * Binds a list of draft videos to list rows and chooses which action control each row shows
 * (publish, upload, pause, uploading label or re-edit) from the video's user id, save source,
 * upload state, type and progress. getView reuses cached row holders and calls dealChildDate,
 * which fills the text, cover and progress, wires the click handlers and then calls showState to
 * pick the controls. Three static maps on DraftActivity are shared with other code: mProgressMap
 * from video id to the row holder bound to it, and mapPause and mapUpload, which record per id
 * whether the user paused or asked to upload. Upload and pause clicks update those maps, the
 * upload manager and the stored video state, and the next bind reads them back to draw the row.
 */
package com.letv.kaka.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.common.upload.UploadJob;
import com.letv.common.upload.impl.UploadManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.StringUtils;
import com.letv.kaka.R;
import com.letv.kaka.activity.AddEffectActivity;
import com.letv.kaka.activity.DraftActivity;
import com.letv.kaka.activity.VideoInfoEditActivity;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.utils.DataUtils;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.view.DraftRectProgress;
import com.letv.kaka.view.RoundCornerImageView;

import java.util.ArrayList;

/**
 * 草稿箱adapter
 */
public class DraftListViewAdapter extends BaseAdapter implements
		DialogInterface.OnClickListener {
	private static final String TAG = "DraftListViewAdapter";
	/**
	 * Held by reference, not copied, so release() also empties the list the caller passed in.
	 */
	private ArrayList<VideoInfo> mList = null;
	private Activity mContext;
	/**
	 * Row and video retried when a dialog button with value 1 is clicked; onClick skips the retry
	 * while either is null.
	 */
	private ViewHolder holderContinue;
	private VideoInfo videoInfoContinue;
	/**
	 * Network type from the last uploadVideo call; 0 is treated as no connection.
	 */
	private int netType;
	/**
	 * Values of VideoInfo.saveBy: "1" marks a draft kept on the server side, "0" one kept only on
	 * the device.
	 */
	private static final String SAVEBYSERVER = "1";
	private static final String SAVEBYSELF = "0";
	private static boolean isSetMap = true;

	public DraftListViewAdapter(Activity context,
			ArrayList<VideoInfo> videoinfo_list) {
		mContext = context;
		mList = videoinfo_list;
	}

	/**
	 * Clears and drops the list; afterwards getCount returns 0, so the view asks for no rows.
	 */
	public void release() {
		if (mList != null) {
			mList.clear();
			mList = null;
		}
	}

	public int getCount() {
		return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
	}

	public Object getItem(int position) {
		// Gives null for a position past the end: with 3 items, position 3 fails 3 <= 2 and
		// returns null.
		return (mList != null && !mList.isEmpty() && position <= mList.size() - 1) ? mList
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder pattern: a new row is inflated and its child views cached in a ViewHolder kept as the
	 * tag, while a recycled row reuses its tag. A recycled row may still show another video's
	 * buttons and labels, so dealChildDate and showState must set every control they depend on.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("weign", "-weign-  getView =====");
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.draft_item_layout, null);
			holder.cover = (RoundCornerImageView) convertView
					.findViewById(R.id.cover);
			holder.name = (EmojiconTextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.longVideoIcon = (ImageView) convertView
					.findViewById(R.id.img_longvideo);
			holder.longVideo = (TextView) convertView
					.findViewById(R.id.tx_longvideo);
			holder.progressItem = (DraftRectProgress) convertView
					.findViewById(R.id.progress_item);
			holder.release = (TextView) convertView.findViewById(R.id.release);
			holder.upload = (TextView) convertView.findViewById(R.id.upload);
			holder.pause = (TextView) convertView.findViewById(R.id.pause);
			holder.uploading = (TextView) convertView
					.findViewById(R.id.uploading);
			holder.failrelease = (TextView) convertView
					.findViewById(R.id.tv_failrelease);
			holder.reEdit = (TextView) convertView
					.findViewById(R.id.re_edit_btn);
			convertView.setTag(holder);
			// 记录是否为新建的item
			isSetMap = true;
		} else {
			isSetMap = false;
			holder = (ViewHolder) convertView.getTag();
		}
		dealChildDate(position, holder);
		return convertView;
	}

	/**
	 * Fills one row; a position past the end of the list leaves the row untouched.
	 */
	private void dealChildDate(int position, ViewHolder temp_holder) {
		if (position <= mList.size() - 1) {
			final ViewHolder holder = temp_holder;
			final VideoInfo tempVideoInfo = mList.get(position);
			// 保存id到holder
			holder.setId(tempVideoInfo.id);
			// 保存position到holder
			holder.pos = position;
			Log.i(TAG, "--->>>holder.pos  = " + holder.pos);
			// 保存holder到map
			DraftActivity.mProgressMap.put(tempVideoInfo.id, holder);
			// Logs each id in the shared map together with the id of the holder stored under it.
			for (String key : DraftActivity.mProgressMap.keySet()) {
				Log.i(TAG, "--->>> DraftActivity.mProgressMap.key= " + key
						+ " and DraftActivity.mProgressMap.value= "
						+ DraftActivity.mProgressMap.get(key).id);
			}
			// 封面的图片缓存
			LepaiCacheMannager.getInstance().loadImage(
					"file://" + tempVideoInfo.pic, holder.cover);
			// 描述
			if (StringUtils.isEmpty(tempVideoInfo.desc)) {
				// With no description the row shows a fixed string resource instead.
				holder.name.setText(EmojiParser.demojizedText(mContext.getString(2131296267)));
			} else {
				holder.name.setText(EmojiParser
						.demojizedText(tempVideoInfo.desc));
			}
			// 时间
			holder.time.setText(DataUtils.getTimeStr(Long
					.valueOf(tempVideoInfo.createtime)));
			// 本地进度
			if (tempVideoInfo.videoType == 1) {
				// Long videos show preview progress until the preview reaches 100, then the full
				// video's progress: previewProgress 40 shows the preview, 100 switches to
				// progress. Other types show progress.
				if (tempVideoInfo.previewProgress < 100) {
					holder.progressItem
							.setProgress(tempVideoInfo.previewProgress / 100);
				} else {
					holder.progressItem
							.setProgress(tempVideoInfo.progress / 100);
				}
			} else {
				holder.progressItem.setProgress(tempVideoInfo.progress / 100);
			}
			// 本地编辑
			if (tempVideoInfo.uploadState == -1
					&& tempVideoInfo.videoType != 2
					&& tempVideoInfo.videoType != 1) {
				holder.reEdit.setVisibility(View.VISIBLE);
			} else {
				holder.reEdit.setVisibility(View.INVISIBLE);
			}
			// 设置按钮点击事件
			btnOnclick(holder, tempVideoInfo);
			// 展示页面的初始状态
			showState(holder, tempVideoInfo);
		}
	}

	// 设置按钮点击事件
	private void btnOnclick(final ViewHolder holder,
			final VideoInfo tempVideoInfo) {
		// 本地-----发布按钮
		holder.release.setOnClickListener(new View.OnClickListener() {
			// Each handler reports the tap to the statistics manager with the user id, or null
			// when nobody is logged in, and a flag that is 0 when logged in and 1 when not. The
			// listeners are replaced on every bind, so they act on the video the row currently
			// shows.
			public void onClick(View v) {
				// 数据统计：草稿箱二级页面中的发布
				int isLogin;
				if (null != LoginUtil.getLoginUserInfo(mContext)) {
					isLogin = 0;
				} else {
					isLogin = 1;
				}
				LetvDatastatisticsManager.getInstance().sendDraftAndReleaseBtn(
						mContext,
						LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
								.getLoginUserInfo(mContext).uid : null, isLogin);
				// Opens the info editor to publish a local draft.
				VideoInfoEditActivity.launchFromLocal(mContext, tempVideoInfo);
			}
		});
		// 发布失败-----上传文件
		holder.upload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 数据统计：草稿箱二级页面中的上传
				int isLogin;
				if (null != LoginUtil.getLoginUserInfo(mContext)) {
					isLogin = 0;
				} else {
					isLogin = 1;
				}
				LetvDatastatisticsManager
						.getInstance()
						.sendDraftAndUploadBtn(
								mContext,
								LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
										.getLoginUserInfo(mContext).uid : null,
								isLogin);
				uploadVideo(holder, tempVideoInfo);
			}
		});

		// 正常上传----暂停上传
		holder.pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 数据统计：草稿箱二级页面的暂停
				int isLogin;
				if (null != LoginUtil.getLoginUserInfo(mContext)) {
					isLogin = 0;
				} else {
					isLogin = 1;
				}
				LetvDatastatisticsManager.getInstance().sendDraftAndPauseBtn(
						mContext,
						LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
								.getLoginUserInfo(mContext).uid : null, isLogin);
				// Pauses this row's upload; see pauseVideo for the state it leaves behind.
				pauseVideo(holder, tempVideoInfo);
			}
		});

		// 本地----本地编辑
		holder.reEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 数据统计：草稿箱二级页面中的编辑
				int isLogin;
				if (null != LoginUtil.getLoginUserInfo(mContext)) {
					isLogin = 0;
				} else {
					isLogin = 1;
				}
				LetvDatastatisticsManager.getInstance().sendDraftAndEditBtn(
						mContext,
						LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
								.getLoginUserInfo(mContext).uid : null, isLogin);
				// Reloads the draft from the database off the main thread before opening the
				// effect editor, so the editor gets the stored row rather than the list's object.
				new QueryAsyTask().execute(tempVideoInfo.id);
			}
		});

	}

	/**
	 * 长视频,本地发布
	 * 
	 * @param holder
	 */
	private void setReleaseVisable(final ViewHolder holder) {
		// Only the publish button is visible; the progress bar is hidden but keeps its space.
		holder.release.setVisibility(View.VISIBLE);
		holder.upload.setVisibility(View.GONE);
		holder.pause.setVisibility(View.GONE);
		holder.uploading.setVisibility(View.GONE);
		holder.progressItem.setVisibility(View.INVISIBLE);
		holder.failrelease.setVisibility(View.GONE);

	}

	/**
	 * 上传失败,本地发布失败
	 */
	private void setUploadVisable(final ViewHolder holder) {
		// Leaves failrelease as it was, so callers set the failure label themselves afterwards.
		holder.release.setVisibility(View.GONE);
		holder.pause.setVisibility(View.GONE); // 暂停上传
		holder.uploading.setVisibility(View.GONE);// 上传中
		holder.progressItem.setVisibility(View.VISIBLE); // 进度条
		holder.upload.setVisibility(View.VISIBLE); // 上传
	}

	/**
	 * 暂停时
	 */
	private void setPauseVisable(final ViewHolder holder) {
		// Also leaves failrelease untouched.
		holder.release.setVisibility(View.GONE);
		holder.upload.setVisibility(View.GONE); // 上传
		holder.pause.setVisibility(View.VISIBLE); // 暂停上传
		holder.uploading.setVisibility(View.GONE);// 上传中
		holder.progressItem.setVisibility(View.VISIBLE); // 进度条
	}

	/**
	 * 上传中
	 */
	private void setUploadingVisable(final ViewHolder holder) {
		// Unlike the other helpers this one hides the failure label too.
		holder.release.setVisibility(View.GONE);
		holder.upload.setVisibility(View.GONE); // 上传
		holder.pause.setVisibility(View.GONE); // 暂停上传
		holder.uploading.setVisibility(View.VISIBLE);// 上传中
		holder.progressItem.setVisibility(View.VISIBLE); // 进度条
		holder.failrelease.setVisibility(View.GONE);
	}

	/**
	 * 本地长短视频发布图示
	 * 
	 * @param holder
	 * @param tempVideoInfo
	 */
	private void setIconAndTextWhenRelease(final ViewHolder holder,
			final VideoInfo tempVideoInfo) {
		// Long videos get the badge with the preview label; every other type hides the badge.
		if (tempVideoInfo.videoType == 1) {// 长视频
			holder.longVideoIcon.setVisibility(View.VISIBLE);
			holder.longVideo.setVisibility(View.VISIBLE);
			holder.longVideo.setText(R.string.long_preview);
		} else { // 短视频
			holder.longVideoIcon.setVisibility(View.GONE);
			holder.longVideo.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches a row's child views and records the video id and list position it was last bound to;
	 * DraftActivity.mProgressMap hands these holders to other code.
	 */
	public class ViewHolder {
		public RoundCornerImageView cover;
		public EmojiconTextView name;
		public TextView time; // 时间
		public ImageView longVideoIcon; // 长视频标志
		public TextView longVideo; // 长视频
		public DraftRectProgress progressItem; // 进度条
		public TextView release; // 发布
		public TextView upload; // 上传
		public TextView pause; // 暂停
		public TextView uploading; // 上传中
		public TextView failrelease; // 发布失败
		public TextView reEdit; // 重新编辑
		// 对应视频的id和列表位置
		public String id;
		public int pos;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}

	/**
	 * Only which equal to 1 retries the remembered upload; the dialog is dismissed for every
	 * button.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 1:
			if (holderContinue != null && videoInfoContinue != null) {
				uploadVideo(holderContinue, videoInfoContinue);
			}
			break;
		default:
			break;
		}
		dialog.dismiss();
	}

	/**
	 * Restarts one draft's upload. It stops with a toast when there is no network, drops a job
	 * with the same id from the upload manager's queue, copies vid from the database row, clears
	 * the pause flag, marks the id as asked to upload, and shows the row as waiting while
	 * VideoInfoManager receives the video in state 4.
	 */
	private void uploadVideo(final ViewHolder holder,
			final VideoInfo temp_videoInfo) {

		// 判断网络状态
		netType = HttpUtils.getNetType(mContext);

		final VideoInfo tempVideoInfo = temp_videoInfo;
		final String id = tempVideoInfo.id;
		int index = -1;

		VideoInfoBuiness.queryByID(id);
		if (netType == 0) {
			ToastUtil.showMessage(mContext, "当前无网络，请检查后重试！");
			return;
		}

		// 查看是不是要重传
		ArrayList<UploadJob> queue = UploadManager.getInStance(mContext).uploadingAndWaitingQueue;
		// Only the first job whose id matches is removed.
		if (queue != null && queue.size() > 0) {
			for (int i = 0; i < queue.size(); i++) {
				String queue_id = queue.get(i).mFileJobInfo.id;
				if (id.equals(queue_id)) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				queue.remove(index);
			}
		}
		// The database row supplies both the state the clone is registered with and the server
		// vid.
		VideoInfo dbVideoInfo = VideoInfoBuiness.queryByID(id);
		int dbUploadState = dbVideoInfo.uploadState;
		tempVideoInfo.vid = dbVideoInfo.vid;
		Log.i(TAG, "--->>> holder.upload刚才点击了上传按钮====id:" + tempVideoInfo.id);
		// The pause flag is reset only if the id was paused before; mapUpload is set in every
		// case, so later binds draw the row as waiting.
		if (DraftActivity.mapPause.containsKey(tempVideoInfo.id)) {
			DraftActivity.mapPause.put(tempVideoInfo.id, false);
		}
		// 记录点击了上传按钮的视频
		DraftActivity.mapUpload.put(tempVideoInfo.id, true);

		// Network is checked a second time; on failure the row shows the upload button and failure
		// label instead of waiting.
		if (HttpUtils.getNetType(mContext) == 0) {
			Toast.makeText(mContext, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			setUploadVisable(holder);
			holder.failrelease.setVisibility(View.VISIBLE);
			return;
		} else {
			// 因为上传失败的视频变化太多，因此拆开判断，逻辑更加清晰
			if (0.0f != tempVideoInfo.progress) { // 断点续传或者暂停的情况
				setUploadingVisable(holder);
				holder.uploading.setText(R.string.uploadingwaiting);
				try {
					// 设置上传的状态
					VideoInfo cloneVideoInfo = (VideoInfo) tempVideoInfo
							.clone();
					// The clone is registered with the database state, then the manager's state
					// for the id and the list object are both set to 4, so a later bind of a
					// server-saved draft takes the waiting branch of userIdUpLoad.
					cloneVideoInfo.uploadState = dbUploadState;
					VideoInfoManager.getInstance(mContext).addVideoInfo(
							cloneVideoInfo);
					VideoInfoManager.getInstance(mContext)
							.addOrUpdateVideoState(tempVideoInfo.id, 4);
					tempVideoInfo.uploadState = 4;
					System.out.println("cloneInfo:"
							+ cloneVideoInfo.uploadState + ", tempVideoInfo:"
							+ tempVideoInfo.uploadState);
				} catch (Exception e) {
					// An exception is only printed; the row already shows waiting.
					e.printStackTrace();
				}
				Log.i(TAG, "--->>>断点续传或者暂停情况id号:" + tempVideoInfo.id + "数据库读取进度： "
						+ tempVideoInfo.progress);
			} else if (0.0f == tempVideoInfo.progress) { // 无进度的上传失败，继续上传
				if (1 == tempVideoInfo.videoType) { // 长视频
					setUploadingVisable(holder);
					holder.failrelease.setVisibility(View.GONE);
					try {
						// 设置上传的状态
						VideoInfo cloneVideoInfo = (VideoInfo) tempVideoInfo
								.clone();
						cloneVideoInfo.uploadState = dbUploadState;
						VideoInfoManager.getInstance(mContext).addVideoInfo(
								cloneVideoInfo);
						VideoInfoManager.getInstance(mContext)
								.addOrUpdateVideoState(tempVideoInfo.id, 4);
						tempVideoInfo.uploadState = 4;
						System.out.println("cloneInfo:"
								+ cloneVideoInfo.uploadState
								+ ", tempVideoInfo:"
								+ tempVideoInfo.uploadState);
						Log.i(TAG, "--->>>长视频点击-重新上传上传的id号为"
								+ tempVideoInfo.id);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (tempVideoInfo.videoType == 0) { // 短视频
					setUploadingVisable(holder);
					holder.failrelease.setVisibility(View.GONE);
					try {
						// 设置上传的状态
						VideoInfo cloneVideoInfo = (VideoInfo) tempVideoInfo
								.clone();
						cloneVideoInfo.uploadState = dbUploadState;
						VideoInfoManager.getInstance(mContext).addVideoInfo(
								cloneVideoInfo);
						VideoInfoManager.getInstance(mContext)
								.addOrUpdateVideoState(tempVideoInfo.id, 4);
						tempVideoInfo.uploadState = 4;
						System.out.println("cloneInfo:"
								+ cloneVideoInfo.uploadState
								+ ", tempVideoInfo:"
								+ tempVideoInfo.uploadState);
						Log.i(TAG, "--->>>短视频点击-重新上传上传的id号为"
								+ tempVideoInfo.id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Drafts with no user id are local only and get the publish button; others go through
	 * userIdUpLoad.
	 */
	private void showState(final ViewHolder holder,
			final VideoInfo tempVideoInfo) {
		if (StringUtils.isEmpty(tempVideoInfo.userId)) {
			setReleaseVisable(holder);
			setIconAndTextWhenRelease(holder, tempVideoInfo);
		} else {
			// 登陆之后状态
			userIdUpLoad(holder, tempVideoInfo);
		}

	}

	// 登陆之后状态处理
	private void userIdUpLoad(ViewHolder holder, VideoInfo tempVideoInfo) {
		// Badge and label are reset first because a recycled row may still carry them from another
		// video.
		holder.longVideo.setVisibility(View.GONE);
		holder.longVideoIcon.setVisibility(View.GONE);
		holder.uploading.setText(R.string.uploadingwaiting);
		// Branches by saveBy and state: local -1 publish, server 0 failed, server -1 or 4 waiting,
		// server 2 uploading, server 3 paused. Any other pair, such as saveBy "0" with state 0,
		// changes no button visibility here.
		if (SAVEBYSELF.equals(tempVideoInfo.saveBy)
				&& tempVideoInfo.uploadState == -1) { // 本地未上传
			setReleaseVisable(holder);
			setIconAndTextWhenRelease(holder, tempVideoInfo);
		} else if (SAVEBYSERVER.equals(tempVideoInfo.saveBy)
				&& tempVideoInfo.uploadState == 0) { // 上传失败
			failVideoUpLoad(holder, tempVideoInfo);// 服务器上传失败
		} else if (SAVEBYSERVER.equals(tempVideoInfo.saveBy)
				&& (tempVideoInfo.uploadState == -1 || tempVideoInfo.uploadState == 4)) {
			upLoadingUpLoad(holder, tempVideoInfo); // 服务器上传中等待态
		} else if (SAVEBYSERVER.equals(tempVideoInfo.saveBy)
				&& tempVideoInfo.uploadState == 2) {
			upLoadingUpLoad(holder, tempVideoInfo); // 服务器上传中
			holder.uploading.setText(R.string.uploading);
			Log.i(TAG,
					"--->>> =========================else===============");
		} else if (SAVEBYSERVER.equals(tempVideoInfo.saveBy)
				&& tempVideoInfo.uploadState == 3) { // 服务器暂停态
			// 记录暂停的状态
			DraftActivity.mapPause.put(tempVideoInfo.id, true);
			if (DraftActivity.mapUpload.containsKey(tempVideoInfo.id)) {
				DraftActivity.mapUpload.put(tempVideoInfo.id, false);
			}
			holder.failrelease.setVisibility(View.GONE);
			try {
				Log.i(TAG, "--->>>要暂停的视频 id1 ： " + tempVideoInfo.id);
				setUploadVisable(holder);
				// A long video whose preview finished shows the full-video label; otherwise the
				// preview label.
				if (tempVideoInfo.videoType == 1) { // 长视频
					// 长视频的上传失败只需要更新完整视频的进度即可
					if (tempVideoInfo.previewProgress == 100 // 试看上传完成
							&& tempVideoInfo.progress >= 0) { // 完整上传进度不小于0
						holder.failrelease.setVisibility(View.GONE);
						holder.longVideoIcon.setVisibility(View.VISIBLE);
						holder.longVideo.setVisibility(View.VISIBLE);
						holder.longVideo.setText(R.string.long_whole);
					} else {
						holder.failrelease.setVisibility(View.GONE);
						holder.longVideoIcon.setVisibility(View.VISIBLE);
						holder.longVideo.setVisibility(View.VISIBLE);
						holder.longVideo.setText(R.string.long_preview);
					}
				} else { // 短视频！
					holder.longVideoIcon.setVisibility(View.GONE);
					holder.longVideo.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 登陆之后服务器上传中等待态
	private void upLoadingUpLoad(ViewHolder holder, VideoInfo tempVideoInfo) {
		// Waiting and uploading rows start from the uploading label and progress bar.
		setUploadingVisable(holder);

		if (tempVideoInfo.videoType == 1) { // 长视频
			// 长视频的上传失败只需要更新完整视频的进度即可
			if (tempVideoInfo.previewProgress == 100 // 试看上传完成
					&& tempVideoInfo.progress >= 0) { // 完整上传进度不小于0
				// Queued (state 4) shows only the label; state -1 or 2 offers pause, or upload
				// when mapPause holds true for the id.
				if (tempVideoInfo.uploadState == 4) { // 上传队列中等待视频
					holder.failrelease.setVisibility(View.GONE);
					holder.longVideoIcon.setVisibility(View.VISIBLE);
					holder.longVideo.setVisibility(View.VISIBLE);
					holder.longVideo.setText(R.string.long_whole);
				} else {
					if (DraftActivity.mapPause.containsKey(tempVideoInfo.id)
							&& DraftActivity.mapPause.get(tempVideoInfo.id)) {
						setUploadVisable(holder); // 上传视频
					} else {
						setPauseVisable(holder); // 暂停的视频按钮
					}
					holder.failrelease.setVisibility(View.GONE);
					holder.longVideoIcon.setVisibility(View.VISIBLE);
					holder.longVideo.setVisibility(View.VISIBLE);
					holder.longVideo.setText(R.string.long_whole);
				}
			} else {
				// Preview still uploading: only the label shows, no pause or upload button.
				holder.failrelease.setVisibility(View.GONE);
				holder.longVideoIcon.setVisibility(View.VISIBLE);
				holder.longVideo.setVisibility(View.VISIBLE);
				holder.longVideo.setText(R.string.long_preview);
			}
		} else { // 短视频！
			holder.longVideoIcon.setVisibility(View.GONE);
			holder.longVideo.setVisibility(View.GONE);
		}
	}

	// 服务器上传失败 登陆之后
	private void failVideoUpLoad(ViewHolder holder, VideoInfo tempVideoInfo) {

		// Long videos with a finished preview go to hasProgress, other long videos to noProgerss;
		// every other type gets the failure label.
		setUploadVisable(holder);
		if (tempVideoInfo.videoType == 1) { // 长视频
			if (tempVideoInfo.progress >= 0
					&& tempVideoInfo.previewProgress == 100) { // 服务器上传失败有进度
				hasProgress(holder, tempVideoInfo);

			} else { // 服务器上传失败无进度
				noProgerss(holder, tempVideoInfo);
			}
		} else { // 短视频失败
			holder.failrelease.setVisibility(View.VISIBLE);
			setUploadVisable(holder);
			holder.longVideoIcon.setVisibility(View.GONE);
			holder.longVideo.setVisibility(View.GONE);
		}
	}

	// 服务器上传失败无进度 登陆之后
	private void noProgerss(ViewHolder holder, VideoInfo tempVideoInfo) {
		// Reached when the full-video stage has not begun; previewProgress can be 100 here only
		// when progress is negative. If upload was requested the row shows pause or waiting;
		// otherwise the failure label with the preview badge.
		Boolean bUploadState = DraftActivity.mapUpload
				.containsKey(tempVideoInfo.id);
		if (bUploadState && DraftActivity.mapUpload.get(tempVideoInfo.id)) {
			if (tempVideoInfo.previewProgress == 100) { // 试看上传完成
				setPauseVisable(holder);
				holder.failrelease.setVisibility(View.GONE);
				holder.longVideoIcon.setVisibility(View.VISIBLE);
				holder.longVideo.setVisibility(View.VISIBLE);
				holder.longVideo.setText(R.string.long_whole);

			} else { // 试看上传中
				setUploadingVisable(holder);
				holder.uploading.setText(R.string.uploadingwaiting);
				holder.failrelease.setVisibility(View.GONE);
				holder.longVideoIcon.setVisibility(View.VISIBLE);
				holder.longVideo.setVisibility(View.VISIBLE);
				holder.longVideo.setText(R.string.long_preview);
			}
		} else { // 暂停
			holder.failrelease.setVisibility(View.VISIBLE);
			holder.longVideoIcon.setVisibility(View.VISIBLE);
			holder.longVideo.setVisibility(View.VISIBLE);
			holder.longVideo.setText(R.string.long_preview);
		}

	}

	// 服务器上传失败有进度 登陆之后
	private void hasProgress(ViewHolder holder, VideoInfo tempVideoInfo) {
		// 暂停情况
		if (DraftActivity.mapPause.containsKey(tempVideoInfo.id)) {
			hasPause(holder, tempVideoInfo);
		} else {// 无暂停情况
			noPause(holder, tempVideoInfo);

		}
	}

	// 无暂停情况 服务器上传失败有进度 登陆之后
	private void noPause(ViewHolder holder, VideoInfo tempVideoInfo) {
		// If upload was requested the row shows waiting; otherwise the upload button with the
		// failure label. Both show the full-video progress.
		boolean bUploadState = DraftActivity.mapUpload
				.containsKey(tempVideoInfo.id);
		if (bUploadState && DraftActivity.mapUpload.get(tempVideoInfo.id)) { // 点击过上传状态
			setUploadingVisable(holder);
			holder.uploading.setText(R.string.uploadingwaiting);
			holder.failrelease.setVisibility(View.GONE);
			holder.progressItem.setProgress(tempVideoInfo.progress / 100);
			holder.longVideoIcon.setVisibility(View.VISIBLE);
			holder.longVideo.setVisibility(View.VISIBLE);
			holder.longVideo.setText(R.string.long_whole);
		} else {
			setUploadVisable(holder);
			holder.failrelease.setVisibility(View.VISIBLE);
			holder.progressItem.setProgress(tempVideoInfo.progress / 100);
			holder.longVideoIcon.setVisibility(View.VISIBLE);
			holder.longVideo.setVisibility(View.VISIBLE);
			holder.longVideo.setText(R.string.long_whole);
		}
	}

	// 暂停情况
	private void hasPause(ViewHolder holder, VideoInfo tempVideoInfo) {
		// hasProgress calls this only when mapPause holds the id, so get gives non-null. False
		// means uploadVideo cleared an earlier pause.
		if (!DraftActivity.mapPause.get(tempVideoInfo.id)) { // 暂停情况的取反情况
			boolean bUploadState = DraftActivity.mapUpload
					.containsKey(tempVideoInfo.id);
			if (bUploadState && DraftActivity.mapUpload.get(tempVideoInfo.id)) { // 点击状态情况
				setUploadingVisable(holder);
				holder.uploading.setText(R.string.uploadingwaiting);
				holder.failrelease.setVisibility(View.GONE);
				holder.progressItem.setProgress(tempVideoInfo.progress / 100);
				holder.longVideoIcon.setVisibility(View.VISIBLE);
				holder.longVideo.setVisibility(View.VISIBLE);
				holder.longVideo.setText(R.string.long_whole);
			} else {
				holder.failrelease.setVisibility(View.VISIBLE);
				holder.progressItem.setProgress(tempVideoInfo.progress / 100);
				holder.longVideoIcon.setVisibility(View.VISIBLE);
				holder.longVideo.setVisibility(View.VISIBLE);
				holder.longVideo.setText(R.string.long_whole);
			}

		} else { // 暂停情况
			// Still paused: the upload button without the failure label, so the row reads as
			// paused rather than failed.
			setUploadVisable(holder);
			holder.failrelease.setVisibility(View.GONE);
			holder.progressItem.setProgress(tempVideoInfo.progress / 100);
			holder.longVideoIcon.setVisibility(View.VISIBLE);
			holder.longVideo.setVisibility(View.VISIBLE);
			holder.longVideo.setText(R.string.long_whole);
		}
	}

	/**
	 * Pausing stops the job and writes state 0 to the database while the manager and list object
	 * get 3. A long video with a finished preview, reloaded with state 0, goes failVideoUpLoad,
	 * hasProgress, then hasPause with a true flag, showing upload without the failure label, the
	 * same look as state 3.
	 */
	private void pauseVideo(final ViewHolder holder,
			final VideoInfo temp_videoInfo) {
		Log.i(TAG, "--->>>点击暂停按钮============");
		final VideoInfo tempVideoInfo = temp_videoInfo;
		// 设置当前视频在暂停状态
		DraftActivity.mapPause.put(tempVideoInfo.id, true);
		// 设置当前视频取消上传动作
		if (DraftActivity.mapUpload.containsKey(tempVideoInfo.id)) {
			DraftActivity.mapUpload.put(tempVideoInfo.id, false);
		}
		holder.failrelease.setVisibility(View.GONE); // 暂停后切换
		try {
			Log.i(TAG, "--->>>要暂停的视频 id ： " + tempVideoInfo.id);
			setUploadVisable(holder);
			// 停止该视频的上传任务
			String jobId = tempVideoInfo.id;
			// The video id serves as the upload job id.
			UploadManager.getInStance(mContext).stopJob(jobId);
			VideoInfo cloneVideoInfo = (VideoInfo) tempVideoInfo.clone();
			cloneVideoInfo.uploadState = 0;
			VideoInfoBuiness.saveOrUpdate(cloneVideoInfo);
			VideoInfoManager.getInstance(mContext).addOrUpdateVideoState(
					tempVideoInfo.id, 3);
			tempVideoInfo.uploadState = 3;
			Log.i(TAG, "--->>>要暂停的视频 id ： " + tempVideoInfo.id);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads a draft by id on a background thread and opens the effect editor on the main thread;
	 * with no id or no stored row nothing opens.
	 */
	public class QueryAsyTask extends AsyncTask<String, Void, VideoInfo> {

		@Override
		protected VideoInfo doInBackground(String... params) {
			VideoInfo info = null;
			if (params != null && params.length > 0) {
				info = VideoInfoBuiness.queryByID(params[0]);
			}
			return info;
		}

		@Override
		protected void onPostExecute(VideoInfo result) {
			if (result != null) {
				AddEffectActivity.launchFromDraft(mContext, result);
			}
		}
	}

}
