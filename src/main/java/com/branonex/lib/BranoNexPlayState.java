package com.branonex.lib;

/**
 * @ClassName: BranoNexPlayState
 * @Description: 当前SoundInkTV音乐播放状态
 *
 */
class BranoNexPlayState {

	/**
	 * True from a launched start until it is stopped. Accessed under the helper's lock on this
	 * object.
	 */
	private boolean isAudioTrackShouldPlay;

	/**
	 * @return the isAudioTrackShouldPlay
	 */
	boolean isAudioTrackShouldPlay() {
		return isAudioTrackShouldPlay;
	}

	/**
	 * @param isAudioTrackShouldPlay
	 *            the isAudioTrackShouldPlay to set
	 */
	void setAudioTrackShouldPlay(boolean isAudioTrackShouldPlay) {
		this.isAudioTrackShouldPlay = isAudioTrackShouldPlay;
	}

}
