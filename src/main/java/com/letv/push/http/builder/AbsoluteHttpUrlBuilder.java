/*
 * Produces a request URL from the inherited domain followed by "&" and the parameter string from
 * buildParameter. The baseUrl given to the constructor plays no part in buildUrl here.
 */
package com.letv.push.http.builder;

import com.letv.push.http.parameter.LetvBaseParameter;

public class AbsoluteHttpUrlBuilder extends HttpUrlBuilder {

    public AbsoluteHttpUrlBuilder(String domain, String baseUrl,
            LetvBaseParameter p, int type) {
        super(domain, baseUrl, p, type);
    }

    @Override
    public StringBuilder buildParameter() {
        return super.buildParameter();
    }

    @Override
    public String buildUrl() {
        String parList = buildParameter().toString();
        StringBuilder strBuilder = new StringBuilder(String.valueOf(domain));
        strBuilder.append("&").append(parList);
        return strBuilder.toString();
    }

}
