/*
 * Reports one material's status together with device details, and parses the reply with
 * ReportMaterialParser under the sid sent.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.ReportMaterialParser;

public class HttpReportMaterialRequest extends HttpBaseRequest {
	private String sid;
	private Context context;

	public HttpReportMaterialRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		// A new time-based sid is made on each call, and parseData uses the latest one.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "sourceStatus");
		bundle.putString("sid", sid);
        // The first six values are read by position as sourceId, gpu, memory, sdk, gmem and core.
        // Fewer than six throws ArrayIndexOutOfBoundsException, and a null entry throws
        // NullPointerException.
        String sourceId = params[0].toString();
        String gpu = params[1].toString();
        String memory = params[2].toString();
        String sdk = params[3].toString();
        String gmem = params[4].toString();
        String core = params[5].toString();
		bundle.putString("sourceId", sourceId);
		bundle.putString("gpu", gpu);
        bundle.putString("memory", memory);
		bundle.putString("sdk", sdk);
        bundle.putString("gmem", gmem);
        bundle.putString("core", core);
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpStartupRequest:sourceDatat="+sourceData);
		ReportMaterialParser parser = new ReportMaterialParser(sid);
		return parser.initialParse(sourceData);
	}

}
