/*
 * Minimal BaseParser whose success branch yields null; failure replies still become a ServerError
 * through the inherited parseErrorDate.
 */
package com.letv.component.http.parser;

public class TempParser extends BaseParser {

	private static final long serialVersionUID = -3869526334676678033L;

	@Override
	public Object parseSuccessDate(Object data) throws Exception {
		return null;
	}

}
