package com.letv.push.http.parameter;

import java.util.HashMap;

/**
 * Request parameters, name to value. combineParams puts the subclass's values in and returns
 * this map.
 */
public abstract class LetvBaseParameter extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public abstract LetvBaseParameter combineParams();
}
