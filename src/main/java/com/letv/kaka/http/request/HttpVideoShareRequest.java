/*
 * Builds a share request whose form fields come entirely from a Bundle handed to the
 * three-argument constructor, sends it through LetvNewHttpParameter to the upload host, and passes
 * the raw reply to ShareParser. Nothing is added to the bundle here, so the caller decides every
 * field sent.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.http.parser.ShareParser;

/**
 *  分享的请求
 *
 */
public class HttpVideoShareRequest extends HttpBaseRequest {

	/**
	 * Set only by the three-argument constructor; the two-argument constructor leaves it null.
	 */
	private Bundle bundle;

	public HttpVideoShareRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	}

	public HttpVideoShareRequest(Context context, TaskCallBack taskCallBack, Bundle parems) {
		super(context, taskCallBack);
		bundle = parems;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		// The params argument is ignored; the stored bundle is passed as given, with an empty path
		// after the base URL.
		LetvNewHttpParameter letvHttpParameter = new LetvNewHttpParameter(context, "http://api.upload.example", "", bundle, 8193);
		return letvHttpParameter;
	}

	@Override
	public LetvBaseBean parseData(String result) throws Exception {
		Log.i("share", "share--response:" + result);
		ShareParser parser = new ShareParser();
		LetvBaseBean data = parser.initialParse(result);
		return data;
	}

}
