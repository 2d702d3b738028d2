/*
 * Holds a device user id and, when combineParams runs, writes it into the inherited parameter map
 * under the "userid" key, then returns itself.
 */
package com.letv.push.http.parameter;

public class QueryDevInfoParameter extends LetvBaseParameter {

	private static final long serialVersionUID = 1L;

	/**
	 * 设备userid
	 */
	private final String USER_ID = "userid";
	private final String userId;

	public QueryDevInfoParameter(String userId) {
		this.userId = userId;
	}

	@Override
	public LetvBaseParameter combineParams() {
		put(USER_ID, userId);
		return this;
	}
}
