/*
 * Manages a single android.hardware.Camera for recording. startPreview opens the current camera
 * when it is closed, chooses a preview size close to the default area in NV21 with continuous
 * video focus, binds it to a lazily made CameraSurfaceView, and lets the controller's recorder
 * initialise before the preview starts. setPreviewCallback must then be called to keep each frame
 * for getFrameData and to notify the listener. switchCamera closes the camera and reopens the
 * other facing one. Flash, focus, metering and zoom each read, change and write back the camera
 * parameters, and each does nothing while the camera is closed.
 */
package com.letv.component.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;

import com.letv.component.camera.recoder.BaseRecoder;
import com.letv.component.camera.util.CameraDebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the camera: opens it on the preview surface, keeps the latest preview frame for the
 * recorder, and carries out switch, flash, focus, metering and zoom.
 */
@SuppressWarnings("deprecation")
public class CameraEngine {

    private static final String TAG = "CameraEngine";

    /**
     * The preview size asked of the camera, landscape. LepaiApplication sets it at start-up.
     */
    public static int CAMERA_DEFAULT_PREVIEWSIZE_WIDTH = 640;
    /**
     * Both defaults are public and non-final. A change takes effect at the next openCamera, and in
     * getPreviewSize while no size has been chosen yet.
     */
    public static int CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT = 480;

    public interface PreviewCallBackListener {
        /**
         * Carries no data; the frame can be read with getFrameData when this is called.
         */
        void onPreviewFrame();
    }

    private CameraRecorderController controller;
    private Context context;
    private int videoType;
    private Camera camera;
    /**
     * The facing constant is used as the id passed to Camera.open; it changes only when an open
     * succeeds or when switchCamera flips it.
     */
    private int currentCameraId = CameraInfo.CAMERA_FACING_BACK;
    private CameraSurfaceView cameraSurfaceView;
    private int[] previewSize;
    /**
     * Replaced on every preview frame with the array the camera passed in, as it is.
     */
    private byte[] frameData;
    private PreviewCallBackListener previewCallBackListener;

    public CameraEngine(CameraRecorderController controller, Context context, int videoType) {
        this.controller = controller;
        this.context = context;
        this.videoType = videoType;
    }

    public CameraSurfaceView getCameraSurfaceView() {
        // Made once and reused, so a switched camera shows on the same surface.
        if (cameraSurfaceView == null) {
            cameraSurfaceView = new CameraSurfaceView(context, this);
        }
        return cameraSurfaceView;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the current camera if it is closed, shows its preview on the surface and lets the
     * recorder attach to it before the preview starts.
     */
    public synchronized void startPreview() {
        // Opens the camera only when it is closed. If the open fails, no preview starts and the
        // caller is told nothing.
        if (camera == null && !openCamera(currentCameraId)) {
            return;
        }
        try {
            // A failed surface bind is only logged, and the preview still starts.
            camera.setPreviewDisplay(getCameraSurfaceView().getSurfaceHolder());
        } catch (IOException e) {
            CameraDebugLog.log(TAG, "setPreviewDisplay failed: " + e.getMessage());
        }
        BaseRecoder recoder = controller.getRecoder();
        if (recoder != null) {
            // Runs on every startPreview, including the one inside switchCamera, and always before
            // the new preview starts.
            recoder.initlize();
        }
        camera.startPreview();
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            // Clearing the callback first stops frames from arriving during and after the stop.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes the next startPreview open the camera again.
            camera = null;
            CameraDebugLog.log(TAG, "camera closed");
        }
    }

    private boolean openCamera(int cameraId) {
        try {
            // Camera.open throws a RuntimeException when the camera is missing or in use; that
            // becomes a false return.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            CameraDebugLog.log(TAG, "open camera " + cameraId + " failed: " + e.getMessage());
            camera = null;
            return false;
        }
        Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        // With no supported sizes the camera keeps its own preview size, and previewSize keeps its
        // earlier value.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            previewSize = new int[] { size.width, size.height };
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        // The screens are portrait and camera sensors landscape.
        camera.setDisplayOrientation(90);
        currentCameraId = cameraId;
        CameraDebugLog.log(TAG, "camera " + cameraId + " open, videoType " + videoType);
        return true;
    }

    /**
     * The supported size equal to the default size, or else the one closest to it in area.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            // With a 640x480 default (area 307200) and only 1280x720 and 352x288 on offer, 352x288
            // wins because it is off by 205824 against 614400. On a tie the earlier size stays.
            int target = CAMERA_DEFAULT_PREVIEWSIZE_WIDTH * CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;
            for (Camera.Size size : sizes) {
                if (size.width == CAMERA_DEFAULT_PREVIEWSIZE_WIDTH && size.height == CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT) {
                    return size;
                }
                if (best == null || Math.abs(size.width * size.height - target) < Math.abs(best.width * best.height - target)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * {width, height} of the preview, landscape. Before the camera is open, the default size.
     */
    public int[] getPreviewSize() {
        if (previewSize == null) {
            // Before the camera opens this is a new array; afterwards each call returns the same
            // stored array, so callers must not change it.
            return new int[] { CAMERA_DEFAULT_PREVIEWSIZE_WIDTH, CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT };
        }
        return previewSize;
    }

    /**
     * The latest preview frame (NV21), or null before the first frame.
     */
    public byte[] getFrameData() {
        return frameData;
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    /**
     * Closes the current camera and opens the other one on the same surface. Returns the id of
     * the camera now in use, unchanged when there is only one.
     */
    public int switchCamera() {
        if (Camera.getNumberOfCameras() > 1) {
            closeCamera();
            // The flip happens before the open. If the other camera fails to open, the flipped id
            // is still returned and camera stays null.
            currentCameraId = (currentCameraId == CameraInfo.CAMERA_FACING_BACK) ? CameraInfo.CAMERA_FACING_FRONT
                    : CameraInfo.CAMERA_FACING_BACK;
            startPreview();
        }
        return currentCameraId;
    }

    public boolean isFrontCamera() {
        CameraInfo info = new CameraInfo();
        // Reads the static camera info, so this works while the camera is closed.
        Camera.getCameraInfo(currentCameraId, info);
        return info.facing == CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isSupportedFlashMode() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // Only torch counts as flash support, because setCameraFlashMode uses torch to turn the
        // light on.
        return modes != null && modes.contains(Parameters.FLASH_MODE_TORCH);
    }

    public void setCameraFlashMode(boolean flashLightOn) {
        if (isSupportedFlashMode()) {
            Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashLightOn ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public boolean isSupportedTouchFocus() {
        return camera != null && camera.getParameters().getMaxNumFocusAreas() > 0;
    }

    /**
     * focusRect is in camera coordinates (-1000 to 1000).
     */
    public void focusOnTouch(Rect focusRect) {
        if (!isSupportedTouchFocus()) {
            return;
        }
        Parameters parameters = camera.getParameters();
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        areas.add(new Camera.Area(focusRect, 1000));
        parameters.setFocusAreas(areas);
        // Auto mode makes the autoFocus call below focus once on the area. The mode stays auto
        // until the camera is reopened, when openCamera sets continuous video again.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        autoFocus();
    }

    public void meteringOnTouch(Rect focusRect) {
        if (camera == null) {
            return;
        }
        Parameters parameters = camera.getParameters();
        // A camera without metering areas ignores the touch.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            areas.add(new Camera.Area(focusRect, 1000));
            parameters.setMeteringAreas(areas);
            camera.setParameters(parameters);
        }
    }

    public void autoFocus() {
        if (camera == null) {
            return;
        }
        // autoFocus throws a RuntimeException, for example when no preview is running; the
        // exception is logged and dropped.
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    CameraDebugLog.log(TAG, "autoFocus " + success);
                }
            });
        } catch (RuntimeException e) {
            CameraDebugLog.log(TAG, "autoFocus failed: " + e.getMessage());
        }
    }

    /**
     * Moves the zoom by scale steps (1 in, -1 out), within what the camera supports.
     */
    public void zoomOnTouch(float scale) {
        if (camera == null) {
            return;
        }
        Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // The cast truncates toward zero, so 1.8 gives one step and -0.5 gives none. The
            // result is then clamped: with a maximum of 30, zoom 30 plus 1 stays 30, and zoom 0
            // minus 1 stays 0.
            int zoom = parameters.getZoom() + (int) scale;
            zoom = Math.max(0, Math.min(zoom, parameters.getMaxZoom()));
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    /**
     * Keeps each preview frame as the current frame and tells the listener it arrived.
     */
    public void setPreviewCallback() {
        if (camera == null) {
            return;
        }
        // closeCamera and stopPreview clear this callback and startPreview does not set it, so
        // after a switch no frames arrive until this is called again.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                frameData = data;
                // A local copy keeps a listener cleared on another thread from turning null
                // between the check and the call.
                PreviewCallBackListener listener = previewCallBackListener;
                if (listener != null) {
                    listener.onPreviewFrame();
                }
            }
        });
    }

    public void setPreviewCallBackListener(PreviewCallBackListener listener) {
        this.previewCallBackListener = listener;
    }
}
