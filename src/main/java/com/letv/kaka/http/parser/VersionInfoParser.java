/*
 * Reads message, version string and integer type from the "single" object of a version response
 * into a VersionInfo. Null input or a response without "single" yields null rather than an empty
 * bean.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VersionInfo;

import org.json.JSONObject;

public class VersionInfoParser extends BaseParser {

    @Override
    protected String getLocationData() {
        return null;
    }

    @Override
    public Object parse(Object data) throws Exception {
        JSONObject original = (JSONObject) data;
        VersionInfo versionInfo = null;
        if (original == null)
            return versionInfo;
        if (original.has("single")) {
            JSONObject single = getJSONObject(original, "single");
            versionInfo = new VersionInfo();
            versionInfo.msg = getString(single, "msg");
            versionInfo.ver = getString(single, "ver");
            versionInfo.type = getInt(single, "type");
        }
        return versionInfo;
    }

}
