package local;

import static local.Reply.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the video cloud's upload side (com.letv.kaka.upload and the upload requests).
 * - api.upload.example: cmd uptoken (a token for each part of video n: imgkey<n> the picture, <n>
 *   a short video, S<n> and L<n> the preview and the long video, head<n> for vType 2, a user's
 *   picture; a known outkey gets its tokens again), share, ugcvideo (transcode: the held file becomes video n of the Store, with the
 *   publish details in mmsArgs, so it shows in the feeds and on its user's page).
 * - api.video.example: cmd compress (the held picture becomes video n's cover), r=video/upresume.
 * - api.short-clip.example: r=video/create. api.moments.example: cmd uploadStatus (the reports).
 * - cloud.example: GET /uss/query (a held file answers upload=1, else the next chip to send), POST
 *   /uss/upload (keeps the chip's bytes, answers the next missing chip), GET /uss/file/<id>/<name>.
 * - pic.example/cover/<n>.png and video.example/play/<n>.mp4 of an uploaded video: its own bytes.
 * Files are kept whole in memory by the client's file id, for as long as the Store lives.
 */
public class UploadHandler implements Handler {

	static final String UPLOAD = "api.upload.example";
	static final String CLOUD = "cloud.example";
	static final String APPKEY = "lepai-cloud";

	/** A file being sent in chips, or held. */
	public static class CloudFile {
		public final String fileId;
		public final String name;
		public final byte[] bytes;
		final int chipSize;
		final boolean[] chips;
		final String uploadId = UUID.randomUUID().toString().replace("-", "");

		CloudFile(String fileId, String name, int size, int chipSize) {
			this.fileId = fileId;
			this.name = name;
			this.bytes = new byte[size];
			this.chipSize = chipSize;
			this.chips = new boolean[Math.max(1, (size + chipSize - 1) / chipSize)];
		}

		/** The first chip not received (from 1), or -1. */
		int nextChip() {
			for (int i = 0; i < chips.length; i++) {
				if (!chips[i]) {
					return i + 1;
				}
			}
			return -1;
		}

		public boolean complete() {
			return nextChip() == -1;
		}

		public String url() {
			return "http://" + CLOUD + "/uss/file/" + fileId + "/" + name;
		}
	}

	/** The upload state of the current Store (a new Store starts it afresh). */
	private static class State {
		final Store store;
		final Map<String, CloudFile> files = new HashMap<String, CloudFile>();
		final Map<String, CloudFile> uploads = new HashMap<String, CloudFile>();
		/** token -> outkey and back */
		final Map<String, String> tokens = new HashMap<String, String>();
		final Map<String, String> tokenOf = new HashMap<String, String>();
		/** video number -> its picture, preview and video files */
		final Map<Integer, CloudFile[]> parts = new HashMap<Integer, CloudFile[]>();
		final List<JsonObject> reports = new ArrayList<JsonObject>();
		int lastVid;

		State(Store store) {
			this.store = store;
			for (Store.Video v : store.videos) {
				lastVid = Math.max(lastVid, v.id);
			}
		}
	}

	private static State state;

	private static State state() {
		Store s = Store.get();
		if (state == null || state.store != s) {
			state = new State(s);
		}
		return state;
	}

	/** The held file sent under this name, or null while it is not complete. */
	public static CloudFile file(String name) {
		synchronized (Store.get()) {
			for (CloudFile f : state().files.values()) {
				if (f.name.equals(name) && f.complete()) {
					return f;
				}
			}
			return null;
		}
	}

	/** The upload-status reports the app sent. */
	public static List<JsonObject> reports() {
		synchronized (Store.get()) {
			return new ArrayList<JsonObject>(state().reports);
		}
	}

	@Override
	public Reply handle(Request r) throws Exception {
		Store s = Store.get();
		synchronized (s) {
			State st = state();
			if (r.host.equals(CLOUD)) {
				return cloud(r, st);
			} else if (r.is(UPLOAD, "uptoken")) {
				int outkey = r.intParam("outkey", -1);
				return tokens(r, st, outkey > 0 ? outkey : ++st.lastVid, r.intParam("vType", 0));
			} else if (r.is(UPLOAD, "share")) {
				return share(r, st);
			} else if (r.is(UPLOAD, "ugcvideo")) {
				return transcode(r, st);
			} else if (r.is(VideoApiHandler.VIDEO, "compress")) {
				CloudFile f = st.files.get(r.param("fsha1"));
				if (f == null || !f.complete() || !st.tokenOf.containsKey(r.param("outkey", ""))) {
					return Reply.results(r, 404, "no such picture");
				}
				if (r.param("outkey").startsWith("imgkey")) {
					parts(st, number(r.param("outkey")))[0] = f;
				}
				return Reply.result(r, "ok");
			} else if (r.host.equals(VideoApiHandler.VIDEO) && "video/upresume".equals(route(r))) {
				String outkey = st.tokens.get(r.param("token"));
				if (outkey == null) {
					return Reply.results(r, 403, "invalid token");
				}
				boolean longVideo = outkey.startsWith("S") || outkey.startsWith("L");
				return tokens(r, st, number(outkey), longVideo ? 1 : 0);
			} else if (r.host.equals("api.short-clip.example") && "video/create".equals(route(r))) {
				return create(r, st);
			} else if (r.is(VideoApiHandler.MOMENTS, "uploadStatus")) {
				for (JsonElement e : JsonParser.parseString(r.param("list", "[]")).getAsJsonArray()) {
					st.reports.add(e.getAsJsonObject());
				}
				return Reply.result(r, "ok");
			} else if (r.host.equals("pic.example") && r.path.startsWith("/cover/")) {
				CloudFile[] p = st.parts.get(number(r.path));
				return p == null || p[0] == null ? null : Reply.bytes("image/jpeg", p[0].bytes);
			} else if (r.host.equals("video.example") && r.path.startsWith("/play/")) {
				CloudFile[] p = st.parts.get(number(r.path));
				CloudFile f = p == null ? null : p[2] != null ? p[2] : p[1];
				return f == null ? null : Reply.bytes("video/mp4", f.bytes);
			}
		}
		return null;
	}

	/** uptoken's answer: a token for each part of video n. */
	private Reply tokens(Request r, State st, int n, int vType) {
		String[] keys = vType == 0 ? new String[] { "imgkey" + n, String.valueOf(n) }
				: vType == 2 ? new String[] { "head" + n } : new String[] { "imgkey" + n, "S" + n, "L" + n };
		List<Object> data = new ArrayList<Object>();
		for (String outkey : keys) {
			if (!st.tokenOf.containsKey(outkey)) {
				String token = UUID.randomUUID().toString().replace("-", "");
				st.tokens.put(token, outkey);
				st.tokenOf.put(outkey, token);
			}
			data.add(map("outkey", outkey, "token", st.tokenOf.get(outkey), "appkey", APPKEY));
		}
		st.lastVid = Math.max(st.lastVid, n);
		return Reply.result(r, data);
	}

	/** share: the video of an outkey it gave out, to Sina with the user's token (sent before the video is up). */
	private Reply share(Request r, State st) {
		if (!st.tokenOf.containsKey(r.param("outkey", "")) || r.param("access_token", "").length() == 0) {
			return Reply.results(r, 403, map());
		}
		return Reply.result(r, map("access_token", r.param("access_token"), "uid", r.param("uid"), "outkey",
				r.param("outkey")));
	}

	/**
	 * ugcvideo: the held file named by fsha1 becomes video n (its preview for an S outkey), with
	 * the publish details of mmsArgs. The video joins the Store on its first part.
	 */
	private Reply transcode(Request r, State st) {
		CloudFile f = st.files.get(r.param("fsha1"));
		String outkey = r.param("outkey", "");
		if (f == null || !f.complete() || !st.tokenOf.containsKey(outkey)) {
			return Reply.results(r, 404, map("code", "1", "aid", ""));
		}
		JsonObject args = JsonParser.parseString(r.param("mmsArgs", "{}")).getAsJsonObject();
		int n = number(outkey);
		parts(st, n)[outkey.startsWith("S") ? 1 : 2] = f;
		Store.Video v = st.store.video(n);
		if (v == null) {
			v = new Store.Video();
			v.id = n;
			v.createTime = System.currentTimeMillis();
			st.store.videos.add(v);
		}
		v.uid = text(args, "userId");
		st.store.user(v.uid, r.param("userName"));
		v.vType = outkey.startsWith("S") || outkey.startsWith("L") ? 1 : 0;
		v.description = text(args, "description").length() > 0 ? text(args, "description") : text(args, "nameCn");
		v.tags = text(args, "tag");
		try {
			v.topicId = Integer.parseInt(text(args, "topicId").split(",")[0]);
		} catch (NumberFormatException e) {
			v.topicId = 0;
		}
		return Reply.result(r, map("aid", String.valueOf(n), "code", "0"));
	}

	/** r=video/create: the upload named by uploadid becomes a video of the Store. */
	private Reply create(Request r, State st) {
		CloudFile f = st.uploads.get(r.param("uploadid"));
		if (f == null || !f.complete()) {
			return Reply.stateFailure("no such upload");
		}
		int n = r.intParam("vid", 0) > 0 ? r.intParam("vid", 0) : ++st.lastVid;
		parts(st, n)[2] = f;
		Store.Video v = st.store.video(n);
		if (v == null) {
			v = new Store.Video();
			v.id = n;
			v.createTime = System.currentTimeMillis();
			st.store.videos.add(v);
		}
		v.uid = r.param("uid");
		v.description = r.param("desc", "");
		v.tags = r.param("tags", "");
		st.lastVid = Math.max(st.lastVid, n);
		return Reply.state("vid", String.valueOf(n));
	}

	private Reply cloud(Request r, State st) {
		if (r.path.startsWith("/uss/file/")) {
			CloudFile f = st.files.get(r.path.split("/")[3]);
			return f == null || !f.complete() ? Reply.notFound(r.path) : Reply.bytes("application/octet-stream", f.bytes);
		}
		boolean badKey = r.path.equals("/uss/query") && !APPKEY.equals(r.param("appkey"));
		if (badKey || !st.tokens.containsKey(r.param("token"))) {
			return Reply.json(map("code", 4001, "msg", "invalid token"));
		}
		if (r.path.equals("/uss/query")) {
			CloudFile f = st.files.get(r.param("fileid"));
			int size = r.intParam("size", 0);
			if (f == null || f.bytes.length != size) {
				int chipSize = "1".equals(r.param("chip")) ? size : r.intParam("chipsize", 1048576);
				f = new CloudFile(r.param("fileid"), r.param("filename"), size, Math.max(1, chipSize));
				st.files.put(f.fileId, f);
				st.uploads.put(f.uploadId, f);
			}
			if (f.complete()) {
				return Reply.json(map("code", 2000, "result", map("upload", 1, "downloadUrl", f.url())));
			}
			JsonArray next = new JsonArray();
			next.add(f.nextChip());
			return Reply.json(map("code", 2000, "result", map("upload", 0, "fileChips", next, "chipSize",
					String.valueOf(f.chipSize), "totalSize", String.valueOf(size), "uploadId", f.uploadId,
					"uploadUrl", "http://" + CLOUD + "/uss/upload?uploadid=" + f.uploadId + "&token=" + r.param("token"))));
		} else if (r.path.equals("/uss/upload")) {
			CloudFile f = st.uploads.get(r.param("uploadid"));
			int chip = r.intParam("chip", 0);
			long start = r.longParam("fstart", -1);
			long stop = r.longParam("fstop", -1);
			if (f == null || chip < 1 || chip > f.chips.length || start != (long) (chip - 1) * f.chipSize
					|| stop - start + 1 != r.body.length || stop >= f.bytes.length) {
				return Reply.json(map("code", 4002, "msg", "bad chip"));
			}
			System.arraycopy(r.body, 0, f.bytes, (int) start, r.body.length);
			f.chips[chip - 1] = true;
			int done = 0;
			for (boolean c : f.chips) {
				done += c ? 1 : 0;
			}
			JsonArray next = new JsonArray();
			if (!f.complete()) {
				next.add(f.nextChip());
			}
			return Reply.json(map("code", 2000, "result", map("complete", f.complete(), "progress",
					String.valueOf(done * 100 / f.chips.length), "downloadUrl", f.complete() ? f.url() : "",
					"fileChips", next)));
		}
		return Reply.notFound(r.path);
	}

	private static CloudFile[] parts(State st, int n) {
		CloudFile[] p = st.parts.get(n);
		if (p == null) {
			p = new CloudFile[3];
			st.parts.put(n, p);
		}
		return p;
	}

	/** The route of an index.php?r= request, without the public parameters that follow it. */
	private static String route(Request r) {
		String route = r.route();
		return route == null ? null : route.split("&")[0];
	}

	/** The number in an outkey or path: imgkey1001, S1001, L1001, /cover/1001.png all give 1001. */
	private static int number(String s) {
		Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
		return m.find() ? Integer.parseInt(m.group()) : -1;
	}

	private static String text(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}
}
