package com.branonex.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.branonex.lib.utils.RenreRoTVSDKLog;

/**
 * Plays a static audio buffer in a loop.
 */
final class AudioPlayer implements AudioIPlayComplete {
	/**
	 * Debug TAG.
	 */
	private static final String TAG = "AudioPlayer";
	
	/**
	 * State Message ID.
	 */
	public static final int STATE_MSG_ID = 0x10;
	
	public static final int STATE_THREAD_STOP = 0x11;
	
	public static final int STATE_THREAD_ALIVE = 0x12;
	
	
	/**
	 * Singleton pattern.
	 */
	private static final AudioPlayer mAudioPlayer = new AudioPlayer();
	
	/**
	 * Variable to judge the AudioPlayer prepared.
	 */
	private boolean mBReady = false;
	
	/**
	 * Variable to stop the AudioPlayer Thread.
	 */
	private boolean mThreadExitFlag = false;
	
	
	/**
	 * Record Play State: 0 idle, 1 prepared, 2 playing, 3 paused.
	 */
	private int mPlayState = 0;
	
	/**
	 * Audio Thread.
	 */
	private PlayAudioThread mPlayAudioThread;
	
	/**
	 * Audio Data.
	 */
	private short[] mData;
	
	/**
	 * Audio Track Mode.
	 */
	private AudioTrack mAudioTrack;
	
	/**
	 * Handler.
	 */
	final Handler mHandler = new Handler() {
		// Create handleMessage function
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STATE_MSG_ID:
					showState(((Integer) msg.obj).intValue());
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Player Thread to start.
	 */
	class PlayAudioThread extends Thread {
		/**
		 * Static-mode track: the data must be written before play(). play() returns at once and
		 * the thread then ends; interrupting it afterwards does not halt the track.
		 */
		public void run() {
			try {
				// skip the 44-byte (22 short) wav header
				int result = mAudioTrack.write(mData, 22, mData.length - 22);
				RenreRoTVSDKLog.insertLog("AudioPlayer:Write audio result==" + result, 2);
				// write() returns shorts written, and each short is one mono frame. A count of -1
				// loops forever, so 44100 written shorts loop one second at 44100 Hz.
				result = mAudioTrack.setLoopPoints(0, result, -1);
				RenreRoTVSDKLog.insertLog("AudioPlayer:setLoopPoints result==" + result, 2);

				try{
					mAudioTrack.play();
				}catch(Exception e){
					e.printStackTrace();

					RenreRoTVSDKLog.insertLog("AudioPlayer:audiotrack play exception==" + e, 1);
				}
			} catch (Exception e) {
				RenreRoTVSDKLog.insertLog("AudioPlayer:audio Thread e=" + e, 1);

			}
		}
	}
	
	/**
	 * Private constructor.
	 */
	private AudioPlayer() {
	}
	
	/**
	 * Singleton.
	 * @return AudioPlayer Instance
	 */
	static AudioPlayer getInstance() {
		return mAudioPlayer;
	}
	
	/**
	 * set datasource.
	 * @param data , after get form file that can play directly
	 */
	void setDataSource(short[] data) {
		// Keeps the caller's array itself.
		mData = data;
	}
	
	/**
	 * Release AudioPlayer Properties.
	 * @return ture: mean release is successed; false:mean release is failed.
	 */
	boolean release() {

		// Stop comes before releasing the track. Clearing mBReady makes the next prepare() build a
		// new track.
		stop();
		releaseAudioTrack();
		mBReady = false;
		setPlayState(0);

		return true;
	}
	
	/**
	 * Use this function to initialize AudioPlayer.
	 * @param buffer,after get form file that can play directly
	 * @return boolean:true means data prepare ok;falsemean data prepare failed
	 */
	boolean prepare(short[] buffer) {

		boolean result = true;
		setDataSource(buffer);
		
		// The track is built only once per ready cycle. A buffer passed while ready is used with
		// the existing track, sized from the first buffer.
		if (mBReady == false) {
			try {
				createAudioTrack();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			mBReady = true;
			setPlayState(1);
			
		}
		
		return result;
	}
	
	/**
	 * Use this function to play with AudioPlayer.
	 * @param data,after get form file that can play directly
	 * @return boolean:true means play ok;false means play failed
	 */
	boolean play(short[] data) {

		boolean result = true;
		
		// The boolean result is ignored; mPlayState decides what happens next.
		prepare(data);
		
		if (mData == null) {

			RenreRoTVSDKLog.insertLog("rescourse buffer data is null", 1);
			result = false;
		} else {
			// Playback starts only from prepared (1) or paused (3). In idle or playing the call
			// does nothing but still returns true.
			switch (mPlayState) {
				case 1:
					setPlayState(2);
					startThread();
					break;
				case 3:

					setPlayState(2);
					startThread();

					break;
				default:
					
					break;
			}
		}
		return result;
	}

	
	/**
	 * Use this function to pause with AudioPlayer.
	 * @return boolean:true means pause ok;false means pause failed
	 */
	boolean pause() {

		boolean result = true;
		
		// Returns false only when no track has been prepared.
		if (mBReady == false) {
			result = false;
		} else {
			
			if (mPlayState == 2) {
				
				setPlayState(3);
				stopThread();
				if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					mAudioTrack.pause();
				}
			}
		}
		return result;
	}

	boolean stop() {
		// Goes back to prepared rather than idle, so the next play() starts again without
		// preparing.
		setPlayState(1);
		stopThread();
		if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			mAudioTrack.stop();
		}
		return true;
	}
	
//----------private function
	
	/**
	 * Notify the Application 's handler of the current state of play
	 * @param state: the value of play state
	 */
	private synchronized void setPlayState(int state) {
		mPlayState = state;
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(STATE_MSG_ID);
			msg.obj = mPlayState;
			msg.sendToTarget();
		}
	}
	
	
	private void createAudioTrack() throws Exception {
		try {
			RenreRoTVSDKLog.insertLog("AudioPlayer:mData.length=" + mData.length, 2);

			// The buffer excludes the 44-byte header. For example, 44122 shorts × 2 − 44 = 88200
			// bytes, which is 44100 mono 16-bit frames.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					AudioParam.AUDIO_PARAM_FREQUENCY,// sampleRateInHz
					AudioFormat.CHANNEL_CONFIGURATION_MONO,// channelConfig
					AudioFormat.ENCODING_PCM_16BIT,// audioFormat
					mData.length * AudioParam.AUDIO_PARAM_SAMPLE_BIT - 44,// bufferSizeInBytes
					AudioTrack.MODE_STATIC);// mode

		} catch (Exception e) {

			RenreRoTVSDKLog.insertLog("AudioPlayer:createAudioTrack Exception:" + e, 1);
			throw e;
		}
		RenreRoTVSDKLog.insertLog("AudioPlayer:mAudioTrack==" + mAudioTrack, 2);
	}
	
	
	/**
	 * Open the Thread to play with Audio.
	 */
	private void startThread() {
		// Only one thread runs at a time. Calls made while a thread reference is held do nothing.
		if (mPlayAudioThread == null) {
			mThreadExitFlag = false;
			mPlayAudioThread = new PlayAudioThread();
			mPlayAudioThread.start();
		}
	}
	
	/**
	 * close the Thread to stop playing audio.
	 */
	private void stopThread() {
		Thread tmpThread = mPlayAudioThread;
		mThreadExitFlag = true;
		// The field is cleared before the interrupt so a later startThread() creates a fresh
		// thread.
		mPlayAudioThread = null;
		
		if (tmpThread != null) {
			tmpThread.interrupt();
		}
	}
	
	@Override
	public void onPlayComplete() {
		mPlayAudioThread = null;
		
		// A paused player stays paused; any other state returns to prepared.
		if (mPlayState != 3) {
			setPlayState(1);
		}
	}
	
	/**
	 * Display the AudioPlayer current state.
	 */
	private void showState(int state) {
		String showString = "";
		
		// Only the playing state has text; other states log an empty string.
		switch (state) {
			case 2:
				showString = "audioTrack playing";
				break;
			default:
				break;
		}

		showState(showString);
	}
	
	/**
	 * Output play state.
	 * @param state: the string which tell AudioPlayer's play state.
	 */
	private void showState(String state) {
		RenreRoTVSDKLog.insertLog(state, 2);
	}
	
	/**
	 * release the properties of AudioPlayer
	 */
	private void releaseAudioTrack() {
		// The null check lets release() run more than once.
		if (mAudioTrack != null) {
			mAudioTrack.stop();
			RenreRoTVSDKLog.insertLog(" audioTrack Releasing", 2);
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
}
