package com.letv.push.http.model;

import com.letv.push.http.bean.LetvBaseBean;

/**
 * Result of one request: dataType tells how it ended (259 parsed, 258 request failed, 272 no
 * network, 263 parse failed), sourceData is the raw reply and dataEntity the parsed one.
 */
public class LetvDataHull {

	public int dataType;

	public int requestType;

	public String sourceData;

	public String requestUrl;

	public LetvBaseBean dataEntity;
}
