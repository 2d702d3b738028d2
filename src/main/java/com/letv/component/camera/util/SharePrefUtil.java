/*
 * Stores three integer recording settings (output format, video encoder type and audio channel
 * count) in one private preferences file. Each getter opens that file and returns -1 when its key
 * has never been written, so callers must treat -1 as unset. Each setter writes one key and
 * commits it before returning.
 */
package com.letv.component.camera.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

	/**
	 * Name of the preferences file that all six methods share; values saved under an earlier name
	 * would no longer be found if this changed.
	 */
	private final static String PARAMETER_SETTING = "parameter_setting";
	private final static String OUTPUT_FORMAT = "output_format";
	private final static String VIDEO_ENCODE_TYPE = "video_encode_type";
	private final static String AUDIO_CHANNEL = "audio_channel";

	public static int getOutPutFormat(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PARAMETER_SETTING,
				 Context.MODE_PRIVATE);
		// -1 is the default for a missing key, for example on a fresh install before any setter
		// has run.
		int type = sp.getInt(OUTPUT_FORMAT, -1);
		return type;
	}

	public static void setOutPutFormat(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(PARAMETER_SETTING,
				 Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(OUTPUT_FORMAT, type);
		// commit writes synchronously, so a getter called right after this returns sees the new
		// value.
		editor.commit();
	}
	
	public static int getVideoEncoderType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PARAMETER_SETTING,
				 Context.MODE_PRIVATE);
		int type = sp.getInt(VIDEO_ENCODE_TYPE, -1);
		return type;
	}

	public static void setVideoEncoderType(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(PARAMETER_SETTING,
				 Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(VIDEO_ENCODE_TYPE, type);
		editor.commit();
	}
	
	public static int getAudioChannels(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PARAMETER_SETTING,
				 Context.MODE_PRIVATE);
		int channels = sp.getInt(AUDIO_CHANNEL, -1);
		return channels;
	}

	public static void setAudioChannels(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(PARAMETER_SETTING,
				 Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(AUDIO_CHANNEL, type);
		editor.commit();
	}
}
