/*
 * A singleton that pairs one CameraEngine with one recorder. initParameters builds the engine and
 * picks a SoftwareRecoder for video type 3, or a HardwareRecoder for types 1 and 2. Most public
 * methods then forward to one of the two. Camera-side calls (flash, focus, zoom, switching,
 * preview size) go to the engine; recording, file lists and durations go to the recorder. The
 * recorder may be null before initParameters, after release, or for other video types, so recorder
 * calls are null-guarded while most engine calls are not, and initParameters must run before any
 * engine-backed method. Thumbnails are built from the engine's latest NV21 frame.
 */
package com.letv.component.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.View;

import com.letv.component.camera.Interface.CameraRecorderControl;
import com.letv.component.camera.Interface.RecordCallbackListener;
import com.letv.component.camera.bean.VideoFileInfo;
import com.letv.component.camera.recoder.BaseRecoder;
import com.letv.component.camera.recoder.HardwareRecoder;
import com.letv.component.camera.recoder.SoftwareRecoder;
import com.letv.component.camera.util.CameraDebugLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CameraRecorderController implements CameraRecorderControl {

    private static final String TAG = "CameraRecorderController";
    private CameraEngine cameraEngine;
    private BaseRecoder recoder;
    private int videoType;

    /**
     * Lazily created by init or getInstance; the only constructor is private, so this is the sole
     * instance.
     */
    private static CameraRecorderController recorderController;

    /**
     * Result codes of isSupportedSwitchCamera: 200 when the device reports more than one camera,
     * 400 otherwise.
     */
    public static final int SURPPORT_FRONT_CAMERA = 200;
    public static final int NOT_SURPPORT_FRONT_CAMERA = 400;

    private CameraRecorderController() {
    }
    
    /**
     * Synchronized so two first callers cannot both create an instance; later calls leave the
     * existing one in place.
     */
    public static synchronized void init() {
        if (null == recorderController) {
            recorderController = new CameraRecorderController();
        }
    }
    
    public static CameraRecorderController getInstance() {
        if (recorderController == null) {
            init();
        }
        return recorderController;
    }

    /**
     * Last values given to setCurrentAngle and setCropTopAndBottom, stored even when no recorder
     * exists yet to receive them.
     */
    private int currentAngle;

    private int cropTop;

    private int cropBottom;

    private String fileDir;

    /**
     * init camera and recorder paramters
     * 
     * @param context
     * @param path : recorder file directory
     * @param videoType : 3 for software recording, 1 or 2 for hardware recording
     */
    @Override
    public void initParameters(Context context, String path, int videoType) {
        this.fileDir = path;
        this.videoType = videoType;
        // Each call builds a new engine and recorder and simply replaces the previous ones. For a
        // video type other than 1, 2 or 3 no recorder is created, and recoder keeps its earlier
        // value (null on the first call).
        cameraEngine = new CameraEngine(this, context, videoType);
        CameraDebugLog.log("camdev", "new CameraEngine");
        
        if(videoType == 3){
            recoder = new SoftwareRecoder(this, context);
        }else if(videoType == 2 || videoType == 1){
            recoder = new HardwareRecoder(this, context);
        }
    }

    public CameraEngine getCameraEngin() {
        return cameraEngine;
    }

    public BaseRecoder getRecoder() {
        return recoder;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public String getSaveDirectory() {
        return this.fileDir;
    }

    /**
     * Current angle
     * 
     * @param angle
     */
    @Override
    public void setCurrentAngle(int angle) {
        // Stored first, then forwarded only if a recorder exists; before initParameters the value
        // is just kept here.
        this.currentAngle = angle;
        if (recoder != null) {
            recoder.setAngle(this.currentAngle);
        }
    }

    /**
     * crop top and bottom setting
     * 
     * @param cropTop
     * @param cropBottom
     */
    public void setCropTopAndBottom(int cropTop, int cropBottom) {
        this.cropTop = cropTop;
        this.cropBottom = cropBottom;
        if (recoder != null) {
            recoder.setCropTopAndBottom(this.cropTop, this.cropBottom);
        }
    }

    /**
     * get 50 quality
     * 
     * @return
     */
    @Override
    public Bitmap getCurrentFrameThumbnail() {

        // previewsize[0] and [1] are the width and height the NV21 buffer is read with. The whole
        // frame is JPEG-compressed at quality 50 and decoded back into a Bitmap.
        int[] previewsize = cameraEngine.getPreviewSize();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        YuvImage yuv = new YuvImage(cameraEngine.getFrameData(), ImageFormat.NV21, previewsize[0],
                previewsize[1], null);

        yuv.compressToJpeg(new Rect(0, 0, previewsize[0], previewsize[1]), 50, baos);

        byte[] rawImage = baos.toByteArray();

        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

        // The camera id is compared with the CameraInfo facing constants: back frames are turned
        // 90 degrees, front frames 270 degrees and mirrored, and any other id returns the frame
        // unrotated.
        int currentCameraId = cameraEngine.getCurrentCameraId();

        if (currentCameraId == CameraInfo.CAMERA_FACING_BACK) {
            bitmap = adjustPhotoRotation(bitmap, 90, false);
        } else if (currentCameraId == CameraInfo.CAMERA_FACING_FRONT) {
            bitmap = adjustPhotoRotation(bitmap, 270, true);
        }

        return bitmap;
    }
    
    /**
     * Rotates about the bitmap centre, then flips horizontally when mirror is set;
     * Bitmap.createBitmap applies the matrix with filtering. If that allocation throws
     * OutOfMemoryError, null is returned instead of the source bitmap.
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree, boolean mirror) {

        // 先顺时针旋转
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);

        // 前置摄像头需要做一次水平翻转
        if (mirror) {
            m.postScale(-1, 1);
        }

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
        }

        return bitmap;
    }

    /**
     * start recording
     */
    @Override
    public void startVideoRecording() {
        // Type 3 starts on the calling thread. Hardware types start on a new thread, which copies
        // recoder into a local first, so a release that nulls the field meanwhile does not reach
        // the startRecoder call.
        if(videoType == 3){
            if (recoder != null) {
                recoder.startRecoder();
            }
        }else{
            new Thread(){
                @Override
                public void run() {
                    BaseRecoder current = recoder;
                    if (current != null) {
                        current.startRecoder();
                    }
                }
            }.start();
        }
    }

    /**
     * stop recording
     */
    @Override
    public void stopVideoRecording() {
        CameraDebugLog.log("camdev", "stopVideoRecording()");
        if (recoder != null) {
            recoder.stopRecoder();
        }
    }

    /**
     * Switch camera
     * 
     * @return
     */
    @Override
    public int switchCamera() {
        CameraDebugLog.log("camdev", "switchCamera()");
        return cameraEngine.switchCamera();
    }

    /**
     * check support switch camera preview screen or not
     * 
     * @return
     */
    public int isSupportedSwitchCamera() {
        CameraDebugLog.log("camdev", "switchCamera()");
        // Any device with two or more cameras counts as supporting the switch, without checking
        // which way they face.
        return (Camera.getNumberOfCameras() <= 1) ? NOT_SURPPORT_FRONT_CAMERA : SURPPORT_FRONT_CAMERA;
    }

    /**
     * check support alume light or not
     */
    @Override
    public boolean isSupportedFlashMode() {
        return cameraEngine.isSupportedFlashMode();
    }

    /**
     * check switch camera preview screen or not
     */
    @Override
    public boolean isFrontCamera() {
        return cameraEngine.isFrontCamera();
    }

    /**
     * set alume light flash mode
     * 
     * @param flashLightOn {true:on;false:off}
     */
    @Override
    public void setFlashMode(boolean flashLightOn) {
        cameraEngine.setCameraFlashMode(flashLightOn);
    }

    /**
     * get video file information
     * 
     * @return
     */
    @Override
    public ArrayList<VideoFileInfo> getFileInfos() {
        // Null rather than an empty list when no recorder exists.
        return (recoder != null) ? recoder.getVideoFileInfoList() : null;
    }

    /**
     * clear video file information
     */
    @Override
    public void clearFileInfos() {
        if (recoder != null) {
            recoder.clearVideoFileInfoList();
        }
    }

    /**
     * get preview surfaceview scale radio
     * 
     * @return
     */
    @Override
    public float getScaleRatio() {
        return cameraEngine.getCameraSurfaceView().getScaleRatio();
    }

    /**
     * get video width
     * 
     * @return
     */
    @Override
    public int getVideoWidth() {
        // Returns the second preview dimension, which CameraSurfaceView.adjustSurfaceLayoutSize
        // lays out as the width when it swaps for portrait. Example: a 1280x720 preview gives 720.
        return cameraEngine.getPreviewSize()[1];
    }

    /**
     * while finish camera , must you use this function.
     */
    @Override
    public void release() {
        // Only the recorder is released and nulled. The camera engine stays, so engine calls still
        // work and switchPreviewSize can build a new recorder.
        if (recoder != null) {
            recoder.release();
            recoder = null;
        }
    }

    /**
     * recreate recorder for a new video type.
     * 
     * @param context
     * @param videoType
     */
    @Override
    public void switchPreviewSize(Context context, int videoType) {
        CameraDebugLog.log("camdev", "switchPreviewSize()");

        // The old recorder is released before the new one is made. Unlike initParameters, this
        // path also calls initlize on the new recorder, so videoType must be 1, 2 or 3 for recoder
        // to be non-null there.
        this.videoType = videoType;
        release();
        if(videoType == 3){
            recoder = new SoftwareRecoder(this, context);
        }else if(videoType == 2 || videoType == 1){
            recoder = new HardwareRecoder(this, context);
        }
        recoder.initlize();
    }

    @Override
    public View getCameraSurfaceView() {
        return (cameraEngine != null) ? cameraEngine.getCameraSurfaceView() : null;
    }

    @Override
    public void setRecordListener(RecordCallbackListener listener) {
        if (this.recoder != null) {
            this.recoder.setRecordListener(listener);
        }
    }

    @Override
    public long getSoftwareRecordDuration() {
        // 0 when no recorder exists.
        return (recoder != null) ? recoder.getRecorderDuration() : 0;
    }

    @Override
    public void deleteSoftwarePreRecorder() {
        if (recoder != null) {
            recoder.deletePreRecorder();
        }
    }
    
    @Override
    public void deleteSoftwarePreRecorderFile(String destPath) {
        if (recoder != null) {
            recoder.deletePreRecorderFile(destPath);
        }
    }

    /**
     * Stays 0 when no recorder exists.
     */
    public int getEncodeFileCount() {
        int encodeCount = 0;
        if (recoder != null) {
            encodeCount = recoder.getEncodeRecorderFileCount();
        }
        return encodeCount;
    }
    
    /**
     * Touch, focus and zoom calls go straight to the engine, so like the other engine calls they
     * need initParameters to have run first.
     */
    public boolean isSupportedTouchFocus(){
        return cameraEngine.isSupportedTouchFocus();
    }
    
    public void focusOnTouch(Rect focusRect){
        cameraEngine.focusOnTouch(focusRect);
    }
    
    public void meteringOnTouch(Rect focusRect){
        cameraEngine.meteringOnTouch(focusRect);
    }
    
    public void autoFocus(){
        cameraEngine.autoFocus();
    }
    
    public void zoomOnTouch(float scale){
        cameraEngine.zoomOnTouch(scale);
    }
}
