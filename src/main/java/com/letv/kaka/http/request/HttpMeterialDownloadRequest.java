/*
 * Fetches the material list for the given version and compares it with the copy in the "material"
 * file under the app cache directory. It returns whichever Data should be used. The cache file is
 * rewritten only when no cached copy parses or the versions differ; otherwise the cached copy is
 * returned.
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
import com.letv.kaka.bean.Data;
import com.letv.kaka.http.parser.MaterialParser;
import com.letv.kaka.utils.FileUtil;

import java.io.File;

public class HttpMeterialDownloadRequest extends HttpBaseRequest {
	private int pageNum;
	private Context context;
	/**
	 * Sent as the version parameter; the two-argument constructor leaves it null.
	 */
	private String version;

	public HttpMeterialDownloadRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	public HttpMeterialDownloadRequest(Context context, TaskCallBack taskCallBack, String version) {
		super(context, taskCallBack);
		this.context = context;
		this.version = version;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		bundle.putString("cmd", "sourceList");
		bundle.putString("sid", String.valueOf(System.currentTimeMillis()));
		bundle.putString("version", version);
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		Log.i("material", "--" + sourceData);
		MaterialParser parser = new MaterialParser();
		Data newdata = parser.parse(sourceData);
		String result = FileUtil.readFileContent(context.getCacheDir().getPath() + File.separator + "material");
		Log.i("material", "result--" + sourceData);
		Data olddata = null;
		// An empty or absent cache file leaves olddata null, which leads to the first-fetch
		// branches below.
		if (!TextUtils.isEmpty(result)) {
			olddata = parser.parse(result);
		}
		// If both parses are null, null is returned. If only the fetched data exists, it is
		// written and returned. If both exist with versions equal under ==, the cached data is
		// returned untouched. If only cached data exists, it is returned. Otherwise the fetched
		// reply is written and returned. Example: cached version 3 with fetched 3 keeps the cached
		// copy, while fetched 4 overwrites the file.
		if (olddata == null && newdata == null) {
			newdata = null;
		} else if (olddata == null && newdata != null) {
			FileUtil.newFile(context.getCacheDir().getPath(), "material", sourceData);
		} else if (olddata != null && newdata != null && olddata.version == newdata.version) {
			newdata = olddata;
		} else if (olddata != null && newdata == null) {
			newdata = olddata;
		} else {
			FileUtil.newFile(context.getCacheDir().getPath(), "material", sourceData);
		}
		return newdata;
	}

}
