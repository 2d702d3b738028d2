/*
 * An AsyncTask that requests an apply code over HTTP off the main thread, then turns it into a
 * wave buffer and plays it. doInBackground stores either the JSON result with its parsed code, or
 * an error message and status. onPostExecute then either sends the error callback or generates the
 * buffer. On success it posts a message to mHandler, which releases the shared player and plays
 * the buffer. getBranoNexReply exposes the code and buffer so the helper can report them on pause.
 */
package com.branonex.lib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.branonex.lib.error.ClassParseException;
import com.branonex.lib.error.ClasssException;
import com.branonex.lib.error.ErrorException;
import com.branonex.lib.branonexEvent.BranoNexReply;
import com.branonex.lib.branonexEvent.StarProgramEventListener;
import com.branonex.lib.branonexEvent.StartProgramErrorState;
import com.branonex.lib.branonexEvent.StartProgramEvent;
import com.branonex.lib.utils.RenreRoTVSDKLog;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * @ClassName: StartProgramAsyn
 * @Description: 因网络请求不能在主线程上执行，故异步获取applyCode并生成播放数据
 *               {@link StartProgramAsyn#onPreExecute()}
 * 
 *               {@link StartProgramAsyn#doInBackground(Void...)}
 * 
 *               {@link StartProgramAsyn#onPostExecute(String)}
 * 
 */
class StartProgramAsyn extends AsyncTask<Void, Void, String> {

	private static final String TAG = "StartProgramAsyn";
	public static final int MSG_GEN_WAV_SUCCESS = 256;
	public static final int MSG_GEN_WAV_FAILED = 257;

	/**
	 * Ends as 1002 whenever no JSON arrived, because the finally block runs after the catch; e.g.
	 * an IOException sets 1001, then finally overwrites it with 1002 while errorMsg stays "io
	 * exception".
	 */
	private int errorStateCode;
	private String errorMsg;
	private HttpApiCatchMiV http;
	private Context context;
	private StartProgramEvent mStartProgramEvent;
	private String resultJson;
	private boolean isOnCancelled;
	private String appInTVkey;

	private int applyCode;
	private short[] buffer;

	private StarProgramEventListener mStarProgramEventListener;

	StartProgramAsyn(Context context, StartProgramEvent startProgramEvent,
			String appInTVkey,
			StarProgramEventListener starProgramEventListener) {
		this.context = context;
		http = new HttpApiCatchMiV(context);
		this.mStartProgramEvent = startProgramEvent;
		this.appInTVkey=appInTVkey;
		this.mStarProgramEventListener = starProgramEventListener;

	}

	@Override
	protected void onPreExecute() {
		isOnCancelled = false;
	}

	@Override
	protected String doInBackground(Void... aVoid) {

		try {

			// Blocking network call on the worker thread; resultJson stays null if any listed
			// exception is caught.
			resultJson = http.getApplyCode(mStartProgramEvent.getVideId(),mStartProgramEvent.getTitle(),mStartProgramEvent.getThumb(),mStartProgramEvent.getUrl(),mStartProgramEvent.getExtension(),mStartProgramEvent.getDescription(),appInTVkey);
			RenreRoTVSDKLog.insertLog(TAG + ":applyCode result:" + resultJson,
					1);
		} catch (ClassParseException e) {
			e.printStackTrace();
			errorMsg = e.toString();
		} catch (ClasssException e) {
			e.printStackTrace();
			errorMsg = e.toString();
		} catch (IOException e) {
			errorMsg = "io exception";
			errorStateCode = 1001;
		} catch (JSONException e) {
			e.printStackTrace();
			errorMsg = e.toString();
		} catch (ParseException e) {
			errorMsg = e.toString();
		} catch (ErrorException e) {
			e.printStackTrace();
			errorMsg = e.toString();
			// The message first holds the exception's toString, then is replaced by the text
			// parsed from it; if parsing throws, the toString text remains.
			try {
				errorMsg = JsonUtil.getErrorMsg(e.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} finally {
			// applyCode is derived only when JSON arrived, so on failure it keeps its default of
			// 0.
			if (resultJson != null) {
				applyCode = JsonUtil.getApplyCode(resultJson);
			} else {
				errorStateCode = 1002;
				RenreRoTVSDKLog.insertLog("applyCode from ssp failed:"
						+ errorMsg, 1);
			}

		}

		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		// Reads the field rather than the parameter; both hold the same value since doInBackground
		// returns it.
		if (this.resultJson == null) {
			sendStartProgramErrorCallBackListener();
		} else {
			Message msg = new Message();
			buffer = LeTVWave.getInstance().genLetvWave(applyCode);

			if (buffer != null) {
				msg.what = MSG_GEN_WAV_SUCCESS;
				BranoNexAgentHelper.getInstance().scheduleReplay();
				if (mStarProgramEventListener != null) {
					mStarProgramEventListener
							.onStartProgramSuccess(getBranoNexReply());
				}
			} else {
				msg.what = MSG_GEN_WAV_FAILED;
				sendStartProgramErrorCallBackListener();

			}
			// Playback is deferred to a handler message, so the success listener is notified
			// before audio starts.
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		isOnCancelled = true;
	}
	
	private StartProgramErrorState getStartProgramErrorState(int status,String msg){
		StartProgramErrorState mStartProgramErrorState=new StartProgramErrorState();
		mStartProgramErrorState.setStatus(status);
		mStartProgramErrorState.setMsg(msg);
		return mStartProgramErrorState;
		
	}

	/**
	 * Builds a fresh reply from the current code and buffer on each call; before onPostExecute
	 * succeeds, these are 0 and null.
	 */
	BranoNexReply getBranoNexReply() {
		BranoNexReply reply = new BranoNexReply();
		reply.setRenreroCode(applyCode);
		reply.setBuffer(buffer);
		return reply;
	}

	private void sendStartProgramErrorCallBackListener() {
		if (mStarProgramEventListener != null) {
			mStarProgramEventListener
					.onStartProgramError(getStartProgramErrorState(errorStateCode, errorMsg));
		}
	}

	/**
	 * A Handler built with no looper argument binds to the creating thread's looper. The success
	 * case releases any earlier playback before playing the new buffer. The failure case does
	 * nothing because the error callback has already been sent.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_GEN_WAV_SUCCESS:
				AudioPlayer.getInstance().release();
				AudioPlayer.getInstance().play(buffer);
				break;
			case MSG_GEN_WAV_FAILED:

				break;

			}
		}
	};

}
