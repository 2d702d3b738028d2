/*
 * Package-private base that fixes both the read timeout and the connect timeout at 10 * 1000 for
 * every push HTTP request built on the async request class.
 */
package com.letv.push.http.request;

import android.content.Context;

import com.letv.push.http.common.LetvTeleHttpAsyncRequest;
import com.letv.push.http.common.TaskCallBack;

abstract class LetvHttpBaseRequest extends LetvTeleHttpAsyncRequest {

	public LetvHttpBaseRequest(Context mContext, TaskCallBack callback) {
		super(mContext, callback);
	}

	@Override
	protected int getReadTimeOut() {
		return 10 * 1000;
	}

	@Override
	protected int getConnectTimeOut() {
		return 10 * 1000;
	}
}
