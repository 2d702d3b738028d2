/*
 * Pairs an image path with a scale rate, both set by the constructor.
 */
package com.letv.kaka.bean;

public class BitmapBean {
	public String path;
	public float scaleRate;//比例

	public BitmapBean(String path, float scaleRate) {
		super();
		this.path = path;
		this.scaleRate = scaleRate;
	}
}
