package com.letv.push.http.bean;

/**
 * Reply whose data is one object.
 */
public class CommonResponse<T> extends LetvBaseBean<T> {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public boolean isDataValid() {
		return data != null;
	}
}
