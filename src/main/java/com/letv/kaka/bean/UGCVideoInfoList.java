/*
 * One page of the user's video list. The videos are the list's own elements, while page, pageSize
 * and total carry the paging data and are set separately. Nothing here checks that size() agrees
 * with pageSize or total.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;
import java.util.ArrayList;

/**
 * 用户视频列表 (video/ugc 的 list)
 */
public class UGCVideoInfoList extends ArrayList<UGCVideoInfo> implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private int page;
	private int pageSize;
	/**
	 * Total stays 0 until setTotal is called, whatever the list holds.
	 */
	private int total;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
