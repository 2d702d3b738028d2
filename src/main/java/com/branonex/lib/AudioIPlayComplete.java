package com.branonex.lib;

/**
 * @ClassName: AudioIPlayComplete
 * @Description: 播放结束的回调
 *
 */
interface AudioIPlayComplete {
	void onPlayComplete();
}
