package standin;

import android.media.MediaPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's media pipeline behind android.media.MediaPlayer.setDataSource(String),
 * which the host lacks: Robolectric's player runs the state machine (prepare, play, position, end)
 * only for sources it has been told about. Here a source it does not know yet is opened as the
 * device would open it: an http address is fetched (through the http.proxyHost setting, so from the
 * local server), a path is read from the disk, and the duration is read from the file's header line
 * as the device's recorder writes it ("...;duration=<ms>"), or, for MPEG audio (an mp3), from its
 * frames. A source that cannot be fetched or read fails as the device fails it: setDataSource
 * throws IOException.
 */
@Implements(MediaPlayer.class)
public class ShadowStreamingMediaPlayer extends ShadowMediaPlayer {

	private static final Pattern DURATION = Pattern.compile("duration=(\\d+)");
	/** Layer III bit rates (kbit/s) by index: MPEG-1, then MPEG-2 and 2.5; MPEG-1 sample rates by index. */
	private static final int[][] BITRATES = { { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 },
			{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 } };
	private static final int[] SAMPLE_RATES = { 44100, 48000, 32000 };

	@Implementation
	@Override
	protected void setDataSource(String path) throws IOException {
		DataSource source = DataSource.toDataSource(path);
		if (getMediaInfo(source) == null) {
			try {
				addMediaInfo(source, new MediaInfo(readDuration(path), 0));
			} catch (IOException e) {
				addException(source, e);
			}
		}
		super.setDataSource(path);
	}

	private static int readDuration(String path) throws IOException {
		InputStream in;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			if (connection.getResponseCode() != 200) {
				throw new IOException(path + ": " + connection.getResponseCode());
			}
			in = connection.getInputStream();
		} else {
			in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
		}
		byte[] data;
		try {
			data = in.readAllBytes();
		} finally {
			in.close();
		}
		String header = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8)).readLine();
		Matcher m = DURATION.matcher(header == null ? "" : header);
		if (m.find()) {
			return Integer.parseInt(m.group(1));
		}
		int ms = mpegDuration(data);
		if (ms < 0) {
			throw new IOException(path + ": neither a video nor MPEG audio");
		}
		return ms;
	}

	/**
	 * The length of MPEG layer III audio (an mp3), as a decoder finds it: the frames walked from the
	 * first (after an ID3v2 tag), each 1152 samples (MPEG-1) or 576 (MPEG-2 and 2.5) at its sample
	 * rate. -1 when the data does not start with such a frame.
	 */
	static int mpegDuration(byte[] d) {
		int at = 0;
		if (d.length >= 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
			at = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
		}
		double seconds = 0;
		int frames = 0;
		while (at + 4 <= d.length && (d[at] & 0xff) == 0xff && (d[at + 1] & 0xe0) == 0xe0) {
			int version = (d[at + 1] >> 3) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
			int layer = (d[at + 1] >> 1) & 3; // 1 layer III
			int bitrate = (d[at + 2] >> 4) & 15;
			int rate = (d[at + 2] >> 2) & 3;
			if (version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
				break;
			}
			boolean mpeg1 = version == 3;
			int sampleRate = SAMPLE_RATES[rate] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
			at += (mpeg1 ? 144 : 72) * BITRATES[mpeg1 ? 0 : 1][bitrate] * 1000 / sampleRate + ((d[at + 2] >> 1) & 1);
			seconds += (mpeg1 ? 1152.0 : 576.0) / sampleRate;
			frames++;
		}
		return frames == 0 ? -1 : (int) Math.round(seconds * 1000);
	}
}
