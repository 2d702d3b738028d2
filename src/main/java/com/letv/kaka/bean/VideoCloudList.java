/*
 * A list of VideoInfo that also carries a total count and an end flag alongside its elements.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class VideoCloudList extends ArrayList<VideoInfo> implements LetvBaseBean {

	private static final long serialVersionUID = 5603192680969471987L;
	public int total;
	public boolean end;

}
