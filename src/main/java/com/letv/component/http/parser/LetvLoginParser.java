/*
 * Passes the reply and the sid from its constructor to LoginUtil.parseReponseToLoginUserInfo and
 * returns that result unchanged; getLocationData supplies no local data.
 */
package com.letv.component.http.parser;

import com.letv.component.userlogin.utils.LoginUtil;

public class LetvLoginParser extends LetvParser {
    private String sid;

    public LetvLoginParser(String sid) {
        this.sid = sid;
    }

    @Override
    protected String getLocationData() {
        return null;
    }

    @Override
    public Object parse(Object data) throws Exception {
        return LoginUtil.parseReponseToLoginUserInfo(data, sid);
    }
}
