/*
 * Returns the object handed to parse unchanged and supplies no local fallback data.
 */
package com.letv.kaka.http.parser;

public class DeleteVideoParser extends LetvParser {

	private String sid;
	public DeleteVideoParser(String sid){
		this.sid=sid;
	}
	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		return objParams;
	}

}
