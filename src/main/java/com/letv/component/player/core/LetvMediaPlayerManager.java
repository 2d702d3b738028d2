package com.letv.component.player.core;

import android.content.Context;

/**
 * 播放组件的入口：应用启动时交给它应用与渠道信息，播放器上报时带上
 */
public class LetvMediaPlayerManager {

	private static LetvMediaPlayerManager instance;

	private Context mContext;
	private String mAppKey;
	private String mAppId;
	private String mPCode;
	private String mVersion;

	public static synchronized LetvMediaPlayerManager getInstance() {
		if (instance == null) {
			instance = new LetvMediaPlayerManager();
		}
		return instance;
	}

	public void init(Context context, String appKey, String appId, String pCode, String version) {
		mContext = context.getApplicationContext();
		mAppKey = appKey;
		mAppId = appId;
		mPCode = pCode;
		mVersion = version;
	}
}
