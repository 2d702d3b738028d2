/*
 * Holds a third-party login url; ThirdLoginUrlReponseParser creates it only when the reply
 * contains a url.
 */
package com.letv.component.http.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class ThirdLoginUrlInfo implements LetvBaseBean {

    private static final long serialVersionUID = -2175423527367966638L;
    public String url;
}
