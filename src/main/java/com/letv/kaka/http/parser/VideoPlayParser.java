/*
 * Reads a play URL and a numeric vid, taken as a long, from the "single" object of the response
 * into a VideoInfo. Null input or a response without "single" yields null.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoInfo;

import org.json.JSONObject;

public class VideoPlayParser extends BaseParser {

    @Override
    protected String getLocationData() {
        return null;
    }

    @Override
    public Object parse(Object data) throws Exception {
        JSONObject original = (JSONObject) data;
        VideoInfo videoInfo = null;
        if (original == null)
            return videoInfo;
        if (original.has("single")) {
            JSONObject single = getJSONObject(original, "single");
            videoInfo = new VideoInfo();
            videoInfo.playurl = getString(single, "playurl");
            videoInfo.vid = getLong(single, "vid");
        }
        return videoInfo;
    }

}
