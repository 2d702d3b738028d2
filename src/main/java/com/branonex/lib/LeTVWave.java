package com.branonex.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * @ClassName: LeTVWave
 * @Description: 把applyCode生成一秒的声波（WAV：44字节头，44100Hz，单声道，16位）
 *
 *               One second holds 12 tones of 3675 samples each: a sync tone, the code's ten
 *               decimal digits (zero-padded) and a check digit (digit sum mod 10). Digit d sounds
 *               at 17000 + 200 * d Hz, the sync tone at 19500 Hz. AudioPlayer loops the second.
 */
final class LeTVWave {

	private static final LeTVWave mLeTVWave = new LeTVWave();

	private static final int WAV_HEADER_BYTES = 44;
	private static final int SYMBOLS = 12;
	private static final int SYMBOL_SAMPLES = AudioParam.AUDIO_PARAM_FREQUENCY / SYMBOLS;
	private static final int SYNC_FREQUENCY = 19500;
	private static final int DIGIT_FREQUENCY = 17000;
	private static final int DIGIT_FREQUENCY_STEP = 200;
	/** Samples of fade in and out at each tone's edges, so the tones join without clicks. */
	private static final int RAMP_SAMPLES = 220;
	private static final double AMPLITUDE = 0.5 * Short.MAX_VALUE;

	private LeTVWave() {
	}

	static LeTVWave getInstance() {
		return mLeTVWave;
	}

	/**
	 * @return the wave, header first; null when there is no code to play (0 or less)
	 */
	short[] genLetvWave(int applyCode) {
		if (applyCode <= 0) {
			return null;
		}
		String digits = String.format("%010d", applyCode);
		int[] frequencies = new int[SYMBOLS];
		int check = 0;
		frequencies[0] = SYNC_FREQUENCY;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(i) - '0';
			check += digit;
			frequencies[i + 1] = DIGIT_FREQUENCY + DIGIT_FREQUENCY_STEP * digit;
		}
		frequencies[SYMBOLS - 1] = DIGIT_FREQUENCY + DIGIT_FREQUENCY_STEP * (check % 10);

		int samples = SYMBOLS * SYMBOL_SAMPLES;
		short[] wave = new short[WAV_HEADER_BYTES / 2 + samples];
		writeHeader(wave, samples * 2);
		int n = WAV_HEADER_BYTES / 2;
		for (int s = 0; s < SYMBOLS; s++) {
			double step = 2 * Math.PI * frequencies[s] / AudioParam.AUDIO_PARAM_FREQUENCY;
			for (int i = 0; i < SYMBOL_SAMPLES; i++) {
				int edge = Math.min(i, SYMBOL_SAMPLES - 1 - i);
				double gain = edge < RAMP_SAMPLES ? (double) edge / RAMP_SAMPLES : 1;
				wave[n++] = (short) (AMPLITUDE * gain * Math.sin(step * i));
			}
		}
		return wave;
	}

	/**
	 * RIFF/WAVE header of a 16-bit mono PCM file, little-endian, packed into the first 22 shorts.
	 */
	private void writeHeader(short[] wave, int dataBytes) {
		ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(AudioParam.AUDIO_PARAM_FREQUENCY)
				.putInt(AudioParam.AUDIO_PARAM_FREQUENCY * AudioParam.AUDIO_PARAM_SAMPLE_BIT)
				.putShort((short) AudioParam.AUDIO_PARAM_SAMPLE_BIT).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataBytes);
		header.flip();
		header.asShortBuffer().get(wave, 0, WAV_HEADER_BYTES / 2);
	}
}
