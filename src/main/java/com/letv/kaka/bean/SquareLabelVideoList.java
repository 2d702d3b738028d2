/*
 * The list itself holds VideoDetailInfo items, with a count and last request time carried as extra
 * fields.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class SquareLabelVideoList extends ArrayList<VideoDetailInfo> implements LetvBaseBean{

	private static final long serialVersionUID = -1968721310693377314L;
	
	public int count;
	public long lastRequestTime;
	
}
