/*
 * A list of Watermark entries, each a plain pair of an integer id and a picture string.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class WatermarkList extends ArrayList<WatermarkList.Watermark> implements LetvBaseBean {

	private static final long serialVersionUID = -1546647782169448991L;

	public static class Watermark {
		
		public int id;
		public String pic;
	}

}
