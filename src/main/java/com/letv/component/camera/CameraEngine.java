package com.letv.component.camera;

/**
 * 摄像引擎。应用启动时按所选分辨率设好默认预览尺寸，录制与裁剪都按它出片。
 */
public class CameraEngine {

	public static int CAMERA_DEFAULT_PREVIEWSIZE_WIDTH = 640;
	public static int CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT = 480;
}
