/*
 * Reads a flat token reply, with no results array or sid lookup, into a WxTokenInfo, copying
 * access_token and openid when they are present.
 */
package com.letv.component.http.parser;

import android.util.Log;

import com.letv.component.http.bean.WxTokenInfo;

import org.json.JSONObject;

public class GetWxTokenParser extends LetvParser {


    @Override
    protected String getLocationData() {
        return null;
    }

    @Override
    public Object parse(Object data) throws Exception {
        // the response carries the access token, so it is not logged
        Log.i("LetvAccountLogin", "response received");
        JSONObject jObject = (JSONObject) data;
        WxTokenInfo user = null;
        if (jObject != null) {

            // An object is returned for any non-null reply, even one with neither key, so callers
            // have to check access_token for null.
            user = new WxTokenInfo();
            if (jObject.has("access_token")) {
                user.access_token = getString(jObject, "access_token");
            }

            if (jObject.has("openid")) {
                user.openid = getString(jObject, "openid");
            }

        }
        return user;
    }

}
