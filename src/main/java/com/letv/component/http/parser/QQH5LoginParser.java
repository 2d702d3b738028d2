/*
 * Reads a flat QQ H5 login reply, with no results array or sid matching, into a LoginUserInfo:
 * message and sso_tk come from the top level, account fields from the nested bean object, and
 * avatar from bean.user_connect. Any non-null reply produces an object, so callers have to inspect
 * its fields to tell success from failure.
 */
package com.letv.component.http.parser;

import android.util.Log;

import com.letv.component.http.bean.LoginUserInfo;

import org.json.JSONObject;

public class QQH5LoginParser extends LetvParser {

    @Override
    protected String getLocationData() {
        return null;
    }

    @Override
    public Object parse(Object data) throws Exception {
        // the response carries the sso token, so it is not logged
        Log.i("OpenUserParser", "response received");
        JSONObject jObject = (JSONObject) data;
        LoginUserInfo user = null;
        if (jObject != null) {
            Log.i("OpenUserParser", "uid=");
            user = new LoginUserInfo();
            if (jObject.has("message")) {
                user.message = getString(jObject, "message");
            }
            if (jObject.has("sso_tk")) {
                user.sso_tk = getString(jObject, "sso_tk");
            }

            // Without bean, uid, username, nickname and avatar stay null and status stays 0,
            // because status is read from bean rather than from the top level.
            if (jObject.has("bean")) {
                // Once bean is present, its four fields are read through the inherited helpers,
                // which decide what an absent key yields.
                JSONObject beanJsonObject = getJSONObject(jObject, "bean");
                user.uid = getString(beanJsonObject, "uid");
                user.username = getString(beanJsonObject, "username");
                user.status = getInt(beanJsonObject, "status");
                user.nickname = getString(beanJsonObject, "nickname");

                JSONObject user_connectObject = null;
                // user_connect is optional; avatar is taken only when both it and its avatar key
                // exist, and otherwise stays null.
                if (beanJsonObject.has("user_connect")) {
                    user_connectObject = beanJsonObject.getJSONObject("user_connect");
                }
                if (user_connectObject != null) {
                    if (user_connectObject.has("avatar")) {
                        user.avatar = user_connectObject.getString("avatar");
                    }
                }

            }
        }
        return user;
    }

}
