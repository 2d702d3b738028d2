package standin;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stands in for the device's media encoder behind android.media.MediaRecorder, which the host
 * lacks: Robolectric's recorder runs the state machine but writes nothing. Here stop() writes the
 * clip to the output file, as the encoder would finish it: a header naming what was recorded
 * (format, encoders, size, rotation, duration) followed by one block of the stated video and
 * audio bit rate for each started second of the host clock spent recording. The clip is then registered
 * with the host's media shadows (duration, size, rotation), as a readable video is.
 */
@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {

	private int orientationHint;
	private long startedAt;

	@Implementation
	protected void setOrientationHint(int degrees) {
		orientationHint = degrees;
	}

	@Implementation
	@Override
	protected void start() {
		super.start();
		startedAt = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		long duration = SystemClock.uptimeMillis() - startedAt;
		String path = getOutputPath();
		if (path == null) {
			return;
		}
		try {
			OutputStream os = new FileOutputStream(path);
			try {
				String header = "format=" + getOutputFormat() + ";video=" + getVideoEncoder() + ";audio=" + getAudioEncoder()
						+ ";size=" + getVideoWidth() + "x" + getVideoHeight() + ";rotation=" + orientationHint
						+ ";duration=" + duration + "\n";
				os.write(header.getBytes("UTF-8"));
				// A second of stream holds (video + audio) bit rate / 8 bytes, here scaled down
				// a thousandfold so the host's disk holds long clips.
				int perSecond = Math.max(1, (getVideoEncodingBitRate() + getAudioEncodingBitRate()) / 8000);
				byte[] second = new byte[perSecond];
				for (long t = 0; t < duration; t += 1000) {
					for (int i = 0; i < perSecond; i++) {
						second[i] = (byte) (t / 1000 + i);
					}
					os.write(second);
				}
			} finally {
				os.close();
			}
		} catch (IOException e) {
			return;
		}
		ShadowVideoDealFilter.Video.register(path, duration, getVideoWidth(), getVideoHeight(), orientationHint);
	}
}
