/*
 * A parser whose parse returns null for any input and which reports no location data.
 */
package com.letv.kaka.http.parser;

public class TempParser extends BaseParser {

	private static final long serialVersionUID = -3869526334676678033L;

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		return null;
	}

}
