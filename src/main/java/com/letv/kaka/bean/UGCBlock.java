/*
 * Holds a timer string together with a list of UGCVideoInfo entries; the setters store the given
 * references as they are.
 */
package com.letv.kaka.bean;

import java.util.ArrayList;

public class UGCBlock {
	private String mTimer;
	private ArrayList<UGCVideoInfo> videos;

	public String getTimer() {
		return mTimer;
	}

	public void setTimer(String timer) {
		this.mTimer = timer;
	}

	public ArrayList<UGCVideoInfo> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<UGCVideoInfo> videos) {
		this.videos = videos;
	}

}
