/*
 * Group with an int id and a sort label over a list of Source entries.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class DataList implements LetvBaseBean {
	public int id;
	public String sourceSort;
	public ArrayList<Source> sourceList;
}
