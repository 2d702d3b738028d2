package standin;

import android.media.MediaPlayer;

import java.io.BufferedReader;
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
 * as the device's recorder writes it ("...;duration=<ms>"). A source that cannot be fetched or read
 * fails as the device fails it: setDataSource throws IOException.
 */
@Implements(MediaPlayer.class)
public class ShadowStreamingMediaPlayer extends ShadowMediaPlayer {

	private static final Pattern DURATION = Pattern.compile("duration=(\\d+)");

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
		try {
			String header = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).readLine();
			Matcher m = DURATION.matcher(header == null ? "" : header);
			if (!m.find()) {
				throw new IOException(path + ": not a video");
			}
			return Integer.parseInt(m.group(1));
		} finally {
			in.close();
		}
	}
}
