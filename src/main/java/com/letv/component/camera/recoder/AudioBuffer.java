package com.letv.component.camera.recoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.letv.component.camera.Interface.RecordCallbackListener;
import com.letv.component.camera.util.CameraDebugLog;

import java.util.Arrays;

/**
 * Reads the microphone on its own thread (44100 Hz, stereo, 16 bit) and keeps the samples until
 * the recorder takes them with emptyBuffer, once per video frame.
 */
public class AudioBuffer {

    private static final String TAG = "AudioBuffer";

    private static final int SAMPLE_RATE = SoftwareRecoder.VIDEO_SAMPLE_RATE_HIGH;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * One second of stereo samples. When the recorder falls further behind, the oldest samples
     * are dropped.
     */
    private static final int BUFFER_SIZE = SAMPLE_RATE * 2;

    /**
     * How many samples the last emptyBuffer returned.
     */
    public int read_distance;

    private final short[] buffer = new short[BUFFER_SIZE];
    private int count;
    private volatile boolean isPolling;
    private RecordCallbackListener listener;

    public void setRecordListener(RecordCallbackListener listener) {
        this.listener = listener;
    }

    public void startPolling() {
        isPolling = true;
        new Thread(TAG) {
            @Override
            public void run() {
                poll();
            }
        }.start();
    }

    /**
     * The polling thread stops after its current read.
     */
    public void stopPolling() {
        isPolling = false;
    }

    /**
     * Hands over every sample gathered since the last call and sets read_distance to their count.
     */
    public synchronized short[] emptyBuffer() {
        short[] samples = Arrays.copyOf(buffer, count);
        read_distance = count;
        count = 0;
        return samples;
    }

    private synchronized void append(short[] chunk, int len) {
        if (count + len > BUFFER_SIZE) {
            int drop = count + len - BUFFER_SIZE;
            System.arraycopy(buffer, drop, buffer, 0, count - drop);
            count -= drop;
        }
        System.arraycopy(chunk, 0, buffer, count, len);
        count += len;
    }

    private void poll() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        AudioRecord audioRecord = null;
        if (minSize > 0) {
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG,
                        AUDIO_FORMAT, minSize * 2);
                audioRecord.startRecording();
            } catch (Exception e) {
                CameraDebugLog.log(TAG, "start audio failed: " + e.getMessage());
            }
        }
        // A microphone that cannot be opened or read gives the recording no audio: the listener
        // hears NO_AUDIO_DATA.
        if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            noAudio(audioRecord);
            return;
        }
        short[] chunk = new short[minSize / 2];
        while (isPolling) {
            int read = audioRecord.read(chunk, 0, chunk.length);
            if (read < 0) {
                noAudio(audioRecord);
                return;
            }
            append(chunk, read);
        }
        audioRecord.stop();
        audioRecord.release();
    }

    private void noAudio(AudioRecord audioRecord) {
        if (audioRecord != null) {
            audioRecord.release();
        }
        if (listener != null) {
            listener.startCallback(SoftwareRecoder.NO_AUDIO_DATA);
        }
    }
}
