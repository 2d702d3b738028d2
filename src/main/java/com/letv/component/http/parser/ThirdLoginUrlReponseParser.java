/*
 * Extracts a third-party login url from a batched reply whose results array holds entries tagged
 * with an sid. The entry matching the constructor's sid must carry a data object with a url key,
 * and only then is a ThirdLoginUrlInfo built around that url. Every other case returns null: a
 * null reply, no results array, no match, no data object, or a data object without a url.
 */
package com.letv.component.http.parser;

import android.util.Log;

import com.letv.component.http.bean.ThirdLoginUrlInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdLoginUrlReponseParser extends LetvParser {
    private String sid;

    public ThirdLoginUrlReponseParser(String sid) {
        this.sid = sid;
    }

    @Override
    protected String getLocationData() {
        return null;
    }

    @Override
    public Object parse(Object data) throws Exception {
        Log.i("AuthListener", "response=" + data);
        JSONObject jObject = (JSONObject) data;
        ThirdLoginUrlInfo user = null;
        if (jObject != null) {

            JSONArray JsonList = null;
            if (jObject.has("results")) {
                JsonList = jObject.getJSONArray("results");
            }
            JSONObject myJson = null;
            if (JsonList != null) {
                for (int i = 0; i < JsonList.length(); i++) {
                    myJson = (JSONObject) JsonList.get(i);
                    if (myJson != null) {
                        // get throws JSONException when an entry lacks an sid key, and a
                        // non-String sid never matches.
                        if (myJson.get("sid").equals(sid)) {
                            break;
                        } else {
                            // Resetting here keeps a non-matching last entry from being used when
                            // no sid matches.
                            myJson = null;
                            continue;
                        }
                    }
                }
            }

            JSONObject userJsonObject = null;
            if (myJson != null && myJson.has("data")) {
                userJsonObject = myJson.getJSONObject("data");
            }

            // A data object without a url makes the method return null immediately, the same
            // result as a missing match; a url that is present is stored even when it is an empty
            // string.
            if (userJsonObject != null) {
                String url = null;
                if (userJsonObject.has("url")) {
                    url = userJsonObject.getString("url");
                    Log.i("AuthListener", "response=" + url);
                } else {
                    return null;
                }

                user = new ThirdLoginUrlInfo();
                user.url = url;

            }
        }
        return user;
    }

}
