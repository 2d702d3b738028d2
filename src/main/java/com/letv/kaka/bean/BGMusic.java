/*
 * Background-music response: a version number and its list of Music entries.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class BGMusic implements LetvBaseBean{//背景音乐集合
	public long version;
	public ArrayList<Music> dataList;
}
