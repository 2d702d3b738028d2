/*
 * Keeps one shared in-memory list of recorded videos, saves each added video to the database
 * through a SaveVideoTask, and, when the video asks for it, turns it into a FileJobInfo on the
 * shared upload manager's queue. getInstance builds the single manager once and attaches its two
 * inner callback objects to the upload manager before initQueue runs, so upload progress comes
 * back through UploadStateObserver and UploadStateListener. Those callbacks map upload codes to
 * display states, write the state onto the matching VideoInfo, may drop it from the list, and pass
 * the change on to UI observers matched by tag and UI listeners matched by source. dealWithAction
 * is the single entry for delete and re-upload requests. The id-to-state map is separate
 * bookkeeping that no other method here reads.
 */
package com.letv.kaka.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.letv.common.upload.AbsAyThread;
import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.impl.UploadManager;
import com.letv.common.upload.inf.IUploadManager;
import com.letv.common.upload.inf.IUploadStateListener;
import com.letv.common.upload.inf.IUploadStateObserver;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.UploadState;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.play.Interface.IUpdateViewStateListener;
import com.letv.kaka.play.Interface.IUpdateViewStateObserver;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.UploadResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//向数据库插入视频
public class VideoInfoManager {

	/**
	 * Created on the first add, so it stays null until then; addUploadViewStateListener keeps at
	 * most one entry per getFrom() value.
	 */
	private ArrayList<IUpdateViewStateListener> mUpdateViewStateListenerList;
	/**
	 * Static, but holds an inner-class instance tied to the first manager that getInstance
	 * created.
	 */
	private static IUploadStateListener mUploadStateListener;
	/**
	 * Entries are matched by getTag() against a video id; adding never checks for duplicates.
	 */
	private ArrayList<IUpdateViewStateObserver> mUpdateViewStateObserverList;
	private static IUploadStateObserver mUploadStateObserver;

	/**
	 * Static and shared by every instance; the constructor only creates it while it is null, so
	 * later instances reuse the same list.
	 */
	private static ArrayList<VideoInfo> mVideoInfoList; // 添加到下一级列表的数据 ----新版草稿
	/**
	 * Set only in getInstance; startUploadInit calls it without a null check, so getInstance must
	 * have run before any upload starts.
	 */
	private static IUploadManager mUploadManager;

	private HashMap<String, Integer> mVideoListState = new HashMap<String, Integer>();// 保存视频列表中的状态

	public HashMap<String, Integer> getVideoState() {
		return mVideoListState;
	}

	/**
	 * Keeps the caller's map object itself, so later changes made through either reference show in
	 * both.
	 */
	public void setVideoState(HashMap<String, Integer> videoState) {
		mVideoListState = videoState;
	}

	/**
	 * An empty id is ignored; a null id throws NullPointerException from equals before anything is
	 * stored.
	 */
	public void addOrUpdateVideoState(String videoId, int state) {
		if (!videoId.equals("")) {
			mVideoListState.put(videoId, state);
		}
	}

	public void clearVideoState() {
		mVideoListState.clear();
	}

	/**
	 * Creating an instance directly does not attach the upload callbacks; only getInstance does
	 * that wiring.
	 */
	public VideoInfoManager() {
		if (mVideoInfoList == null) {
			mVideoInfoList = new ArrayList<VideoInfo>();
		}
	}

	private static Context mContext;

	/**
	 * The context is overwritten on every call, even after the singleton exists; UploadManager
	 * receives whichever context was passed on the call where mUploadManager was still null.
	 */
	public static VideoInfoManager getInstance(Context context) {
		mContext = context;

		if (mVideoInfoManager == null) {
			mVideoInfoManager = new VideoInfoManager();
			// Inner classes need an enclosing instance, so both callbacks can only be built after
			// the manager object exists.
			mUploadStateObserver = mVideoInfoManager.new UploadStateObserver();
			mUploadStateListener = mVideoInfoManager.new UploadStateListener();

			DebugLog.log("lepai", "videomanager getInstance.....");
		}

		if (mUploadManager == null) {
			mUploadManager = UploadManager.getInStance(mContext);
			Log.i("newLoad", "----------begin-----------------------------------");
			
			// The observer and listener are attached before initQueue is called, so the queue
			// reports to this manager's inner classes once it is initialised.
			mUploadManager
					.setUploadStateObserver(mUploadStateObserver);
			mUploadManager
					.setUploadStateListener(mUploadStateListener);
		
			mUploadManager.initQueue();
		}

		return mVideoInfoManager;
	}

	/**
	 * No duplicate check, so adding the same observer twice makes it receive each state change
	 * twice.
	 */
	public void addUpdateViewObserver(IUpdateViewStateObserver outObserver) {
		if (mUpdateViewStateObserverList == null) {
			mUpdateViewStateObserverList = new ArrayList<IUpdateViewStateObserver>();
		}
		mUpdateViewStateObserverList.add(outObserver);
		DebugLog.log("lepai",
				"videoInfoObserver list size="
						+ mUpdateViewStateObserverList.size());
	}

	public void addUploadViewStateListener(IUpdateViewStateListener outListener) {
		if (mUpdateViewStateListenerList == null) {
			mUpdateViewStateListenerList = new ArrayList<IUpdateViewStateListener>();
		}

		// 同一来源只保留一个监听
		Iterator<IUpdateViewStateListener> iterator = mUpdateViewStateListenerList.iterator();
		while (iterator.hasNext()) {
			IUpdateViewStateListener innerListener = iterator.next();
			if (innerListener.getFrom() == outListener.getFrom()) {
				iterator.remove();
			}
		}

		mUpdateViewStateListenerList.add(outListener);
		DebugLog.log("lepai", "mIUpdateViewStateListenerList size="
				+ mUpdateViewStateListenerList.size());
	}

	/**
	 * Returns the live shared list, so changes a caller makes affect every lookup here.
	 */
	public static ArrayList<VideoInfo> getmVideoInfoMBeanList() {
		return mVideoInfoList;
	}

	/**
	 * If a video with the same id is already listed, that listed object is the one saved and later
	 * uploaded, not the argument. Say the list holds id "7" and a new object with id "7" arrives:
	 * the old one goes to SaveVideoTask.
	 */
	public void addVideoInfo(VideoInfo inVideoInfo) {
		if (inVideoInfo != null) {
			// ///////////////////////一次处理操作
			VideoInfo tempVideoInfo = addVideo2List(inVideoInfo);
			// //////////////////二次处理操作 添加到数据库（线程池执行中）
			new SaveVideoTask(tempVideoInfo).execute();
		}
	}

	/**
	 * Same path as addVideoInfo, except that a new entry goes to index 0 instead of the end.
	 */
	public void addVideoInfoInFirst(VideoInfo inVideoInfo) {
		if (inVideoInfo != null) {
			// ///////////////////////一次处理操作
			VideoInfo tempVideoInfo = addVideo2ListInFirst(inVideoInfo);

			// //////////////////二次处理操作 添加到数据库（线程池执行中）
			new SaveVideoTask(tempVideoInfo).execute();
		}
	}

	private void delVideoInfo(final VInfoMangerEnum oldFrom,
			VInfoMangerEnum action, String id, boolean isDelObserver) {
		Log.i("test", "delVideoInfo");
		VideoInfo targetVideoInfo;
		// A null id clears the whole list and then calls delObserver with null, which clears every
		// observer whatever isDelObserver says.
		if (id != null) {
			targetVideoInfo = findVideoInfoByKey(id);

			if (targetVideoInfo != null) {
				DebugLog.log("lepai", "del videoInf find success::action:"
						+ action + " tag:" + id);
				mVideoInfoList.remove(targetVideoInfo);
				DebugLog.log("lepai", "del videoInf success::action:"
						+ action + " tag:" + id);
				if (isDelObserver) {
					delObserver(oldFrom, action, id);
				}
			} else {
				DebugLog.log("lepai", "del videoInf find fail::action:"
						+ action + " tag:" + id);
			}

		} else {
			// //////////////////////////////懒操作
			mVideoInfoList.clear();
			delObserver(oldFrom, action, id);
			DebugLog.log("lepai", "del all videoInf success::action:" + action);
		}
	}

	/**
	 * Linear search by id; video.id must be non-null or equals throws.
	 */
	private VideoInfo addVideo2List(VideoInfo video) {
		VideoInfo targetVideoInfo = null;
		for (VideoInfo vi : mVideoInfoList) {
			if (video.id.equals(vi.id)) {
				targetVideoInfo = vi;
				break;
			}
		}
		if (targetVideoInfo == null) {
			targetVideoInfo = video;
			mVideoInfoList.add(video);
		}
		return targetVideoInfo;
	}

	private VideoInfo addVideo2ListInFirst(VideoInfo video) {
		VideoInfo targetVideoInfo = null;
		for (VideoInfo vi : mVideoInfoList) {
			if (video.id.equals(vi.id)) {
				targetVideoInfo = vi;
				break;
			}
		}
		if (targetVideoInfo == null) {
			targetVideoInfo = video;
			mVideoInfoList.add(0, video);
		}
		return targetVideoInfo;
	}

	// 录制完成作存数据库操作-all
	private void saveVideoInfo(VideoInfo videoinfo) {
		// When no cover picture is set, the name is built from the current milliseconds, as
		// "<millis>.jpg" under picturesFolder, and generalVideoPic is called to produce it.
		if (videoinfo == null || videoinfo.pic == null
				|| "".equals(videoinfo.pic)) {
			String tempFileName = System.currentTimeMillis() + ".jpg";
			videoinfo.pic = ResInfo2DBUtil.picturesFolder
					.concat(tempFileName);
			BitmapUtils.generalVideoPic(videoinfo, false);
		}

		// The result of saveOrUpdate is only logged; a failed save does not stop the upload that
		// onPostExecute may start.
		boolean insertFlag = VideoInfoBuiness.saveOrUpdate(videoinfo);// 更新or插入
		if (insertFlag) {
			DebugLog.log("lepai", "save work done videoInfo insert db ok..."
					+ videoinfo.fname);
		} else {
			DebugLog.log("lepai", "save work done videoInfo insert db fail..."
					+ videoinfo.fname);
		}
	}

	public void startUploadInit(VideoInfo videoinfo) {
		// Nothing is queued unless a logged-in user id is stored.
		if (!TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext()))) {
			DebugLog.log("lepai", "startUploadInit.....");

			int netState = HttpUtils.getNetType(mContext);
			DebugLog.log("lepai", "net allow upload.....");

			// 0 表示无网络
			if (netState == 0) {
				// With no network, a failure record is written to the result file, but the job is
				// still built and queued below.
				UploadState uploadState = new UploadState(1, "", "", "网络环境异常",
						0, SettingManager.getLoginUserID(LepaiApplication.getContext()),
						System.currentTimeMillis(),
						"网络异常，停止上传"+ videoinfo.extend );
				UploadResultUtil.writeInFile(uploadState);
			}
			FileJobInfo fileJobInfo = new FileJobInfo();
			fileJobInfo.id = videoinfo.id;
			fileJobInfo.videoType = videoinfo.videoType;
			fileJobInfo.fname = videoinfo.fname;
			fileJobInfo.localUrl = videoinfo.fpath;
			fileJobInfo.fsize = videoinfo.fSize;
			fileJobInfo.md5 = videoinfo.md5;
			fileJobInfo.md5L = videoinfo.md5L;
			fileJobInfo.picUrl = videoinfo.pic;
			// Topic takes segment 0 and label takes segment 2 of each "a_b_c" entry.
			fileJobInfo.topic = getLabelOrTopicValue(videoinfo.topic, 0);
			fileJobInfo.lable = getLabelOrTopicValue(videoinfo.label, 2);
			fileJobInfo.lon = String.valueOf(videoinfo.lon);
			fileJobInfo.lat = String.valueOf(videoinfo.lat);
			fileJobInfo.coordinate = videoinfo.coordinate;
			fileJobInfo.sharePlant = videoinfo.sharePlatform;
			Log.i("newLoad", "---------------------------" +videoinfo.extend);
			fileJobInfo.video_title = videoinfo.extend;
			// A new NewUploadInfoObtain is set on every call, replacing the previous one.
			mUploadManager
					.setmUploadInfoObtain(new NewUploadInfoObtain());

			// The second argument is false when offline (netState 0), so the job is queued either
			// way and only this flag changes.
			mUploadManager.addToUploadingQueue(fileJobInfo,
					netState != 0);
			Log.i("newLoad","上传队列大小-----------------------"+mUploadManager.getUploadingQueue().size());
		} else {
			DebugLog.log("lepai", "no login...");
		}
	}

	public void dealWithAction(VInfoMangerEnum oldFrom,
			VInfoMangerEnum mVInfoMangerEnum, String id) {

		// Any other enum value falls through the switch and does nothing.
		switch (mVInfoMangerEnum) {
		case ACT_DEL_VIDEO:// 删除视频 但不删除监听
			delVideoInfo(oldFrom, mVInfoMangerEnum, id, false);
			DebugLog.log("lepai",
					"videoInfoManager dealwithaction ACT_DEL_HOME_VIDEO");
			break;
		case ACT_DEL_HOME_VIDEO_OBSERVER:// 删除视频并删除监听
			delVideoInfo(oldFrom, mVInfoMangerEnum, id, true);
			DebugLog.log("lepai",
					"videoInfoManager dealwithaction ACT_DEL_HOME_VIDEO_OBSERVER");
			break;
		case ACT_DEL_SHARE_OBSERVER:// 删除观察者 但不删除视频
			delObserver(oldFrom, mVInfoMangerEnum, id);
			DebugLog.log("lepai",
					"videoInfoManager dealwithaction ACT_DEL_HOME_SHARE_OBSERVER");
			break;
		case ACT_RE_UPLOAD:// 重新上传 不附加删除操作
			// Reloads the row from the database and sends it through addVideoInfo, so it is saved
			// again and uploaded only if its isNeedUpload is 1.
			VideoInfo videoInfoTemp = VideoInfoBuiness
					.queryByID(id);
			if (videoInfoTemp != null) {
				addVideoInfo(videoInfoTemp);
			}
			break;
		}
	}

	// 删除改变状态监听观察口
	private void delObserver(VInfoMangerEnum oldFrom,
			VInfoMangerEnum mVInfoMangerEnum, String id) {
		IUpdateViewStateObserver targetObserver = null;
		boolean result;
		if (mUpdateViewStateObserverList != null
				&& mUpdateViewStateObserverList.size() > 0) {
			// With an id, only the first observer matching both the source and the tag is removed;
			// with a null id, all observers are cleared whatever their source.
			if (id != null) {
				for (IUpdateViewStateObserver innerObserver : mUpdateViewStateObserverList) {
					if (innerObserver.getFrom() == oldFrom
							&& innerObserver.getTag().equals(id)) {
						targetObserver = innerObserver;
						break;
					}
				}

				if (targetObserver != null) {
					DebugLog.log("lepai", "del Observer find success::action:"
							+ mVInfoMangerEnum + " tag:" + id);
					result = mUpdateViewStateObserverList
							.remove(targetObserver);

					if (result) {
						DebugLog.log("lepai", "del Observer success::action:"
								+ mVInfoMangerEnum + " tag:" + id);
					} else {
						DebugLog.log("lepai", "del Observer fail::action:"
								+ mVInfoMangerEnum + " tag:" + id);
					}
				} else {
					DebugLog.log("lepai", "del Observer find fail::action:"
							+ mVInfoMangerEnum + " tag:" + id);
				}

			} else {
				if (mUpdateViewStateObserverList != null) {
					mUpdateViewStateObserverList.clear();
				}
				DebugLog.log(
						"lepai",
						"delObserver obsersize =="
								+ mUpdateViewStateObserverList.size() + " from:"
								+ oldFrom);
			}
		} else {
			DebugLog.log("lepai", "delObserver obsersize == 0::action:"
					+ mVInfoMangerEnum + " tag:" + id);
		}
	}

	// 删除改变状态监听
	public synchronized void delListener(VInfoMangerEnum oldFrom,
			VInfoMangerEnum mVInfoMangerEnum) {
		IUpdateViewStateListener targetListener = null;
		boolean result;
		if (mUpdateViewStateListenerList != null
				&& mUpdateViewStateListenerList.size() > 0) {
			// Removes only the first listener from that source. Because addUploadViewStateListener
			// keeps one listener per source, that is the only one.
			for (IUpdateViewStateListener innerListener : mUpdateViewStateListenerList) {
				if (innerListener.getFrom() == oldFrom) {
					targetListener = innerListener;
					break;
				}
			}

			if (targetListener != null) {
				DebugLog.log("lepai", "del Listener find success::action:"
						+ mVInfoMangerEnum);
				result = mUpdateViewStateListenerList.remove(targetListener);

				if (result) {
					DebugLog.log("lepai", "del Listener success::action:"
							+ mVInfoMangerEnum);
				} else {
					DebugLog.log("lepai", "del Listener fail::action:"
							+ mVInfoMangerEnum);
				}
			} else {
				DebugLog.log("lepai", "del Listener find fail::action:"
						+ mVInfoMangerEnum);
			}
		} else {
			DebugLog.log("lepai", "del Listener size == 0::action:"
					+ mVInfoMangerEnum);
		}
	}

	/**
	 * Returns null when no listed id matches, including when keyVal is null.
	 */
	public VideoInfo findVideoInfoByKey(String keyVal) {
		VideoInfo targetVideoInfo = null;
		for (VideoInfo videoInfoM : mVideoInfoList) {
			if (videoInfoM.id.equals(keyVal)) {
				targetVideoInfo = videoInfoM;
				break;
			}
		}
		return targetVideoInfo;
	}

	// 取出每项 "a_b_c" 中第 index 段，多项以逗号连接
	private String getLabelOrTopicValue(String labeltopic, int index) {
		// Trace: "1_a_x,2_b_y" with index 0 gives "1,2", and with index 2 gives "x,y". An entry
		// that does not split into exactly three parts is skipped; "1_a_" gives two parts, because
		// split drops trailing empty strings. A single "3_c_z" with index 2 gives "z".
		String tempLabelOrTopic = "";
		if (labeltopic == null || "".equals(labeltopic)) {
			return tempLabelOrTopic;
		} else if (labeltopic.contains(",")) {
			String[] values = labeltopic.split(",");
			for (int i = 0; i < values.length; i++) {
				String[] temp = values[i].split("_");
				if (temp.length == 3) {
					tempLabelOrTopic = tempLabelOrTopic + temp[index] + ",";
				}
			}
			// Removes the trailing comma; if no entry had three parts, the result stays "".
			if (tempLabelOrTopic.endsWith(",")) {
				tempLabelOrTopic = tempLabelOrTopic.substring(0,
						tempLabelOrTopic.length() - 1);
			}
		} else {
			String[] temp = labeltopic.split("_");
			if (temp.length == 3) {
				tempLabelOrTopic = temp[index];
			}
		}

		return tempLabelOrTopic;
	}

	/**
	 * Copies the same fields as startUploadInit except topic and label, and queues nothing.
	 */
	public static FileJobInfo getFileJobInfo(VideoInfo videoinfo) {
		FileJobInfo fileJobInfo = new FileJobInfo();
		fileJobInfo.id = videoinfo.id;
		fileJobInfo.videoType = videoinfo.videoType;
		fileJobInfo.fname = videoinfo.fname;
		fileJobInfo.localUrl = videoinfo.fpath;
		fileJobInfo.fsize = videoinfo.fSize;
		fileJobInfo.md5 = videoinfo.md5;
		fileJobInfo.md5L = videoinfo.md5L;
		fileJobInfo.picUrl = videoinfo.pic;
		fileJobInfo.lon = String.valueOf(videoinfo.lon);
		fileJobInfo.lat = String.valueOf(videoinfo.lat);	
		fileJobInfo.coordinate = videoinfo.coordinate;
		fileJobInfo.sharePlant = videoinfo.sharePlatform;
		Log.i("newLoad", "---------------------------"+videoinfo.extend);
		fileJobInfo.video_title = videoinfo.extend;
		return fileJobInfo;
	}

	// 以下通知有待上传项其余界面刷新
	public class UploadStateListener implements IUploadStateListener {
		@Override
		public synchronized void onUploadStateCallBack(String id, int state,
				int progress, int from) {
			DebugLog.log("lepai", "--->>20150204:onUploadStateCallBack" + "id:"
					+ id + ",state:" + state + ",dealProgress:" + progress
					+ " ,from:" + from);

			dealStateChanager(id, state, progress, from);

		}

		/**
		 * from 0 is treated as FROM_HOME and every other value as FROM_DRAFT; the result selects
		 * both the delete source and which listeners are told.
		 */
		public void dealStateChanager(String id, int state,
				float nativeProgress, int from) {
			IUpdateViewStateListener targetListener = null;

			VInfoMangerEnum mVInfoMangerEnum = null;
			if (from == 0) {
				mVInfoMangerEnum = VInfoMangerEnum.FROM_HOME;
			} else {
				mVInfoMangerEnum = VInfoMangerEnum.FROM_DRAFT;
			}

			// State 2008 removes the video from the list (observers are kept) before the listeners
			// run, so they already see it gone.
			if (state == 2008) {
				dealWithAction(mVInfoMangerEnum,
						VInfoMangerEnum.ACT_DEL_VIDEO, id);
			}

			if (mUpdateViewStateListenerList != null
					&& mUpdateViewStateListenerList.size() > 0) {
				for (IUpdateViewStateListener innerListener : mUpdateViewStateListenerList) {
					// Every listener whose source matches receives the raw state and progress,
					// without the code mapping the observer path applies.
					if (innerListener.getFrom().equals(mVInfoMangerEnum)) {
						targetListener = innerListener;
						targetListener.onUploadStateCallBack(id, state, nativeProgress);
					}
				}

			}
		}
	}

		/**
		 * Receives per-video upload changes, converts upload codes to display states, writes them
		 * onto the listed VideoInfo and tells the observers whose tag equals the id.
		 */
		public class UploadStateObserver implements IUploadStateObserver {// 对录制结束后的UI显示
			@Override
			public synchronized void onUploadStateChange(String id, int state,
					int progress) {
				DebugLog.log("lepai", "--->>20150203:onUploadStateChange"
						+ "id:" + id + ",state:" + state + ",dealProgress:"
						+ progress);

				dealStateChanager(id, state, progress);
			}

			public void dealStateChanager(String id, int state,
					float nativeProgress) {
				VideoInfo targetVideoMBean = null;
				IUpdateViewStateObserver targetObserver = null;

				// If the id is not in the list, no mapping happens and observers get the raw state
				// unchanged.
				targetVideoMBean = findVideoInfoByKey(id);

				int statEnum = state;
				if (targetVideoMBean != null) {
					Log.i("xiaojianUpload", "state is:" + state+",this state");
					// 上传库的错误码转换为界面显示状态
					switch (state) {
					case 400:
						statEnum = 505;
						break;
					case 401:
					case 402:
						statEnum = 506;
						break;
					case 403:
						statEnum = 507;
						break;
					case 406:
					case 408:
						statEnum = 509;
						break;
					case 407:
						statEnum = 508;
						break;
					case 409:
						statEnum = 510;
						break;
					case 410:
						statEnum = 511;
						break;
					case 411:
						statEnum = 512;
						break;
					case 412:
						statEnum = 514;
						break;
					case 405:
						statEnum = 513;
						break;	
					}

					Log.i("xiaojianUpload", "newState is:" +statEnum );
					Log.i("newLoad", "newState" +statEnum );
					// The stored state is the mapped value, so a 412 is stored as 514 even though
					// observers are told 515.
					targetVideoMBean.state = statEnum;
					// On 514 the video is removed from the list (observers kept), and observers
					// then receive 515 instead.
					if (statEnum == 514) {
						dealWithAction(VInfoMangerEnum.FROM_HOME,
								VInfoMangerEnum.ACT_DEL_VIDEO, id);
						statEnum = 515;
					}

					DebugLog.log("lepai", "--->>20150203:id:" + id
							+ ",statEnum:" + statEnum + ",nativeProgress:"
							+ nativeProgress);
				}

				if (mUpdateViewStateObserverList != null && 
						mUpdateViewStateObserverList.size() > 0) {
					// The tag is matched without regard to source, so every observer registered
					// for this id is notified.
					for (IUpdateViewStateObserver innerObserver : mUpdateViewStateObserverList) {
						if (innerObserver.getTag().equals(id)) {
							targetObserver = innerObserver;
							targetObserver.onStateChange(id, statEnum,
									nativeProgress);
							Log.i("xiaojianUpload", "id is:" + id
									+ ",newState is" + statEnum +  "nativeProgress is:" + nativeProgress);
						}
					}

				}
			}
		}

	/**
	 * The single instance, created only by getInstance.
	 */
	private static VideoInfoManager mVideoInfoManager;

	// 线程池
	public class SaveVideoTask extends AbsAyThread {
		private VideoInfo videoinfo;

		public SaveVideoTask(VideoInfo videoinfo) {
			this.videoinfo = videoinfo;
		}

		@Override
		public Integer doInBackground() {
			saveVideoInfo(videoinfo);
			Log.i("newLoad", "SaveVideoTask doInBackground");
			// Returns whatever the base class produces; the save result is not passed on.
			return super.doInBackground();
		}

		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only videos with isNeedUpload equal to 1 are queued; any other value means the video
			// is saved only.
			if (videoinfo.isNeedUpload == 1) {
				Log.i("newLoad", "SaveVideoTask onPostExecute");
				startUploadInit(videoinfo);
			}
		}
	}


}
