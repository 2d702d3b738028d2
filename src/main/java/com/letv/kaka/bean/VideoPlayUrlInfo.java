/*
 * Holds the play address taken from a play request's reply as a single string, which stays null
 * until set.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 播放地址 (toplay 的 data.playUrl)
 */
public class VideoPlayUrlInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String videoPlayUrl;

	public String getVideoPlayUrl() {
		return videoPlayUrl;
	}

	public void setVideoPlayUrl(String videoPlayUrl) {
		this.videoPlayUrl = videoPlayUrl;
	}
}
