/*
 * Integer codes for three video modes: short, long, and short soft.
 */
package com.letv.component.camera.util;

public class CameraConstants {

	public final static int SHORT_VIDEO = 1;
	public final static int LONG_VIDEO = 2;
	public final static int SHORT_VIDEO_SOFT = 3;

}
