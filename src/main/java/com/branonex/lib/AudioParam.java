/*
 * Holds audio format settings as package-visible fields, plus default constants for sample rate,
 * sample size and channel count.
 */
package com.branonex.lib;

/**
 * Audio Configuration Info.
 */
public class AudioParam {
	
	int mFrequency;
	
	int mSampBit;
	
	int mChannel;
	
	/**
	 * AudioParam Initial Properties.
	 */
	public static final int AUDIO_PARAM_FREQUENCY = 44100;
	
	public static final int AUDIO_PARAM_SAMPLE_BIT = 2;
	
	public static final int AUDIO_PARAM_CHANNEL = 2;
}
