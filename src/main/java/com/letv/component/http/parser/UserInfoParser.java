/*
 * Turns the success branch of a state-flagged user-info reply into a UserInfo, reading each
 * profile string from the nested single object. BaseParser.parse calls it when the saved state is
 * y; failure replies go to the inherited ServerError mapping.
 */
package com.letv.component.http.parser;

import com.letv.component.http.bean.UserInfo;

import org.json.JSONObject;

public class UserInfoParser extends BaseParser {

    @Override
    public Object parseSuccessDate(Object data) throws Exception {
        JSONObject jsonObject = (JSONObject) data;
        UserInfo userInfo = null;
        // A null argument or a reply without single yields null rather than an empty UserInfo.
        if (jsonObject != null) {
            /*以下获取的都是次json对象的子json对象*/
            if (jsonObject.has("single")) {
                JSONObject jsonSingle = getJSONObject(jsonObject, "single");

                // Each field is copied from the key of the same name through the inherited
                // getString; user_birthday is not read and stays null.
                userInfo = new UserInfo();
                userInfo.user_id = getString(jsonSingle, "user_id");
                userInfo.user_mail = getString(jsonSingle, "user_mail");
                userInfo.user_name = getString(jsonSingle, "user_name");
                userInfo.user_nick = getString(jsonSingle, "user_nick");
                userInfo.user_passport_id = getString(jsonSingle, "user_passport_id");
                userInfo.user_pic = getString(jsonSingle, "user_pic");
                userInfo.user_pic_big = getString(jsonSingle, "user_pic_big");
                userInfo.user_pic_middle = getString(jsonSingle, "user_pic_middle");
                userInfo.user_pic_small = getString(jsonSingle, "user_pic_small");
                userInfo.user_sex = getString(jsonSingle, "user_sex");
                userInfo.user_tel = getString(jsonSingle, "user_tel");
                userInfo.user_tel_state = getString(jsonSingle, "user_tel_state");
                userInfo.user_time = getString(jsonSingle, "user_time");
            }
        }
        return userInfo;
    }

}
