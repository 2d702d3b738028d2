/*
 * Holds a list of UploadState entries; the constructor leaves the list null.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.List;

public class StatueList implements LetvBaseBean {

	public List<UploadState> list;

	public StatueList() {
		super();
	}
}
