/*
 * JNI bridge whose native methods do GPU and plain filtering, cutting, speed-controlled and
 * reversed playback, effect compounding, cover changes and frame recording. Both constructors call
 * native_ffmpeg_cmd_init and native_effect_compound_init, each with a weak reference to the new
 * object, so native code can call back without keeping the Java object alive. Native code reports
 * back through the static postEventFromNative. That method forwards progress codes to one static
 * listener and keeps a static count of encoded recorder files. Because the listener and the count
 * are static, every instance shares them, and the last listener constructor to run receives all
 * events.
 */
package com.letv.kaka.jni;

import android.view.Surface;

import com.letv.component.effect.bean.EffectInfoBean;
import com.letv.component.effect.inf.IEffectDealListener;
import com.letv.component.effect.util.EffectDebugLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoDealFilter {
	private static final String TAG = "VideoDealFilter";
	/**
	 * Holds the result of the last native init call; it is per instance and starts at -1, so each
	 * constructor's check passes and every new object runs both inits.
	 */
	private int nativeState = -1;
	private static long beginTime = System.currentTimeMillis();
	private static int mCompleteTime = 0;
	private static IEffectDealListener mEffectListener;
	private static EffectInfoBean mEffectBean;
	/**
	 * Net count of native events 300 minus events 301; reset only by the no-argument constructor.
	 */
	private static int encodeRecorderFileCount = 0;

	public native int native_fliter_gpu_fun(int nOptionType, String[] args, Surface surface);

	public native int native_videoformatjudge(String compoundParamStr);

	public native int native_startcutting(String outputFile, String coverFile, long from, long length, long timestamp, int quality, int onlycover);

	public native int native_closecutting();

	public native int native_stopcutting();

	// 快漫播放
	public native int native_play_speed_control(float speed, String videoFile, String outputJsonFile);

	// 设置快漫播放速率
	public native int native_setkuaiman_rate(double rate);

	// 视频倒放
	public native int native_backward_play(String inputFile, String outputFile, float speed, int backwardflag, int nUpdownFlag, int rotate);

	public native int native_backward_stop();
	
	public native int getVideoRotate(String videoUrl) throws IOException, IllegalArgumentException, IllegalStateException;
	
	public native int native_ffmpeg_cmd_init(Object recorder_ref);
	
	public native int native_ffmpeg_cmd_set_runover();
	
	public native int native_ffmpeg_cmd_release();
	
	// 特效接口
	public native int native_effect_compound_init(Object recorder_ref);

	public native void native_effect_compound(String compoundParamStr, String outputFilePath, String bgmFilePath, int compoundMode,
	String effectLocation,
			boolean mirrorFlag,
			int speedLevel,
			long speedDuration,
			long speedTime,
			long interval,
			int resolution
	);

	/**
	 * Convenience overload that fixes mirrorFlag to false, speedLevel to -1 and speedDuration,
	 * speedTime and interval to 0.
	 */
	public void native_effect_compound(String compoundParamStr, String outputFilePath, String bgmFilePath, int compoundMode, String effectLocation, int resolution) {
		native_effect_compound(compoundParamStr, outputFilePath, bgmFilePath, compoundMode, effectLocation, false, -1, 0, 0, 0, resolution);
	}

	public native void native_effect_compound_stop();

	public native int native_fliter_fun(int nOptionType, String[] args);

	public native int native_beauty_shot(String outputFile, String coverFile, long from, long length, long timestamp, int quality);

	public VideoDealFilter() {
		if (nativeState == -1) {
			encodeRecorderFileCount = 0;
			// The second call overwrites this value, so nativeState ends up holding only the
			// effect-compound init result.
			nativeState = native_ffmpeg_cmd_init(new WeakReference<VideoDealFilter>(this));
			nativeState = native_effect_compound_init(new WeakReference<VideoDealFilter>(this));
		}
	};

	public VideoDealFilter(IEffectDealListener listener) {
		// Replaces the static listener for all instances; unlike the no-argument constructor, this
		// one keeps encodeRecorderFileCount unchanged.
		mEffectListener = listener;
		if (nativeState == -1) {
			nativeState = native_ffmpeg_cmd_init(new WeakReference<VideoDealFilter>(this));
			nativeState = native_effect_compound_init(new WeakReference<VideoDealFilter>(this));
		}
		mCompleteTime = 0;
	};

	public native void native_decoder_recoder_init();

	public native int native_decoder_recorder_open(Object recorder_ref, String inputpath, String value);

	public native int native_decoder_recorder_close();

	public native int native_changecover(String string, String coverFileName, long timestamp, long length, int command);

	public native int native_videocover_stop();

	public native int native_recorder_init(int frameRate);

	public native int native_recorder_open(int bufW, int bufH);

	public native int native_recorder_open(String videoPath, int i, int bufW, int bufH, int audioSampleRate, int audioChannels);

	public native int native_recorder_encode(byte[] yuvData, byte[] sampleData, int encordSize, long timestamp);

	public native int native_recorder_encode_video(byte[] yuvData);

	public native int native_recorder_encode_audio(byte[] sampleData);

	public native int native_recorder_close();

	public native int native_recorder_uninit();
	
	public native long  native_recorder_getDuration();
	
	
	public native int native_recorder_deletePrefileTime();

	/**
	 * @return encodeRecorderFileCount
	 */
	public int getEncodeRecorderFileCount() {
		// For example, three 300 events followed by one 301 event give 2.
		return encodeRecorderFileCount;
	}
	public native int native_recorder_delete(String mVideoUrl);


	/**
	 * Static and synchronized, so native callbacks run one at a time under the class lock and the
	 * counter updates do not interleave.
	 */
	public static synchronized void postEventFromNative(Object recoder_ref, int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 6:
		case 7:
		case 8: {
			EffectDebugLog.log(TAG, "Percent " + arg1);
			// Codes 6 to 9, 100 and 400 go unchanged to mEffectListener, which only the listener
			// constructor sets; any code not listed is ignored.
			mEffectListener.onEffectDealChange(recoder_ref, what, arg1, arg2, obj);
		}
			break;
		case 9: {
			EffectDebugLog.log(TAG, "Percent " + arg1 + "what" + what);
			mEffectListener.onEffectDealChange(recoder_ref, what, arg1, arg2, obj);
		}
			break;
		case 100: {
			EffectDebugLog.log(TAG, "---->>" + what + " and " + arg1 + " and " + arg2);
			mEffectListener.onEffectDealChange(recoder_ref, what, arg1, arg2, obj);
		}
			break;
		case 300: {
			EffectDebugLog.log(TAG, "post encode complete from native, arg1=" + arg1 + ",arg2=" + arg2);
			// Only 300 and 301 change the counter, and neither one notifies the listener.
			encodeRecorderFileCount++;
		}
			break;
		case 301: {
			encodeRecorderFileCount--;
		}
			break;
		case 400: {
			EffectDebugLog.log(TAG, "Percent " + arg1 + "what" + what);
			mEffectListener.onEffectDealChange(recoder_ref, what, arg1, arg2, obj);
		}
			break;
		default:
			break;
		}
	}

}
