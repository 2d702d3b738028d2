package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.bean.StateSimpleInfo;

/**
 * Sends the updateUserInfo command to the moments API and returns the raw reply text wrapped in a
 * StateSimpleInfo, without parsing it. Only the uid is required, and each profile field is sent
 * only when its argument is non-null. Because parseData does not use sid, the two methods share no
 * state that matters.
 */
@SuppressWarnings("rawtypes")
public class HttpUpdateUserInfoRequest extends HttpBaseRequest {
    private Context context;
    private String  sid;

    public HttpUpdateUserInfoRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
        this.context = context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {

        Bundle bundle = new Bundle();
        // sid is stored in a field, but parseData never uses it here.
        sid = String.valueOf(System.currentTimeMillis());

        bundle.putString("cmd", "updateUserInfo");
        bundle.putString("sid", sid);
        // uid must be non-null, because toString is called on it directly.
        bundle.putString("uid", params[0].toString());
        // params must still contain five elements even when the optional fields are null, because
        // each slot is read by index; a null slot leaves its key out of the request, so the server
        // gets only the changed fields.
        if (params[1] != null) {
            bundle.putString("gender", params[1].toString());
        }
        if (params[2] != null) {
            bundle.putString("nickName", params[2].toString());
        }
        if (params[3] != null) {
            bundle.putString("city", params[3].toString());
        }
        if (params[4] != null) {
            bundle.putString("address", params[4].toString());
        }

        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        // The caller receives the unparsed response text and must interpret the result itself.
        StateSimpleInfo stateSimpleInfo = new StateSimpleInfo();
        stateSimpleInfo.setReturnStateString(result);
        return stateSimpleInfo;
    }
}
