/*
 * Records video from camera preview frames and polled microphone audio into an MP4 file through a
 * native encoder. It hands out start and stop result codes, and it adds each finished file to the
 * recorder's list. initlize must run first: it creates the native filter and attaches a preview
 * listener. startRecoder opens the file and starts the audio poller. Each preview frame then calls
 * recorderWirter, which pairs the frame with the buffered audio and a running timestamp.
 * stopRecoder closes the file and records its details, and release tears the native filter down.
 */
package com.letv.component.camera.recoder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.letv.component.camera.CameraEngine;
import com.letv.component.camera.CameraRecorderController;
import com.letv.component.camera.Interface.RecordCallbackListener;
import com.letv.component.camera.bean.VideoFileInfo;
import com.letv.component.camera.util.CameraDebugLog;
import com.letv.component.camera.util.StringUtils;
import com.letv.kaka.jni.VideoDealFilter;

import java.io.File;

public class SoftwareRecoder extends BaseRecoder {

    private static final String TAG = "SoftwareRecoder";

    private VideoDealFilter mVideoDealFilter;
    
    /**
     * Result codes passed to the listener's stopCallBack; 201 and 202 are not used by this class.
     */
    public static final int STOP_RECOD_FAIL = 400;
    public static final int STOP_RECORD_SUCCESS = 200;
    public static final int STOP_RECORD_SUCCESS_BUT_NO_DATA = 201;
    public static final int NO_AUDIO_DATA = 202;
    
    /**
     * Replaced with a new instance on every startRecoder call and stopped on stop or failed start.
     */
    private AudioBuffer mAudioSoftwarePoller;
    
    private long recordBeginTime;
    private long recordEndTime;
    /**
     * Counts audio chunks that have been written as silence in the current recording; reset to 0
     * on start.
     */
    private int isFirstAudio;
    /**
     * False until the first frame of a recording is handled, and set back to false by stopRecoder
     * and failStart.
     */
    private boolean isFirstFrame = false;
    /**
     * Set once any preview frame has been encoded. This tells stopRecoder whether it must write a
     * frame itself before closing.
     */
    private boolean isPreviewCallback = false;
    /**
     * Becomes true once an audio chunk has been encoded. After that, frames without audio no
     * longer move the timestamp forward.
     */
    private boolean isFirstPart = false;
    /**
     * Running presentation time in milliseconds passed to the native encoder for each frame.
     */
    private long recordPerFrameTime;
    private boolean isRecording;
    private static final String SUFFIX_MP4 = ".mp4";
    private static final String SUFFIX_3GP = ".3gp";
    
    private String saveFileName;
    private long saveFileDuration;
    private String saveFilePath;
    private long saveFileCreateTime;
    
    private Context context;

    /**
     * Runs on each preview frame but only encodes while isRecording is true, so frames outside a
     * recording are ignored.
     */
    private CameraEngine.PreviewCallBackListener mListener = new CameraEngine.PreviewCallBackListener() {
        @Override
        public void onPreviewFrame() {
            CameraDebugLog.log(TAG, "--->>onPreviewFrame 1:"+ System.currentTimeMillis());
            if (isRecording) {
                CameraDebugLog.log(TAG, "--->>onPreviewFrame 2");
                SoftwareRecoder.this.recorderWirter();
                isPreviewCallback = true;
                CameraDebugLog.log(TAG, "--->>onPreviewFrame 3");
            }
        }
    };

    public SoftwareRecoder(CameraRecorderController cameraRecorderController, Context context) {
        this.controller = cameraRecorderController;
        this.context = context;
    }

    protected void videoRename() {

        // The directory is created if missing. The file path is built by plain concatenation, so
        // the directory string needs its own trailing separator.
        String path = controller.getSaveDirectory();
        File out = new File(path);
        if (!out.exists()) {
            out.mkdirs();
        }

        String deviceId = StringUtils.getDeviceId(context);
        
        // The file name is "lepai", the device id, the current time in milliseconds, then ".mp4".
        // Two starts within the same millisecond would produce the same name.
        saveFileName = "lepai"+deviceId+ System.currentTimeMillis() + SUFFIX_MP4;
        saveFilePath = path+saveFileName;

        CameraDebugLog.log(TAG, "saveFileName:" + saveFilePath);
    }

    public static void short2byte(short[] line, byte[] mybyte, int len) {
        // Writes each 16-bit sample as two bytes, low byte first. For example, 0x1234 becomes
        // 0x34, 0x12, and -2 (0xFFFE) becomes 0xFE, 0xFF. mybyte must hold at least 2 * len bytes.
        for (int i = 0; i < len; i++) {
            mybyte[i * 2 + 1] = (byte) ((line[i] & 0xff00) >> 8);
            mybyte[i * 2] = (byte) (line[i] & 0x00ff);
        }
    }

    public void stopTime() {
        
        // Creation time is taken as the stop moment, not the start moment.
        recordEndTime = System.currentTimeMillis();
        
        saveFileCreateTime = recordEndTime;
        
        saveFileDuration = recordEndTime - recordBeginTime;
    }

    private void addVideoInfoToList(RecordCallbackListener listener) {
        long duration;
        try {
            // getVideoDuration catches its own errors, so a missing or unreadable file gives a
            // duration of 0 here rather than the failure callback.
            duration = getVideoDuration(context, saveFilePath);
        } catch (Exception e) {
            if (listener !=null) {
                listener.stopCallBack(STOP_RECOD_FAIL);
            }
            return;
        }
        
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        videoFileInfo.setCameraId(controller.getCameraEngin().getCurrentCameraId());
        videoFileInfo.setFileName(saveFileName);
        videoFileInfo.setServerDegree(getServerDegree(currentAngle));
        videoFileInfo.setFilePath(saveFilePath);
        videoFileInfo.setSaveFileCreateTime(saveFileCreateTime);
        videoFileInfo.setSaveFileDuration(duration);
        
        // Appends to the list inherited from BaseRecoder; the camera id and rotation are read when
        // stop happens.
        list.add(videoFileInfo);
    }

    // Maps the device orientation to the rotation stored for the video; camera 0 is back, 1 is front
    private int getServerDegree(int orientation) {
        // Orientations other than 0, 90, 180 and 270, and camera ids other than 0 and 1, all yield
        // 0. Example: back camera at 180 gives 270; front camera at 180 gives 90.
        int degree = 0;
        int cameraId = controller.getCameraEngin().getCurrentCameraId();
        if (cameraId  == 0) {
            switch (orientation) {
            case 0:
                degree = 90;
                break;
            case 90:
                degree = 0;
                break;
            case 180:
                degree = 270;
                break;
            case 270:
                degree = 180;
                break;
            }
        } else if (cameraId == 1) {
            switch (orientation) {
            case 0:
                degree = 270;
                break;
            case 90:
                degree = 0;
                break;
            case 180:
                degree = 90;
                break;
            case 270:
                degree = 180;
                break;
            }
        }
        return degree;
    }

   public long getVideoDuration(Context context, String videoUrl){  
        long duration= 0;  
        File videoFile =new File(videoUrl);  
        if (videoFile.exists()) {  
            try{  
                    // MediaPlayer.create returns null when it cannot open the file. The resulting
                    // exception is caught, and the method returns 0.
                    MediaPlayer mediaPlayer = MediaPlayer.create(context,Uri.parse(videoUrl));  
                    duration = mediaPlayer.getDuration();
                    mediaPlayer.release(); 
            }  
            catch(Exception e){ 
                e.printStackTrace(); 
            } 
            
        }              
        return duration;  
     } 
    
    private void recorderWirter() {
        int audio_data_length = 0;
        short[] audio_samples = null;
        // On the first frame, buffered audio is drained and discarded. That frame is then encoded
        // without audio, and the timestamp starts from 0.
        if (!isFirstFrame) {
            isFirstFrame = true;
            recordBeginTime = 0;
            recordPerFrameTime = recordBeginTime;
            mAudioSoftwarePoller.emptyBuffer();
        } else {
            audio_samples = mAudioSoftwarePoller.emptyBuffer();
            // read_distance is taken as the number of shorts in audio_samples, so the byte count
            // is twice this value.
            audio_data_length = mAudioSoftwarePoller.read_distance;
        }

    	byte[] mydata = controller.getCameraEngin().getFrameData();

        if (mydata != null) {
            if (audio_data_length != 0 && audio_samples != null) {
                isFirstPart = true;
                byte[] mybyte = new byte[audio_data_length * 2];
                short2byte(audio_samples, mybyte, audio_data_length);
                // The first few audio chunks are written as silence
                if (isFirstAudio < 3) {
                    for (int i = 0; i < audio_data_length * 2; i++) {
                        mybyte[i] = 0;
                    }
                    isFirstAudio++;
                }
                CameraDebugLog.log("alexk","recordPerFrameTime - recordBeginTime=" + (recordPerFrameTime - recordBeginTime));
                // Timestamp advances by the duration of the audio samples read
                recordBeginTime = (long) (audio_data_length * 1000f / VIDEO_SAMPLE_RATE_HIGH / 2f);
                recordPerFrameTime += recordBeginTime;
                CameraDebugLog.log(TAG, "--->>20150126recordPerFrameTime" + recordPerFrameTime);
                CameraDebugLog.log("alexk","native_recorder_encode(), time=" + System.currentTimeMillis());
                CameraDebugLog.log(TAG, "--->>native_recorder_encode");
                CameraDebugLog.log(TAG, "--->>audio_data_length" + audio_data_length * 2);
                // The encoder receives the frame, the PCM bytes and their length, and the
                // cumulative timestamp together.
                mVideoDealFilter.native_recorder_encode(mydata, mybyte, audio_data_length * 2,recordPerFrameTime);
                CameraDebugLog.log("alexk","native_recorder_encode(), time=" + System.currentTimeMillis());
            } else {
                CameraDebugLog.log("alexk","encoding time NO Audio");
                CameraDebugLog.log("alexk","native_recorder_encode(), time=" + System.currentTimeMillis());
                CameraDebugLog.log(TAG, "--->>native_recorder_encode");
                
                
                // Frames with no audio use a fixed step: 93 ms for 720-high previews and 70 ms
                // otherwise.
                if(480 == CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT){
                    recordBeginTime = 70;
                }else if(720 == CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT){
                    recordBeginTime = 93;
                }else{
                    recordBeginTime = 70;
                }
                // The fixed step is added only before the first audio chunk has been encoded.
                // Example: a first frame with no audio is stamped 70 ms (480 high). Later
                // audio-less frames keep the last timestamp.
                if (!isFirstPart) {
                    recordPerFrameTime += recordBeginTime;
                }
                mVideoDealFilter.native_recorder_encode(mydata, null, 0,recordPerFrameTime);
                CameraDebugLog.log("alexk","native_recorder_encode(), time=" + System.currentTimeMillis());
            }
        }
        
    }

    @Override
    public void initlize() {
        // The native filter is created and initialised only once, using the default preview
        // height. It is rebuilt only after release has set it to null.
        if (mVideoDealFilter == null) {
             mVideoDealFilter = new VideoDealFilter();
             mVideoDealFilter.native_recorder_init(CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT);
        }
        controller.getCameraEngin().setPreviewCallback();
        controller.getCameraEngin().setPreviewCallBackListener(mListener);
    }

    @Override
    public void startRecoder() {
    	CameraDebugLog.log("alexk", "startRecoder()");
        // All per-recording flags are reset here, so a new recording does not inherit timing state
        // from the previous one.
        isRecording = true;
        isPreviewCallback = false;
        isFirstPart = false;
        isFirstAudio = 0;
        int[] previewSizes = controller.getCameraEngin().getPreviewSize();

        // Success is reported only after the native file has opened. A failed open stops the
        // recording and reports failure.
        // Each recording gets a fresh audio poller, so buffered audio never carries over between
        // recordings.
        mAudioSoftwarePoller = new AudioBuffer();
        mAudioSoftwarePoller.setRecordListener(listener);
        mAudioSoftwarePoller.startPolling();
        videoRename();

        CameraDebugLog.log("alexk","saveFilePath=" + saveFilePath);
        
        CameraDebugLog.log("alexk","--->>native_recorder_open()a, time=" + System.currentTimeMillis());
        
        try {
            
            // Throws if initlize was not called first, because mVideoDealFilter is then null. The
            // catch below turns that into a failed start.
            int ret = mVideoDealFilter.native_recorder_open(saveFilePath, previewSizes[0], previewSizes[1], getServerDegree(currentAngle),cropTop,cropBottom);
            CameraDebugLog.log("alexk","--->>native_recorder_open()b, time=" + System.currentTimeMillis());
            // A non-negative return means the file opened.
            if (ret >= 0) {
                CameraDebugLog.log("alexk", "startSoftRecorder sucess");
                listener.startCallback(START_RECOD_SUCCESS);
            }
            if (ret < 0) {
            	
                CameraDebugLog.log("alexk","Open recorder failed!");
                failStart();
                return;
            
            }
        
        } catch (Exception e) {
        
            CameraDebugLog.log("alexk","mVideoDealFilter is null!");
            failStart();
        
        }
    }

    /**
     * Stops the poller and clears the flags so no frames are encoded, then reports
     * START_RECOD_FAIL. The poller must already exist, which startRecoder ensures.
     */
    private void failStart() {
        isRecording = false;
        isFirstFrame = false;
        mAudioSoftwarePoller.stopPolling();
        listener.startCallback(START_RECOD_FAIL);
    }

    @Override
    public void stopRecoder() {
    	CameraDebugLog.log("alexk", "stopRecoder()");
        // Repeated or premature stops are ignored, so the file is closed and listed at most once
        // per recording.
        if (!isRecording) {
            CameraDebugLog.log(TAG, "--->>stopRecoder--->>!isRecording");
            return;
        }
        // isRecording is cleared first so the preview listener stops writing before the poller
        // stops and the file closes.
        isRecording = false;
        stopTime();
        if (mAudioSoftwarePoller != null) {
            mAudioSoftwarePoller.stopPolling();
        }
        // If no preview frame arrived during the recording, one frame is written here so the file
        // gets at least one frame.
        if (!isPreviewCallback) {
            recorderWirter();
        }
        isFirstPart = false;
        isFirstFrame = false;
        CameraDebugLog.log("TAG", "--->>native_recorder_close()a, time=" + System.currentTimeMillis());
        // A negative close result is only logged; the file is still added to the list and
        // reported.
        int ret = mVideoDealFilter.native_recorder_close();
        CameraDebugLog.log("TAG","--->>native_recorder_close()b, time=" + System.currentTimeMillis());
        
        if (ret < 0) {
            CameraDebugLog.log("alexk", "Close the recorder failed. The recorded file may be wrong.");
        }
        try {
            
            addVideoInfoToList(listener);
            
            if (listener != null) {
                CameraDebugLog.log("alexk", "stopSoftVideoRecording sucess");
                listener.stopCallBack(STOP_RECORD_SUCCESS);
            }
        
        } catch (Exception e) {
            if (listener != null) {
                CameraDebugLog.log("alexk", "stopSoftVideoRecording fail, exception=" + e.getMessage());
                listener.stopCallBack(STOP_RECOD_FAIL);
            }
            e.printStackTrace();
        }
        // These devices need the preview restarted after recording stops
        if (Build.MODEL.equals("GT-I9003") || Build.MODEL.equals("C8650")
                || Build.MODEL.equals("XT615")
                || Build.MODEL.equals("GT-S5660")
                || Build.MODEL.equals("GT-N7100")) {
            controller.getCameraEngin().startPreview();
        }
    }

    @Override
    public void release() {
        
        // Setting the filter to null lets a later initlize create and initialise a new one.
        if (mVideoDealFilter != null) {
            mVideoDealFilter.native_recorder_uninit();
            mVideoDealFilter = null;
        }
        // Detaching the listener stops frames from reaching recorderWirter after release.
        controller.getCameraEngin().setPreviewCallBackListener(null);
    }

    /**
     * Result codes passed to startCallback.
     */
    public static final int START_RECOD_SUCCESS = 1;
    
    public static final int START_RECOD_FAIL = 2;
    
    private static final int DOUBLE_CHANNEL_COUNT = 2;
    
    
    private static final int SINGLE_CHANNEL_COUNT = 1;
    
    public static final int VIDEO_SAMPLE_RATE_LOW = 8000;
    /**
     * Used as the audio rate when turning a sample count into milliseconds in recorderWirter.
     */
    public static final int VIDEO_SAMPLE_RATE_HIGH = 44100;

    public static final int RESET_COUNT_ZERO = 0;
    public static final int RESET_COUNT_ONE = 1;
    public static final int VIDEO_ENCODE_BITRATE = 3078000;
    public static final int AUDIO_ENCODE_BITRATE = 128000;

    @Override
    public long getRecorderDuration() {
        
        // Returns 0 when no native filter exists; otherwise the value comes from the native
        // recorder.
        long ret = 0L;
        if (mVideoDealFilter != null) {
            ret = mVideoDealFilter.native_recorder_getDuration();
        }
        return ret;
    }

    @Override
    public void deletePreRecorder() {
        // Like the methods below, this is a no-op when release has run or initlize never has.
        if (mVideoDealFilter != null) {
            mVideoDealFilter.native_recorder_deletePrefileTime();
        }
    }

    @Override
    public void deletePreRecorderFile(String filePath) {
        if (mVideoDealFilter != null) {
            mVideoDealFilter.native_recorder_delete(filePath);
        }
        
    }

    @Override
    public int getEncodeRecorderFileCount() {
        int ret = 0;
        // Returns 0 without a native filter; otherwise the count comes from the filter.
        if (mVideoDealFilter != null) {
            ret = mVideoDealFilter.getEncodeRecorderFileCount();
        }
        return ret;
    }

}
