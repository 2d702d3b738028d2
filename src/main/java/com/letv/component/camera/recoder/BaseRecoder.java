package com.letv.component.camera.recoder;

import com.letv.component.camera.CameraRecorderController;
import com.letv.component.camera.Interface.RecordCallbackListener;
import com.letv.component.camera.bean.VideoFileInfo;

import java.util.ArrayList;

/**
 * What every recorder shares: its controller, the listener told about starts and stops, the
 * files recorded so far, and the screen angle and crop set before each recording.
 */
public abstract class BaseRecoder {

    protected CameraRecorderController controller;

    protected RecordCallbackListener listener;

    /**
     * Handed out as is by getVideoFileInfoList, so callers that remove entries change this list.
     */
    protected ArrayList<VideoFileInfo> list = new ArrayList<VideoFileInfo>();

    protected int currentAngle;

    protected int cropTop;

    protected int cropBottom;

    public void setAngle(int angle) {
        this.currentAngle = angle;
    }

    public void setCropTopAndBottom(int cropTop, int cropBottom) {
        this.cropTop = cropTop;
        this.cropBottom = cropBottom;
    }

    public ArrayList<VideoFileInfo> getVideoFileInfoList() {
        return list;
    }

    public void clearVideoFileInfoList() {
        list.clear();
    }

    public void setRecordListener(RecordCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Called once the camera is open, before its preview starts.
     */
    public abstract void initlize();

    public abstract void startRecoder();

    public abstract void stopRecoder();

    public abstract void release();

    public abstract long getRecorderDuration();

    public abstract void deletePreRecorder();

    public abstract void deletePreRecorderFile(String filePath);

    public abstract int getEncodeRecorderFileCount();
}
