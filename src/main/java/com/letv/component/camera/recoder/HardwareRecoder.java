/*
 * Records one video clip per start/stop pair with the platform MediaRecorder, using the camera
 * that the controller's engine has open. startRecoder unlocks that camera, configures the recorder
 * and starts writing a new file in the controller's save directory. stopRecoder stops the recorder
 * and hands the camera back through releaseMediaRecorder. It then either appends a VideoFileInfo
 * to the inherited list or deletes the partial file. Both methods are synchronized and check
 * isRecording, so a repeated start or stop does nothing, and the listener gets SoftwareRecoder's
 * result codes.
 */
package com.letv.component.camera.recoder;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;

import com.letv.component.camera.CameraEngine;
import com.letv.component.camera.CameraRecorderController;
import com.letv.component.camera.bean.VideoFileInfo;
import com.letv.component.camera.util.CameraDebugLog;
import com.letv.component.camera.util.StringUtils;

import java.io.File;

/**
 * Records one clip at a time with the system MediaRecorder on the open camera.
 */
@SuppressWarnings("deprecation")
public class HardwareRecoder extends BaseRecoder {

    private static final String TAG = "HardwareRecoder";
    private static final String SUFFIX_MP4 = ".mp4";

    private Context context;
    private MediaRecorder mediaRecorder;
    private boolean isRecording;
    private String saveFileName;
    private String saveFilePath;
    private long recordBeginTime;
    /**
     * Worked out once at start, used as the recorder's orientation hint, and stored unchanged in
     * the clip's info at stop.
     */
    private int serverDegree;

    public HardwareRecoder(CameraRecorderController cameraRecorderController, Context context) {
        this.controller = cameraRecorderController;
        this.context = context;
    }

    /**
     * Nothing to attach: the MediaRecorder takes the camera only while it records.
     */
    @Override
    public void initlize() {
    }

    @Override
    public synchronized void startRecoder() {
        // A second start while recording returns without any callback.
        if (isRecording) {
            return;
        }
        CameraEngine engine = controller.getCameraEngin();
        Camera camera = engine.getCamera();
        // With no open camera the start fails before any directory or file is created.
        if (camera == null) {
            if (listener != null) {
                listener.startCallback(SoftwareRecoder.START_RECOD_FAIL);
            }
            return;
        }
        // The file path below is the directory string joined directly to the name, so
        // getSaveDirectory must end with a separator for the clip to land inside this directory.
        File dir = new File(controller.getSaveDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, device id "abc" at time 1000 gives "lepaiabc1000.mp4"; the timestamp keeps
        // names from repeating on one device.
        saveFileName = "lepai" + StringUtils.getDeviceId(context) + System.currentTimeMillis() + SUFFIX_MP4;
        saveFilePath = controller.getSaveDirectory() + saveFileName;
        serverDegree = getServerDegree(engine.getCurrentCameraId(), currentAngle);
        int[] size = engine.getPreviewSize();
        try {
            // The camera must be unlocked before setCamera so MediaRecorder can use it;
            // releaseMediaRecorder locks it again on every exit path.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format, then size and encoders,
            // then output file, prepare and start; calling a setter out of order throws
            // IllegalStateException.
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoSize(size[0], size[1]);
            mediaRecorder.setVideoEncodingBitRate(SoftwareRecoder.VIDEO_ENCODE_BITRATE);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(SoftwareRecoder.VIDEO_SAMPLE_RATE_HIGH);
            mediaRecorder.setAudioEncodingBitRate(SoftwareRecoder.AUDIO_ENCODE_BITRATE);
            mediaRecorder.setOrientationHint(serverDegree);
            mediaRecorder.setPreviewDisplay(engine.getCameraSurfaceView().getSurfaceHolder().getSurface());
            mediaRecorder.setOutputFile(saveFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // Any failure in setup or start releases the recorder and relocks the camera, and
            // isRecording stays false.
            CameraDebugLog.log(TAG, "start failed: " + e.getMessage());
            releaseMediaRecorder(camera);
            if (listener != null) {
                listener.startCallback(SoftwareRecoder.START_RECOD_FAIL);
            }
            return;
        }
        // Set only after start succeeded, so a failed start never looks like a running clip.
        isRecording = true;
        recordBeginTime = System.currentTimeMillis();
        if (listener != null) {
            listener.startCallback(SoftwareRecoder.START_RECOD_SUCCESS);
        }
    }

    /**
     * A good stop adds the clip to the list; a failed one deletes what was written.
     */
    @Override
    public synchronized void stopRecoder() {
        if (!isRecording) {
            return;
        }
        // Cleared before stop so that even a failed stop leaves the recorder idle.
        isRecording = false;
        long recordEndTime = System.currentTimeMillis();
        boolean stopped = true;
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when it
            // is called right after start.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            CameraDebugLog.log(TAG, "stop failed: " + e.getMessage());
            stopped = false;
        }
        releaseMediaRecorder(controller.getCameraEngin().getCamera());
        if (stopped) {
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            videoFileInfo.setCameraId(controller.getCameraEngin().getCurrentCameraId());
            videoFileInfo.setFileName(saveFileName);
            videoFileInfo.setFilePath(saveFilePath);
            videoFileInfo.setServerDegree(serverDegree);
            videoFileInfo.setSaveFileCreateTime(recordEndTime);
            // Duration in milliseconds, for example begin 1000 and end 6500 give 5500.
            videoFileInfo.setSaveFileDuration(recordEndTime - recordBeginTime);
            list.add(videoFileInfo);
        } else {
            new File(saveFilePath).delete();
        }
        if (listener != null) {
            listener.stopCallBack(stopped ? SoftwareRecoder.STOP_RECORD_SUCCESS : SoftwareRecoder.STOP_RECOD_FAIL);
        }
    }

    /**
     * reset comes before release, and the field is nulled so later calls skip it. Locking the
     * camera gives it back to the app after recording.
     */
    private void releaseMediaRecorder(Camera camera) {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * The rotation the server gives the clip, from the screen angle, as SoftwareRecoder maps it:
     * back camera 0/90/180/270 to 90/0/270/180, front camera to 270/0/90/180.
     */
    private int getServerDegree(int cameraId, int angle) {
        if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
            return (270 + angle) % 360;
        }
        // 450 is 360 + 90, which keeps the difference positive for every angle up to 450, so the
        // modulo never sees a negative number.
        return (450 - angle) % 360;
    }

    @Override
    public void release() {
        // Finishes and saves any clip in progress; when idle this does nothing.
        stopRecoder();
    }

    @Override
    public long getRecorderDuration() {
        // Elapsed milliseconds of the current clip, or 0 when not recording.
        return isRecording ? System.currentTimeMillis() - recordBeginTime : 0;
    }

    /**
     * Each clip is its own file, so there is no running total to take back.
     */
    @Override
    public void deletePreRecorder() {
    }

    @Override
    public void deletePreRecorderFile(String filePath) {
        // Deletes only the file on disk; the clip list is left as it is.
        new File(filePath).delete();
    }

    @Override
    public int getEncodeRecorderFileCount() {
        // Counts only clips whose stop succeeded, since failed ones are never added.
        return list.size();
    }
}
