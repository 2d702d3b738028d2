package com.letv.kaka.play;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 背景音乐试听
 */
public class Mp3Player {

	private MediaPlayer mPlayer;
	/**
	 * Told when a track ends, if the owner given to the constructor listens for that.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener;

	public Mp3Player(Object owner) {
		if (owner instanceof MediaPlayer.OnCompletionListener) {
			mCompletionListener = (MediaPlayer.OnCompletionListener) owner;
		}
	}

	/**
	 * Plays the file from position (ms). A file that cannot be opened plays nothing.
	 */
	public void playMusic(String path, int position) {
		stopMusic();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
			return;
		}
		if (mCompletionListener != null) {
			mPlayer.setOnCompletionListener(mCompletionListener);
		}
		if (position > 0) {
			mPlayer.seekTo(position);
		}
		mPlayer.start();
	}

	public void stopMusic() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}
}
