package com.letv.push.http.bean;

import java.util.List;

/**
 * Reply whose data is a list of objects.
 */
public class CommonListResponse<T> extends LetvBaseBean<T> {

	private List<T> data;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	public boolean isDataValid() {
		return data != null;
	}
}
