/*
 * Versioned response holding a list of DataList groups.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class Data implements LetvBaseBean{
	public long version;
	public ArrayList<DataList> dataList;
}
