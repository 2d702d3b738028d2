/*
 * Declares the operations a recording screen needs from the camera component, from setup and
 * recording through camera, flash and recorded-file control to release. Starting and stopping a
 * recording return nothing; their outcome arrives through the RecordCallbackListener given to
 * setRecordListener.
 */
package com.letv.component.camera.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.letv.component.camera.bean.VideoFileInfo;

import java.util.ArrayList;

/**
 * What the recording screen asks of the camera component.
 */
public interface CameraRecorderControl {

    void initParameters(Context context, String path, int videoType);

    void setCurrentAngle(int angle);

    Bitmap getCurrentFrameThumbnail();

    void startVideoRecording();

    void stopVideoRecording();

    int switchCamera();

    boolean isSupportedFlashMode();

    boolean isFrontCamera();

    void setFlashMode(boolean flashLightOn);

    ArrayList<VideoFileInfo> getFileInfos();

    void clearFileInfos();

    float getScaleRatio();

    int getVideoWidth();

    void release();

    void switchPreviewSize(Context context, int videoType);

    View getCameraSurfaceView();

    void setRecordListener(RecordCallbackListener listener);

    long getSoftwareRecordDuration();

    void deleteSoftwarePreRecorder();

    void deleteSoftwarePreRecorderFile(String destPath);
}
