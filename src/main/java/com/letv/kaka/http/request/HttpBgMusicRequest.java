/*
 * Requests the background music list and reconciles it with a copy cached in the app cache
 * directory under the name "music". parseData parses both the server text and the cached text and
 * returns the one that applies. It rewrites the cache with the server text when the cache is
 * absent or its version differs.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.bean.BGMusic;
import com.letv.kaka.http.parser.MusicParser;
import com.letv.kaka.utils.FileUtil;

import java.io.File;

/**
 * 背景音乐信息列表
 * 
 */
public class HttpBgMusicRequest extends HttpBaseRequest {
	private String version;
	private Context context;

	
	public HttpBgMusicRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	public HttpBgMusicRequest(Context context, TaskCallBack mTaskCallBack, String version){
		super(context, mTaskCallBack);
		this.context = context;
		this.version = version;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		String sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "globalSource");
		bundle.putString("sid", sid);
		return new LetvNewHttpParameter(context, "http://api.video.example","",bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		Log.i("newLoad","upload status result:"+sourceData);
		MusicParser parser = new MusicParser();
		BGMusic dataServer = parser.parse(sourceData);
		BGMusic dataLocal = null;
		// This path must match the directory and file name passed to FileUtil.newFile below, or
		// the cached copy is never found.
		String localPath = context.getCacheDir().getPath()+File.separator+"music";
		String localData = FileUtil.readFileContent(localPath);
		if(!TextUtils.isEmpty(localData)){
			dataLocal = parser.parse(localData);
		}
		// 本地缓存与服务器版本一致时使用本地缓存，否则用服务器数据更新缓存
		if(dataLocal == null && dataServer == null){
			return null;
		}else if (dataLocal == null && dataServer != null){
			FileUtil.newFile(context.getCacheDir().getPath(),"music", sourceData);
			return dataServer;
		}else if (dataLocal !=null && dataServer !=null && dataLocal.version == dataServer.version){
			return dataLocal;
		}else if (dataLocal != null && dataServer == null){
			return dataLocal;
		}else{
			FileUtil.newFile(context.getCacheDir().getPath(),"music", sourceData);
			return dataServer;
		}
	}

}
