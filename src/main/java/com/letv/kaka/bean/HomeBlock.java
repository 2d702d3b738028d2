package com.letv.kaka.bean;

import java.util.ArrayList;

/**
 * Same holder as UGCBlock, for the home list's VideoInfo entries; both fields stay null until their
 * setters are called.
 */
public class HomeBlock {
	private String mTimer;
	private ArrayList<VideoInfo> videos;

	public String getTimer() {
		return mTimer;
	}

	public void setTimer(String timer) {
		this.mTimer = timer;
	}

	public ArrayList<VideoInfo> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoInfo> videos) {
		this.videos = videos;
	}

}
