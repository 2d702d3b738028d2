package standin;

import android.media.MediaMetadataRetriever;

import com.letv.kaka.jni.VideoDealFilter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the native video library behind com.letv.kaka.jni.VideoDealFilter (ffmpeg
 * commands, effect compounding, reverse play, the software recorder, thumbnail and cover frames),
 * which the host cannot load. Each call does its work in plain Java on the files it is given:
 * the recorder writes the frames and samples it is handed, commands copy, cut or join their input
 * files into their output, the effect compound puts the source under a header that marks the
 * effect and music applied, pickers get frames drawn from the video's bytes. Every video produced
 * is registered with the host's media shadows (duration, size, rotation), and progress and
 * results go back through VideoDealFilter.postEventFromNative with the codes the callers wait
 * for: (6, 100) when a command is done, (100, error) when it fails, (6, t) per frame, 300 when a
 * recorded file is closed and 301 when one is deleted. Work finishes inside the call, so the
 * stop calls find nothing running.
 */
@Implements(VideoDealFilter.class)
public class ShadowVideoDealFilter {

	private static final int EVENT_PROGRESS = 6;
	private static final int EVENT_FAIL = 100;
	private static final int EVENT_ENCODED = 300;
	private static final int EVENT_DELETED = 301;
	private static final int EVENT_STOPPED = 400;

	private static final Pattern SETPTS = Pattern.compile("setpts=([0-9.]+)\\*PTS");
	private static final Pattern CROP = Pattern.compile("crop=(\\d+):(\\d+)");
	private static final Pattern EFFECT_FILE = Pattern.compile("path=([^;]+);");
	private static final Pattern DURATION = Pattern.compile("(^|;)duration=\\d+(;|$)");

	/** The reference the native side hands back with each event. */
	private Object ref;

	private OutputStream recordOut;
	private String recordPath;
	private int recordWidth;
	private int recordHeight;
	private int recordDegree;
	private long recordLastTs;
	private final List<Long> recordedDurations = new ArrayList<Long>();

	@Implementation
	protected int native_ffmpeg_cmd_init(Object recorder_ref) {
		ref = recorder_ref;
		return 0;
	}

	@Implementation
	protected int native_effect_compound_init(Object recorder_ref) {
		ref = recorder_ref;
		return 0;
	}

	// ---- ffmpeg commands ----

	@Implementation
	protected int native_fliter_fun(int nOptionType, String[] args) {
		return command(args);
	}

	@Implementation
	protected int native_fliter_gpu_fun(int nOptionType, String[] args, android.view.Surface surface) {
		return command(args);
	}

	/**
	 * Reads an ffmpeg command line: the inputs after each -i (the parts of a concat: input are
	 * joined end to end), -ss before the first input and -t cut the first input, setpts scales
	 * the time, crop sets the size, and the last argument is the output file.
	 */
	private int command(String[] args) {
		List<String> inputs = new ArrayList<String>();
		boolean concat = false;
		long seekMs = 0;
		long limitMs = -1;
		float pts = 1f;
		int[] crop = null;
		boolean transposed = false;
		for (int i = 0; i < args.length - 1; i++) {
			String arg = args[i];
			String value = args[i + 1];
			if ("-i".equals(arg)) {
				if (value.startsWith("concat:")) {
					concat = inputs.isEmpty();
					for (String part : value.substring("concat:".length()).split("\\|")) {
						inputs.add(part);
					}
				} else {
					inputs.add(value);
				}
			} else if ("-ss".equals(arg) && inputs.isEmpty()) {
				seekMs = (long) (Float.parseFloat(value) * 1000);
			} else if ("-t".equals(arg)) {
				limitMs = (long) (Float.parseFloat(value) * 1000);
			} else if ("-vf".equals(arg) || "-filter_complex".equals(arg)) {
				Matcher m = SETPTS.matcher(value);
				if (m.find()) {
					pts = Float.parseFloat(m.group(1));
				}
				m = CROP.matcher(value);
				if (m.find()) {
					crop = new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
				}
				transposed |= value.contains("transpose");
			}
		}
		String out = args[args.length - 1];
		if (inputs.isEmpty()) {
			return fail(-1);
		}
		Video first = Video.read(inputs.get(0));
		if (first == null) {
			return fail(-1);
		}
		long duration;
		try {
			if (concat) {
				duration = 0;
				FileOutputStream os = new FileOutputStream(out);
				try {
					for (String part : inputs) {
						Video v = Video.read(part);
						if (v == null) {
							os.close();
							new File(out).delete();
							return fail(-1);
						}
						duration += v.duration;
						copyRange(part, 0, new File(part).length(), os);
					}
				} finally {
					os.close();
				}
			} else {
				long available = Math.max(0, first.duration - seekMs);
				long kept = limitMs >= 0 ? Math.min(available, limitMs) : available;
				long length = new File(first.path).length();
				long from = first.duration > 0 ? length * seekMs / first.duration : 0;
				long to = first.duration > 0 ? Math.min(length, length * (seekMs + kept) / first.duration) : length;
				FileOutputStream os = new FileOutputStream(out);
				try {
					copyRange(first.path, from, to, os);
				} finally {
					os.close();
				}
				duration = (long) (kept * pts);
			}
		} catch (IOException e) {
			return fail(-1);
		}
		int width = crop != null ? crop[0] : first.width;
		int height = crop != null ? crop[1] : first.height;
		Video.register(out, duration, width, height, transposed ? 0 : first.rotation);
		post(EVENT_PROGRESS, 100);
		return 0;
	}

	/**
	 * Composes an effect: compoundParamStr is the source video, outputFilePath the effect command
	 * ("start=..;end=..;path=<file>;value=<layer>;" segments), bgmFilePath the music, mixed in by
	 * modes 1 (music alone) and 2 (music and the video's sound), and effectLocation the output.
	 * The source, each file the command names and the music mixed in must exist, else it fails
	 * (100). The output is the source's stream under one header line: the source's header as the
	 * recorder writes it (or its size, rotation and duration), then what was applied:
	 * ";effect=<the command's files, comma-separated, or none>;music=<the music or none>".
	 */
	@Implementation
	protected void native_effect_compound(String compoundParamStr, String outputFilePath, String bgmFilePath, int compoundMode,
			String effectLocation, boolean mirrorFlag, int speedLevel, long speedDuration, long speedTime, long interval,
			int resolution) {
		Video v = Video.read(compoundParamStr);
		if (v == null) {
			fail(-1);
			return;
		}
		StringBuilder effect = new StringBuilder();
		Matcher m = EFFECT_FILE.matcher(outputFilePath == null ? "" : outputFilePath);
		while (m.find()) {
			if (!new File(m.group(1)).isFile()) {
				fail(-1);
				return;
			}
			effect.append(effect.length() > 0 ? "," : "").append(m.group(1));
		}
		String music = bgmFilePath != null && (compoundMode == 1 || compoundMode == 2) ? bgmFilePath : null;
		if (music != null && !new File(music).isFile()) {
			fail(-1);
			return;
		}
		try {
			String header = headerOf(v.path);
			long from = header == null ? 0 : header.getBytes(StandardCharsets.UTF_8).length + 1;
			if (header == null) {
				header = "size=" + v.width + "x" + v.height + ";rotation=" + v.rotation + ";duration=" + v.duration;
			}
			header = header.replaceAll(";(effect|music)=[^;]*", "") + ";effect=" + (effect.length() > 0 ? effect : "none")
					+ ";music=" + (music != null ? music : "none") + "\n";
			FileOutputStream os = new FileOutputStream(effectLocation);
			try {
				os.write(header.getBytes(StandardCharsets.UTF_8));
				copyRange(v.path, from, new File(v.path).length(), os);
			} finally {
				os.close();
			}
		} catch (IOException e) {
			fail(-1);
			return;
		}
		Video.register(effectLocation, v.duration, v.width, v.height, v.rotation);
		post(EVENT_PROGRESS, 100);
	}

	/**
	 * The file's first line when it is a header as the recorder writes it (it holds the duration),
	 * else null: the file starts with its stream.
	 */
	private static String headerOf(String path) throws IOException {
		byte[] start = new byte[4096];
		int n;
		RandomAccessFile in = new RandomAccessFile(path, "r");
		try {
			n = Math.max(0, in.read(start));
		} finally {
			in.close();
		}
		for (int i = 0; i < n; i++) {
			if (start[i] == '\n') {
				String line = new String(start, 0, i, StandardCharsets.UTF_8);
				return DURATION.matcher(line).find() ? line : null;
			}
		}
		return null;
	}

	@Implementation
	protected int native_backward_play(String inputFile, String outputFile, float speed, int backwardflag, int nUpdownFlag, int rotate) {
		return copyWhole(inputFile, outputFile, 1f / speed);
	}

	private int copyWhole(String in, String out, float timeScale) {
		Video v = Video.read(in);
		if (v == null) {
			return fail(-1);
		}
		try {
			FileOutputStream os = new FileOutputStream(out);
			try {
				copyRange(in, 0, new File(in).length(), os);
			} finally {
				os.close();
			}
		} catch (IOException e) {
			return fail(-1);
		}
		Video.register(out, (long) (v.duration * timeScale), v.width, v.height, v.rotation);
		post(EVENT_PROGRESS, 100);
		return 0;
	}

	@Implementation
	protected int native_videoformatjudge(String path) {
		Video v = Video.read(path);
		return v == null ? -1 : v.rotation;
	}

	@Implementation
	protected int getVideoRotate(String path) {
		return native_videoformatjudge(path);
	}

	// ---- frames for the trim and cover pickers ----

	/**
	 * One frame_<t>.bmp of width x height in outDir for each t from start to end (ms) by step,
	 * each followed by (6, t).
	 */
	@Implementation
	protected int native_startcutting(String video, String outDir, long start, long end, long step, int width, int height) {
		Video v = Video.read(video);
		if (v == null || step <= 0) {
			return -1;
		}
		for (long t = start; t <= end; t += step) {
			if (v.writeFrame(t, width, height, new File(outDir, "frame_" + t + ".bmp"))) {
				post(EVENT_PROGRESS, (int) t);
			}
		}
		return 0;
	}

	/**
	 * count frames frame_1.bmp to frame_<count>.bmp, at the video's size, spread evenly from from
	 * to to (ms), each followed by (6, i). A video that cannot be read ends the picker with 400.
	 */
	@Implementation
	protected int native_changecover(String video, String outDir, long from, long to, int count) {
		Video v = Video.read(video);
		if (v == null || count <= 0) {
			post(EVENT_STOPPED, 0);
			return -1;
		}
		for (int i = 1; i <= count; i++) {
			long t = from + (to - from) * (i - 1) / count;
			if (v.writeFrame(t, v.width, v.height, new File(outDir, "frame_" + i + ".bmp"))) {
				post(EVENT_PROGRESS, i);
			}
		}
		return 0;
	}

	// ---- software recorder ----

	@Implementation
	protected int native_recorder_open(String videoPath, int width, int height, int degree, int cropTop, int cropBottom) {
		try {
			recordOut = new FileOutputStream(videoPath);
		} catch (IOException e) {
			recordOut = null;
			return -1;
		}
		recordPath = videoPath;
		recordWidth = width;
		recordHeight = height;
		recordDegree = degree;
		recordLastTs = 0;
		return 0;
	}

	/**
	 * Appends the frame and then the samples to the open file; timestamp is the frame's time in
	 * ms from the start of the file.
	 */
	@Implementation
	protected int native_recorder_encode(byte[] yuvData, byte[] sampleData, int encordSize, long timestamp) {
		if (recordOut == null) {
			return -1;
		}
		try {
			recordOut.write(yuvData);
			if (sampleData != null) {
				recordOut.write(sampleData, 0, encordSize);
			}
		} catch (IOException e) {
			return -1;
		}
		recordLastTs = timestamp;
		return 0;
	}

	/**
	 * Closes the file, registers it as a video as long as its last timestamp, and posts 300.
	 */
	@Implementation
	protected int native_recorder_close() {
		if (recordOut == null) {
			return -1;
		}
		try {
			recordOut.close();
		} catch (IOException e) {
			return -1;
		} finally {
			recordOut = null;
		}
		Video.register(recordPath, recordLastTs, recordWidth, recordHeight, recordDegree);
		recordedDurations.add(recordLastTs);
		post(EVENT_ENCODED, 0);
		return 0;
	}

	/**
	 * Milliseconds recorded: the files kept so far plus the one open.
	 */
	@Implementation
	protected long native_recorder_getDuration() {
		long total = recordOut != null ? recordLastTs : 0;
		for (long d : recordedDurations) {
			total += d;
		}
		return total;
	}

	@Implementation
	protected int native_recorder_deletePrefileTime() {
		if (!recordedDurations.isEmpty()) {
			recordedDurations.remove(recordedDurations.size() - 1);
		}
		return 0;
	}

	@Implementation
	protected int native_recorder_delete(String path) {
		boolean deleted = new File(path).delete();
		post(EVENT_DELETED, 0);
		return deleted ? 0 : -1;
	}

	// ---- events ----

	private void post(int what, int arg1) {
		VideoDealFilter.postEventFromNative(ref, what, arg1, 0, null);
	}

	private int fail(int error) {
		post(EVENT_FAIL, error);
		return error;
	}

	private static void copyRange(String path, long from, long to, OutputStream os) throws IOException {
		RandomAccessFile in = new RandomAccessFile(path, "r");
		try {
			in.seek(from);
			byte[] buf = new byte[64 * 1024];
			long left = to - from;
			while (left > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, left));
				if (n < 0) {
					break;
				}
				os.write(buf, 0, n);
				left -= n;
			}
		} finally {
			in.close();
		}
	}

	/**
	 * A video file as the host's media shadows know it.
	 */
	static class Video {
		String path;
		long duration;
		int width;
		int height;
		int rotation;

		/**
		 * Null when the file is missing or no duration is known for it.
		 */
		static Video read(String path) {
			if (path == null || !new File(path).isFile()) {
				return null;
			}
			MediaMetadataRetriever r = new MediaMetadataRetriever();
			try {
				r.setDataSource(path);
				String duration = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				if (duration == null) {
					return null;
				}
				Video v = new Video();
				v.path = path;
				v.duration = Long.parseLong(duration);
				v.width = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				v.height = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				v.rotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
				return v;
			} catch (RuntimeException e) {
				return null;
			} finally {
				try {
					r.release();
				} catch (IOException e) {
				}
			}
		}

		private static int parse(String s) {
			return s == null ? 0 : Integer.parseInt(s);
		}

		/**
		 * What MediaMetadataRetriever and MediaPlayer then read for the file.
		 */
		static void register(String path, long duration, int width, int height, int rotation) {
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
		}

		/**
		 * A width x height BMP whose colour is taken from the file's bytes at time t.
		 */
		boolean writeFrame(long t, int w, int h, File file) {
			if (w <= 0 || h <= 0) {
				return false;
			}
			int rgb = 0;
			try {
				RandomAccessFile in = new RandomAccessFile(path, "r");
				try {
					long length = in.length();
					if (length >= 3) {
						long at = duration > 0 ? Math.min(length - 3, length * Math.max(0, t) / duration) : 0;
						in.seek(at);
						rgb = (in.read() << 16) | (in.read() << 8) | in.read();
					}
				} finally {
					in.close();
				}
				BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						image.setRGB(x, y, rgb);
					}
				}
				// written aside and renamed, so that a picker never reads half a frame
				File part = new File(file.getPath() + ".part");
				return ImageIO.write(image, "bmp", part) && part.renameTo(file);
			} catch (IOException e) {
				return false;
			}
		}
	}
}
