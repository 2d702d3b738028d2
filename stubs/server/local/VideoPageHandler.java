package local;

import static local.Reply.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the video API hosts, the part the topic and label pages, the player screen and the
 * video page's report use: cmd= getVideosByAlbum (a topic's videos with its head) and tagVideos (a
 * label's videos) on api.moments.example, shareUrl (the address the player screen plays) on
 * api.share-video.example, reportVideo (kept) on api.video.example; and the video files of the
 * Store's videos on video.example/play/<id>.mp4, written as the device's recorder writes its clips
 * (a header line naming the duration, then the stream's bytes), so that a player can read them.
 */
public class VideoPageHandler implements Handler {

	static final Pattern PLAY_FILE = Pattern.compile("^/play/(\\d+)\\.mp4");

	/** "vid/uid" of each report, for as long as the Store lives */
	public static final Set<String> reports = new LinkedHashSet<String>();
	private static Store reportsOf;

	@Override
	public Reply handle(Request r) throws Exception {
		Store s = Store.get();
		synchronized (s) {
			if (reportsOf != s) {
				reports.clear();
				reportsOf = s;
			}
			if (r.is(VideoApiHandler.MOMENTS, "getVideosByAlbum")) {
				return album(r, s);
			} else if (r.is(VideoApiHandler.MOMENTS, "tagVideos")) {
				return tagVideos(r, s);
			} else if (r.is(VideoApiHandler.SHARE_VIDEO, "shareUrl")) {
				Store.Video v = s.video(r.intParam("vid", 0));
				return v == null ? Reply.results(r, 404, map("shareUrl", "")) : Reply.result(r, map("shareUrl", v.playUrl()));
			} else if (r.is(VideoApiHandler.VIDEO, "reportVideo")) {
				if (s.video(r.intParam("vid", 0)) == null || r.param("uid", "").length() == 0) {
					return Reply.results(r, 400, "0");
				}
				reports.add(r.intParam("vid", 0) + "/" + r.param("uid"));
				return Reply.result(r, "1");
			} else if (r.host.equals("video.example")) {
				Matcher m = PLAY_FILE.matcher(r.path);
				Store.Video v = m.find() ? s.video(Integer.parseInt(m.group(1))) : null;
				return v == null ? Reply.notFound(r.path) : Reply.bytes("video/mp4", videoFile(v));
			}
		}
		return null;
	}

	/** a topic's videos, newest first, with the topic as the page's head */
	private Reply album(Request r, Store s) {
		int id = r.intParam("aId", 0);
		Store.Topic topic = null;
		for (Store.Topic t : s.topics) {
			if (t.id == id) {
				topic = t;
			}
		}
		if (topic == null) {
			return Reply.results(r, 404, map());
		}
		List<Store.Video> list = new ArrayList<Store.Video>();
		for (Store.Video v : s.videos) {
			if (v.topicId == id) {
				list.add(v);
			}
		}
		Map<String, Object> data = videoPage(r, s, list, "videoList");
		data.put("activity", map("_id", topic.id, "aType", topic.type, "aName", topic.title, "picUrl", topic.pic(),
				"bgPicUrl", topic.pic(), "aDesc", topic.description, "createtime", s.seededAt));
		return Reply.result(r, data);
	}

	/** the videos carrying a label, newest first */
	private Reply tagVideos(Request r, Store s) {
		int id = r.intParam("tagId", 0);
		Store.Label label = null;
		for (Store.Label l : s.labels) {
			if (l.id == id) {
				label = l;
			}
		}
		if (label == null) {
			return Reply.results(r, 404, map());
		}
		List<Store.Video> list = new ArrayList<Store.Video>();
		for (Store.Video v : s.videos) {
			if (("," + v.tags + ",").contains("," + label.name + ",")) {
				list.add(v);
			}
		}
		return Reply.result(r, videoPage(r, s, list, "dataList"));
	}

	/**
	 * page "start" (from 1) of "limit" videos made before lastRequestTime, under listKey (a topic's
	 * "videoList", a label's "dataList"); count is the page's size
	 */
	private static Map<String, Object> videoPage(Request r, Store s, List<Store.Video> videos, String listKey) {
		long asOf = r.longParam("lastRequestTime", 0);
		if (asOf <= 0) {
			asOf = System.currentTimeMillis();
		}
		List<Store.Video> list = new ArrayList<Store.Video>();
		for (Store.Video v : videos) {
			if (v.createTime <= asOf) {
				list.add(v);
			}
		}
		Collections.sort(list, new Comparator<Store.Video>() {
			@Override
			public int compare(Store.Video a, Store.Video b) {
				return Long.compare(b.createTime, a.createTime);
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (Store.Video v : VideoApiHandler.page(list, r.intParam("start", 1), r.intParam("limit", 30))) {
			items.add(VideoApiHandler.item(s, v, r.param("userId")));
		}
		return map("lastRequestTime", asOf, "count", items.size(), listKey, items);
	}

	/** a header line as the recorder writes it, then a block of the stream for each second */
	static byte[] videoFile(Store.Video v) {
		byte[] header = ("format=2;video=2;audio=3;size=480x480;rotation=0;duration=" + v.duration * 1000L + "\n")
				.getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[header.length + v.duration * 64];
		System.arraycopy(header, 0, file, 0, header.length);
		for (int i = header.length; i < file.length; i++) {
			file[i] = (byte) (v.id * 31 + i);
		}
		return file;
	}
}
