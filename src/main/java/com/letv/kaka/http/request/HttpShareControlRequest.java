/*
 * Builds the share-switch request as a path string with public parameters appended, not as a
 * bundle. The reply is parsed with LetvShareControlParser, which takes no sid.
 */
package com.letv.kaka.http.request;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.LetvShareControlParser;
import com.letv.kaka.utils.Tools;

public class HttpShareControlRequest extends HttpBaseRequest {

	
	public HttpShareControlRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		StringBuilder url = new StringBuilder("video/switch/shareopen");
		url.append(Tools.getPublicParameter(context));
		DebugLog.log("lepai", "HttpShareControlRequest:url=video/switch/shareopen"+url.toString());
		// The joined path is the second argument, and null stands in for a parameter bundle. The
		// other requests here use LetvNewHttpParameter instead.
		return new LetvHttpParameter("http://api.share.example/index.php?r=", url.toString(), null , 8194);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpShareControlRequest:sourceData="+sourceData);
		LetvShareControlParser parser = new LetvShareControlParser();
		return parser.initialParse(sourceData);
	}

}
