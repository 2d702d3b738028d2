package local;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static local.Reply.map;

/**
 * Stand-in for the video API hosts, the part the feeds, the splash, the video page and the
 * material/music preload use: cmd= recommend, hot, square, hottag, sourceList, globalSource,
 * toplay, commentVideo, removeComment, likeStatus (api.video.example); startup
 * (api.moments.example); videoDetail, commentList, likeVideo (api.share-video.example); and
 * index.php?r=video/ugc/DelUgcVideo (api.clips.example). Every answer is read from the Store.
 */
public class VideoApiHandler implements Handler {

	static final String VIDEO = "api.video.example";
	static final String MOMENTS = "api.moments.example";
	static final String SHARE_VIDEO = "api.share-video.example";
	static final String CLIPS = "api.clips.example";

	@Override
	public Reply handle(Request r) throws Exception {
		Store s = Store.get();
		synchronized (s) {
			if (r.is(VIDEO, "recommend")) {
				return feed(r, s, newestFirst());
			} else if (r.is(VIDEO, "hot")) {
				return feed(r, s, hottestFirst(s));
			} else if (r.is(VIDEO, "square")) {
				return square(r, s);
			} else if (r.is(VIDEO, "hottag")) {
				return hotTags(r, s);
			} else if (r.is(VIDEO, "sourceList")) {
				return Reply.result(r, s.materials);
			} else if (r.is(VIDEO, "globalSource")) {
				return Reply.result(r, s.music);
			} else if (r.is(VIDEO, "toplay")) {
				return toPlay(r, s);
			} else if (r.is(VIDEO, "commentVideo")) {
				return comment(r, s);
			} else if (r.is(VIDEO, "removeComment")) {
				return removeComment(r, s);
			} else if (r.is(VIDEO, "likeStatus")) {
				return Reply.result(r, map("isLike", s.isLiked(r.intParam("vid", 0), r.param("uid")) ? "1" : "0"));
			} else if (r.is(MOMENTS, "startup")) {
				return startup(r, s);
			} else if (r.is(SHARE_VIDEO, "videoDetail")) {
				return videoDetail(r, s);
			} else if (r.is(SHARE_VIDEO, "commentList")) {
				return commentList(r, s);
			} else if (r.is(SHARE_VIDEO, "likeVideo")) {
				return like(r, s);
			} else if (r.host.equals(CLIPS) && "video/ugc/DelUgcVideo".equals(r.route())) {
				return deleteVideo(r, s);
			}
		}
		return null;
	}

	/** recommend / hot: pages of "limit" videos; page "start" (from 1) of the list as it stood at lastRequestTime. */
	private Reply feed(Request r, Store s, Comparator<Store.Video> order) {
		long since = r.longParam("lastRequestTime", 0);
		long asOf = since;
		// page 1 (a refresh) is the list as it stands now; its count is how many of it came since lastRequestTime
		boolean refresh = r.intParam("start", 1) <= 1;
		if (asOf <= 0 || refresh) {
			asOf = System.currentTimeMillis();
		}
		int fresh = 0;
		for (Store.Video v : s.videos) {
			if (v.createTime > since && v.createTime <= asOf) {
				fresh++;
			}
		}
		List<Store.Video> list = new ArrayList<Store.Video>();
		for (Store.Video v : s.videos) {
			if (v.createTime <= asOf) {
				list.add(v);
			}
		}
		Collections.sort(list, order);
		List<Object> items = new ArrayList<Object>();
		for (Store.Video v : page(list, r.intParam("start", 1), r.intParam("limit", 30))) {
			Store.User u = s.user(v.uid);
			items.add(map("_id", v.id, "vDesc", v.description, "tag", feedTag(s, v), "vType", v.vType,
					"userIcon", u == null ? "" : u.icon(), "vPic", v.pic(), "createTime", v.createTime, "tagList", v.tags));
		}
		return Reply.result(r, map("lastRequestTime", asOf, "count", refresh ? Math.min(fresh, items.size()) : items.size(), "dataList", items));
	}

	/** the corner mark of a feed item: 1 hot (two likes or more), 2 latest (under a day old), else none */
	private static int feedTag(Store s, Store.Video v) {
		if (s.likeCount(v.id) >= 2) {
			return 1;
		}
		return System.currentTimeMillis() - v.createTime < 24 * 3600 * 1000L ? 2 : 0;
	}

	private static Comparator<Store.Video> newestFirst() {
		return new Comparator<Store.Video>() {
			@Override
			public int compare(Store.Video a, Store.Video b) {
				return Long.compare(b.createTime, a.createTime);
			}
		};
	}

	/** likes count five, comments three, plays one */
	private static Comparator<Store.Video> hottestFirst(final Store s) {
		return new Comparator<Store.Video>() {
			@Override
			public int compare(Store.Video a, Store.Video b) {
				int c = Integer.compare(score(s, b), score(s, a));
				return c != 0 ? c : Long.compare(b.createTime, a.createTime);
			}
		};
	}

	private static int score(Store s, Store.Video v) {
		return s.likeCount(v.id) * 5 + s.comments(v.id).size() * 3 + v.playNum;
	}

	static <T> List<T> page(List<T> list, int page, int limit) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(limit, 1));
		return list.subList(Math.min(from, list.size()), Math.min(from + Math.max(limit, 1), list.size()));
	}

	private Reply square(Request r, Store s) {
		List<Store.Topic> topics = new ArrayList<Store.Topic>(s.topics);
		Collections.sort(topics, new Comparator<Store.Topic>() {
			@Override
			public int compare(Store.Topic a, Store.Topic b) {
				return Integer.compare(a.position, b.position);
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (Store.Topic t : topics) {
			items.add(map("id", t.id, "pic", t.pic(), "position", t.position, "title", t.title, "type", t.type,
					"param", t.param));
		}
		return Reply.result(r, map("lastRequestTime", System.currentTimeMillis(), "count", items.size(), "dataList", items));
	}

	/** labels, the most used by videos first; "limit" when given */
	private Reply hotTags(Request r, final Store s) {
		List<Store.Label> labels = new ArrayList<Store.Label>(s.labels);
		Collections.sort(labels, new Comparator<Store.Label>() {
			@Override
			public int compare(Store.Label a, Store.Label b) {
				return Integer.compare(uses(s, b), uses(s, a));
			}
		});
		int limit = r.intParam("limit", labels.size());
		List<Object> tags = new ArrayList<Object>();
		for (Store.Label l : labels.subList(0, Math.min(limit, labels.size()))) {
			tags.add(map("_id", l.id, "tagName", l.name));
		}
		return Reply.result(r, map("tags", tags));
	}

	static int uses(Store s, Store.Label label) {
		int n = 0;
		for (Store.Video v : s.videos) {
			if (("," + v.tags + ",").contains("," + label.name + ",")) {
				n++;
			}
		}
		return n;
	}

	private Reply toPlay(Request r, Store s) {
		Store.Video v = s.video(r.intParam("vid", 0));
		if (v == null) {
			return Reply.results(r, 404, map("playUrl", ""));
		}
		v.playNum++;
		// a stream address carries its query; the app appends "&uuid=..."
		return Reply.result(r, map("playUrl", v.playUrl() + "?vtype=mp4"));
	}

	private Reply startup(Request r, Store s) {
		Map<String, Object> data = map("refreshTime", 3600);
		for (String section : new String[] { "constant", "variable" }) {
			Map<String, Object> part = null;
			List<Object> srcList = new ArrayList<Object>();
			for (Store.SplashPic p : s.splash) {
				if (!p.section.equals(section)) {
					continue;
				}
				if (part == null) {
					// each section has its own update time (the app names its picture file by it)
					part = map("_id", p.id, "isOpen", p.isOpen, "srcList", srcList, "createTime", s.seededAt,
							"updateTime", s.seededAt + p.id);
					if (section.equals("variable")) {
						part.putAll(map("contentType", p.contentType, "contentId", p.contentId, "contentUrl",
								p.contentUrl, "showSeconds", p.showSeconds));
					}
				}
				srcList.add(map("picType", p.picType, "picCode", p.picCode, "picName", p.picName, "picSpec", p.picSpec,
						"picUrl", p.url()));
			}
			if (part != null) {
				data.put(section, part);
			}
		}
		return Reply.result(r, data);
	}

	/** one video as the detail page and the topic/label lists read it; viewerUid decides isLike */
	public static Map<String, Object> item(Store s, Store.Video v, String viewerUid) {
		Store.User u = s.user(v.uid);
		Store.Topic topic = null;
		for (Store.Topic t : s.topics) {
			if (t.id == v.topicId) {
				topic = t;
			}
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(v.createTime));
		return map("id", v.id, "nickName", u == null ? "" : u.nickName, "gender", u == null ? 0 : u.gender,
				"commentNum", String.valueOf(s.comments(v.id).size()), "createTime", time,
				"description", v.description, "duration", String.valueOf(v.duration),
				"goodNum", String.valueOf(s.likeCount(v.id)), "miniVideoUrl", v.shareUrl(), "videoURL", v.playUrl(),
				"playNum", String.valueOf(v.playNum), "tags", v.tags, "topics", topic == null ? "" : topic.title,
				"publishAddr", v.publishAddr, "userIcon", u == null ? "" : u.icon(),
				"isLike", viewerUid != null && s.isLiked(v.id, viewerUid) ? "1" : "0", "pic", v.pic(), "vType", v.vType,
				"tStatus", String.valueOf(v.status), "mrvid", String.valueOf(v.id), "publishTime", time, "uid", v.uid);
	}

	private Reply videoDetail(Request r, Store s) {
		Store.Video v = s.video(r.intParam("vid", 0));
		if (v == null) {
			return Reply.result(r, map("error", "视频不存在"));
		}
		Map<String, Object> data = item(s, v, r.param("uid"));
		data.putAll(map("error", "", "tlStatus", 2, "vStatus", 1, "lduration", v.vType == 1 ? v.duration : 0));
		return Reply.result(r, data);
	}

	/** newest first, page "start" (from 1) of the comments made before lastRequestTime */
	private Reply commentList(Request r, Store s) {
		long asOf = r.longParam("lastRequestTime", 0);
		if (asOf <= 0) {
			asOf = System.currentTimeMillis();
		}
		List<Store.Comment> list = new ArrayList<Store.Comment>();
		for (Store.Comment c : s.comments(r.intParam("vid", 0))) {
			if (c.createTime <= asOf) {
				list.add(0, c);
			}
		}
		List<Object> items = new ArrayList<Object>();
		for (Store.Comment c : page(list, r.intParam("start", 1), r.intParam("limit", 10))) {
			items.add(comment(s, c));
		}
		return Reply.result(r, map("lastRequestTime", asOf, "dataList", items));
	}

	private static Map<String, Object> comment(Store s, Store.Comment c) {
		Store.User u = s.user(c.uid);
		return map("id", c.id, "uid", c.uid, "content", c.content, "nickName", u == null ? c.uid : u.nickName,
				"gender", u == null ? 0 : u.gender, "userIcon", u == null ? "" : u.icon(), "createTime",
				new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(c.createTime)));
	}

	private Reply comment(Request r, Store s) {
		Store.Video v = s.video(r.intParam("vid", 0));
		String uid = r.param("uid", "");
		String content = r.param("content", "").trim();
		if (v == null || uid.length() == 0 || content.length() == 0) {
			return Reply.results(r, 400, map());
		}
		s.user(uid, r.param("uNick"));
		String toUid = r.param("toUid");
		Store.Comment c = s.addComment(v.id, uid, toUid == null || toUid.length() == 0 ? v.uid : toUid, content,
				System.currentTimeMillis());
		return Reply.result(r, comment(s, c));
	}

	/** the comment's author or the video's owner may remove it */
	private Reply removeComment(Request r, Store s) {
		int cid = r.intParam("cid", 0);
		String uid = r.param("uid", "");
		synchronized (s) {
			for (Iterator<Store.Comment> it = s.comments.iterator(); it.hasNext();) {
				Store.Comment c = it.next();
				if (c.id == cid) {
					Store.Video v = s.video(c.vid);
					if (!uid.equals(c.uid) && (v == null || !uid.equals(v.uid))) {
						return Reply.results(r, 403, "not yours");
					}
					it.remove();
					return Reply.result(r, "ok");
				}
			}
		}
		return Reply.results(r, 404, "no such comment");
	}

	/** flag 1 likes, 0 takes the like back; data is the state now */
	private Reply like(Request r, Store s) {
		Store.Video v = s.video(r.intParam("vid", 0));
		String uid = r.param("uid", "");
		if (v == null || uid.length() == 0) {
			return Reply.results(r, 400, "0");
		}
		if ("1".equals(r.param("flag"))) {
			s.likes.add(v.id + "/" + uid);
		} else {
			s.likes.remove(v.id + "/" + uid);
		}
		return Reply.result(r, s.isLiked(v.id, uid) ? "1" : "0");
	}

	/** the owner (uid of the public parameters) deletes a video with its comments and likes */
	private Reply deleteVideo(Request r, Store s) {
		Store.Video v = s.video(r.intParam("videoid", 0));
		if (v == null) {
			return Reply.stateFailure("no such video");
		}
		if (!v.uid.equals(r.param("uid"))) {
			return Reply.stateFailure("not yours");
		}
		s.removeVideo(v);
		return Reply.state();
	}
}
