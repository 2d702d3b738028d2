/*
 * A plain mutable bean with one getter and setter per field and no checks. A new instance holds
 * zero for the camera id, degree and times, and null for the name and path, until these are set.
 */
package com.letv.component.camera.bean;

/**
 * One recorded file: where it is, which camera took it, the rotation the server applies, when it
 * was saved and how long it is (ms).
 */
public class VideoFileInfo {

    private int cameraId;
    private String fileName;
    private String filePath;
    /**
     * Stored as given; nothing here limits the value to multiples of 90.
     */
    private int serverDegree;
    /**
     * This class fixes no unit or clock; the value is whatever the setter received.
     */
    private long saveFileCreateTime;
    private long saveFileDuration;

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getServerDegree() {
        return serverDegree;
    }

    public void setServerDegree(int serverDegree) {
        this.serverDegree = serverDegree;
    }

    public long getSaveFileCreateTime() {
        return saveFileCreateTime;
    }

    public void setSaveFileCreateTime(long saveFileCreateTime) {
        this.saveFileCreateTime = saveFileCreateTime;
    }

    public long getSaveFileDuration() {
        return saveFileDuration;
    }

    public void setSaveFileDuration(long saveFileDuration) {
        this.saveFileDuration = saveFileDuration;
    }
}
