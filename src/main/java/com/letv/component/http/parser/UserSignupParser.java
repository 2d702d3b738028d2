/*
 * Maps a successful signup reply to a UserSignup holding the uid from its single object; failure
 * replies take the inherited ServerError path.
 */
package com.letv.component.http.parser;

import com.letv.component.http.bean.UserSignup;

import org.json.JSONObject;

public class UserSignupParser extends BaseParser {

    @Override
    public Object parseSuccessDate(Object data) throws Exception {
        JSONObject jsonObject = (JSONObject) data;
        UserSignup userSignup = null;
        // Both null input and a reply without single return null, so callers cannot tell these two
        // cases apart from the result.
        if (jsonObject == null) {
            return null;
        }
        /*以下获取的都是次json对象的子json对象*/
        if (jsonObject.has("single")) {
            JSONObject jsonSingle = getJSONObject(jsonObject, "single");
            userSignup = new UserSignup();
            userSignup.uid = getString(jsonSingle, "uid");
        }
        return userSignup;
    }

}
