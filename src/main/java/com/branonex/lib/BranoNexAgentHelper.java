/*
 * A singleton that takes event objects through disposeEvent and routes each by its runtime type.
 * An init event stores the context and app key, initializes Preferences, triggers the one-time
 * registration and sets the HTTP package name. A log event sets the log priority. A start event
 * cancels any running task and launches a new StartProgramAsyn, while a pause event cancels that
 * task and reports its reply to the pause listener. Start and pause handling synchronize on the
 * shared static play state, whose flag records whether a task is live.
 */
package com.branonex.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.branonex.lib.branonexEvent.ProgramPauseEvent;
import com.branonex.lib.branonexEvent.ProgramPauseEventListener;
import com.branonex.lib.branonexEvent.BranoNexInitEvent;
import com.branonex.lib.branonexEvent.BranoNexLogEvent;
import com.branonex.lib.branonexEvent.StarProgramEventListener;
import com.branonex.lib.branonexEvent.StartProgramEvent;
import com.branonex.lib.utils.RenreRoTVSDKLog;

/**
 * @ClassName: BranoNexAgentHelper
 * @Description: 音乐播放的控制类，单例实现
 *
 */

public class BranoNexAgentHelper {
	private interface SchedulePlayConstants {
		public static int SCHEDULE_PLAY_MSG = 0x1001;
		public static int SCHEDULE_PLAY_INTERVAL = 15 * 60 * 1000;
	}

	/**
	 * Eagerly created single instance returned by getInstance; the listeners, context and running
	 * task all live on this one object.
	 */
	private static final BranoNexAgentHelper mBranoNexAgentHelper = new BranoNexAgentHelper();
	private static final String LOG_TAG = "BranoNexAgent:";

	private static String APP_KEY;
	/**
	 * Lock shared by start and pause handling; its flag is true from a start until the next stop,
	 * and stopProgramEvent cancels only when it is set.
	 */
	private static BranoNexPlayState mBranoNexPlayState = new BranoNexPlayState();

	private Context mContext;

	private StartProgramAsyn mStartProgramAsyn;
	private PowerManager.WakeLock mWakelock;

	private StarProgramEventListener mStarProgramEventListener;
	private ProgramPauseEventListener mProgramPauseEventListener;

	private Object mObjectEvent;

	public static BranoNexAgentHelper getInstance() {
		return mBranoNexAgentHelper;
	}

	public void setStartProgramEventListener(
			StarProgramEventListener starProgramEventListener) {
		this.mStarProgramEventListener = starProgramEventListener;
	}

	public void setProgramPauseEventListener(
			ProgramPauseEventListener programPauseEventListener) {
		this.mProgramPauseEventListener = programPauseEventListener;
	}
	
	/**
	 * The type checks are independent ifs, so an object matching several types is handled by each
	 * in turn; null input is ignored, and any exception from a handler is printed and swallowed,
	 * so callers get no failure signal.
	 */
	public void disposeEvent(Object mObjectEvent) {
		if (mObjectEvent != null) {
			try {
				if (mObjectEvent instanceof BranoNexInitEvent) {
					executePostBranoNexInitEventEvent((BranoNexInitEvent) mObjectEvent);
				}

				if (mObjectEvent instanceof BranoNexLogEvent) {
					executePostBranoNexLogEvent((BranoNexLogEvent) mObjectEvent);
				}

				if (mObjectEvent instanceof StartProgramEvent) {
					executePostStartProgramEvent((StartProgramEvent) mObjectEvent);
				}
				if (mObjectEvent instanceof ProgramPauseEvent) {
					executePostPauseProgramEvent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * mContext is assigned first because Preferences.init and register read it; the APP_KEY stored
	 * here is passed into every later StartProgramAsyn, and registration runs only once per
	 * process because of the static flag in BranoNexRegisterHelper.
	 */
	private void executePostBranoNexInitEventEvent(BranoNexInitEvent mObjectEvent) {
		try {
			mContext=mObjectEvent.mContext;
			
			Preferences.init(mContext);
			
			stopscheduleReplay();
			APP_KEY = mObjectEvent.appKey;
			BranoNexRegisterHelper.register(mContext);
			HttpApiCatchMi.APP_PACKAGE_NAME = mObjectEvent.appPackageName;
			RenreRoTVSDKLog.insertLog(LOG_TAG + ":app_key:"
					+ mObjectEvent.appKey, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void executePostStartProgramEvent(StartProgramEvent mObjectEvent) {
		synchronized (mBranoNexPlayState) {
			// Stopping before starting keeps one task at a time: the previous task is cancelled
			// and the player released before the new task is launched.
			stopscheduleReplay();
			stopProgramEvent();

			executeStartProgramEvent(mObjectEvent);

			// Set after launching so that the next start or pause sees a task to cancel.
			mBranoNexPlayState.setAudioTrackShouldPlay(true);
			RenreRoTVSDKLog.insertLog(LOG_TAG + ": receive posted StartProgramEvent"+mObjectEvent,
					1);
		}
	}

	private void executePostPauseProgramEvent() {
		synchronized (mBranoNexPlayState) {
			stopscheduleReplay();
			stopProgramEvent();
			sendCallBackProgramPauseLisener();
			RenreRoTVSDKLog.insertLog(LOG_TAG + ": receive posted ProgramPauseEvent"+mObjectEvent,
					1);
		}
	}

	/**
	 * The reply is read from the last task, which may have been cancelled early, so its code and
	 * buffer may still be 0 and null.
	 */
	private void sendCallBackProgramPauseLisener() {
		if (mProgramPauseEventListener != null && mStartProgramAsyn != null) {
			mProgramPauseEventListener.onProgramPauseEventFinish(mStartProgramAsyn.getBranoNexReply());
		}
		
	}

	private void executePostBranoNexLogEvent(BranoNexLogEvent mObjectEvent) {
		
		RenreRoTVSDKLog.setLogPriority(mObjectEvent.getLogPriority());
		
	}

	public void realase() {
		if (mWakelock != null) {
			mWakelock.release();
			mWakelock = null;
		}
		
		RenreRoTVSDKLog.insertLog(LOG_TAG + ":audiotrack STOP",
				1);
		stopscheduleReplay();
		RenreRoTVSDKLog.insertLog(LOG_TAG + ":branoNex service is destroy",
				1);
	}

	void stopscheduleReplay() {
	}

	void scheduleReplay() {
	}

	Handler mSchedulePlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	/**
	 * cancel(true) may interrupt the worker thread, and a cancelled AsyncTask runs onCancelled
	 * instead of onPostExecute, so no success callback or playback follows; releasing the player
	 * stops audio that an earlier task started.
	 */
	private void stopProgramEvent() {
		if (mBranoNexPlayState.isAudioTrackShouldPlay()) {
			mBranoNexPlayState.setAudioTrackShouldPlay(false);

			
			if (mStartProgramAsyn != null) {
				mStartProgramAsyn.cancel(true);
				AudioPlayer.getInstance().release();
			}
		}
	}

	/**
	 * The key and start listener are captured when the task is built, so a listener set later does
	 * not reach a task already running.
	 */
	private void executeStartProgramEvent(StartProgramEvent mStartProgramEvent) {
		mStartProgramAsyn = new StartProgramAsyn(mContext,
				mStartProgramEvent, APP_KEY, mStarProgramEventListener);
		mStartProgramAsyn.execute();

	}

	private void accquireCPU() {
		if (mContext != null && mWakelock == null) {
			PowerManager pm = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
			mWakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"branonex_service");
			mWakelock.acquire();
		}
	}
}
