/*
 * Lets a caller pass a plain HashMap: a map that is already a LetvBaseParameter goes straight to
 * execute, and any other is copied into a new parameter object whose combineParams returns itself.
 */
package com.letv.push.http.common;

import android.content.Context;

import com.letv.push.http.parameter.LetvBaseParameter;

import java.util.HashMap;

/**
 * Request that can also be started with a plain name-to-value map.
 */
public abstract class LetvTeleHttpAsyncRequest extends LetvHttpAsyncRequest {

	public LetvTeleHttpAsyncRequest(Context mContext, TaskCallBack callBack) {
		super(mContext, callBack);
	}

	public final void execute(HashMap<String, String> params) {
		if (params instanceof LetvBaseParameter) {
			execute((LetvBaseParameter) params);
			return;
		}
		LetvBaseParameter parameter = new LetvBaseParameter() {
			private static final long serialVersionUID = 1L;

			@Override
			public LetvBaseParameter combineParams() {
				return this;
			}
		};
		// A null map gives an empty parameter set, where putAll(null) would throw.
		if (params != null) {
			parameter.putAll(params);
		}
		execute(parameter);
	}
}
