/*
 * Holds a name, singer and unique name for one entry as public fields.
 */
package com.letv.kaka.bean;

public class KlokBean {
	public String name;
	public String singer;
	public String uniqueName;
}
