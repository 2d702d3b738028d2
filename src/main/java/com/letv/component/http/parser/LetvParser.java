/*
 * Both constructors only forward to the parent parser, passing the int argument through unchanged.
 */
package com.letv.component.http.parser;

/**
 * 与 com.letv.kaka.http.parser.LetvParser 相同, 组件的解析类从这里继承
 */
public abstract class LetvParser extends com.letv.kaka.http.parser.LetvParser {

	public LetvParser() {
		super();
	}

	public LetvParser(int from) {
		super(from);
	}
}
