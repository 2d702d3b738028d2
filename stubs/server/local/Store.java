package local;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's servers: what the local server knows, in memory. Users, videos, comments
 * and likes grow with what the app sends; topics, labels, materials, music and the splash pictures
 * come from the seed files under stubs/server/data (tab-separated text, '#' starts a comment;
 * materials and music are JSON). Every answer is built from here. Callers synchronize on the store.
 */
public class Store {

	public static class User {
		public String uid;
		public String nickName;
		public int gender;

		public String icon() {
			return "http://pic.example/user/" + uid + ".png";
		}
	}

	public static class Video {
		public int id;
		public String uid;
		/** 0 a short video, 1 a long one */
		public int vType;
		/** seconds */
		public int duration;
		public long createTime;
		public int playNum;
		public int topicId;
		/** label names, comma-separated */
		public String tags = "";
		public String description = "";
		public String publishAddr = "";
		/** 2 once the cloud has transcoded it (as the seeded videos are), 1 while it transcodes */
		public int status = 2;

		public String pic() {
			return "http://pic.example/cover/" + id + ".png";
		}

		public String playUrl() {
			return "http://video.example/play/" + id + ".mp4";
		}

		public String shareUrl() {
			return "http://share.example/play/" + id;
		}
	}

	public static class Comment {
		public int id;
		public int vid;
		public String uid;
		public String toUid;
		public String content;
		public long createTime;
	}

	public static class Topic {
		public int id;
		public int position;
		/** what a tap opens: 1 web page, 2 video, 3/4 topic, 5 label; param names it */
		public int type;
		public String param;
		public String title;
		public String description;

		public String pic() {
			return "http://pic.example/topic/" + id + ".png";
		}
	}

	public static class Label {
		public int id;
		public String name;
	}

	public static class SplashPic {
		public String section;
		public int id;
		public int isOpen;
		public int picType;
		public String picCode;
		public String picName;
		public String picSpec;
		public int showSeconds;
		public int contentType;
		public int contentId;
		public String contentUrl;

		public String url() {
			return "http://pic.example/splash/" + picCode + ".png";
		}
	}

	private static Store instance;

	public final long seededAt = System.currentTimeMillis();
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final List<Video> videos = new ArrayList<Video>();
	public final List<Comment> comments = new ArrayList<Comment>();
	/** "vid/uid" of each like */
	public final Set<String> likes = new LinkedHashSet<String>();
	public final List<Topic> topics = new ArrayList<Topic>();
	public final List<Label> labels = new ArrayList<Label>();
	public final List<SplashPic> splash = new ArrayList<SplashPic>();
	public JsonObject materials;
	public JsonObject music;
	private int nextCommentId = 1;
	private final File dataDir;

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store(findDataDir());
		}
		return instance;
	}

	/** Back to the seed content. */
	public static synchronized void reset() {
		instance = null;
	}

	public File dataDir() {
		return dataDir;
	}

	private Store(File dataDir) {
		this.dataDir = dataDir;
		try {
			for (String[] f : rows("users.txt")) {
				User u = new User();
				u.uid = f[0];
				u.nickName = f[1];
				u.gender = Integer.parseInt(f[2]);
				users.put(u.uid, u);
			}
			for (String[] f : rows("videos.txt")) {
				Video v = new Video();
				v.id = Integer.parseInt(f[0]);
				v.uid = f[1];
				v.vType = Integer.parseInt(f[2]);
				v.duration = Integer.parseInt(f[3]);
				v.createTime = seededAt - Long.parseLong(f[4]) * 60000L;
				v.playNum = Integer.parseInt(f[5]);
				v.topicId = Integer.parseInt(f[6]);
				v.tags = f[7];
				v.description = f[8];
				v.publishAddr = f.length > 9 ? f[9] : "";
				videos.add(v);
			}
			for (String[] f : rows("comments.txt")) {
				addComment(Integer.parseInt(f[0]), f[1], null, f[3], seededAt - Long.parseLong(f[2]) * 60000L);
			}
			for (String[] f : rows("likes.txt")) {
				likes.add(f[0] + "/" + f[1]);
			}
			for (String[] f : rows("topics.txt")) {
				Topic t = new Topic();
				t.id = Integer.parseInt(f[0]);
				t.position = Integer.parseInt(f[1]);
				t.type = Integer.parseInt(f[2]);
				t.param = f[3];
				t.title = f[4];
				t.description = f[5];
				topics.add(t);
			}
			for (String[] f : rows("labels.txt")) {
				Label l = new Label();
				l.id = Integer.parseInt(f[0]);
				l.name = f[1];
				labels.add(l);
			}
			for (String[] f : rows("splash.txt")) {
				SplashPic p = new SplashPic();
				p.section = f[0];
				p.id = Integer.parseInt(f[1]);
				p.isOpen = Integer.parseInt(f[2]);
				p.picType = Integer.parseInt(f[3]);
				p.picCode = f[4];
				p.picName = f[5];
				p.picSpec = f[6];
				p.showSeconds = Integer.parseInt(f[7]);
				p.contentType = Integer.parseInt(f[8]);
				p.contentId = Integer.parseInt(f[9]);
				p.contentUrl = f.length > 10 ? f[10] : "";
				splash.add(p);
			}
			materials = JsonParser.parseString(text("materials.json")).getAsJsonObject();
			music = JsonParser.parseString(text("music.json")).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed data under " + dataDir, e);
		}
	}

	public User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	/** The user, created with the nickname the app sent when the server has not seen it. */
	public User user(String uid, String nickName) {
		User u = users.get(uid);
		if (u == null) {
			u = new User();
			u.uid = uid;
			u.nickName = nickName == null || nickName.length() == 0 ? uid : nickName;
			users.put(uid, u);
		}
		return u;
	}

	public Video video(int id) {
		for (Video v : videos) {
			if (v.id == id) {
				return v;
			}
		}
		return null;
	}

	public int likeCount(int vid) {
		int n = 0;
		String prefix = vid + "/";
		for (String like : likes) {
			if (like.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	public boolean isLiked(int vid, String uid) {
		return likes.contains(vid + "/" + uid);
	}

	public synchronized List<Comment> comments(int vid) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.vid == vid) {
				list.add(c);
			}
		}
		return list;
	}

	public synchronized Comment addComment(int vid, String uid, String toUid, String content, long time) {
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.vid = vid;
		c.uid = uid;
		c.toUid = toUid;
		c.content = content;
		c.createTime = time;
		comments.add(c);
		return c;
	}

	/** removes a video with its comments and likes */
	public synchronized void removeVideo(Video v) {
		videos.remove(v);
		for (Iterator<Comment> it = comments.iterator(); it.hasNext();) {
			if (it.next().vid == v.id) {
				it.remove();
			}
		}
		for (Iterator<String> it = likes.iterator(); it.hasNext();) {
			if (it.next().startsWith(v.id + "/")) {
				it.remove();
			}
		}
	}

	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : text(name).split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private String text(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** stubs/server/data from the working directory (the project root), or -Dlocal.data=dir. */
	private static File findDataDir() {
		String dir = System.getProperty("local.data");
		if (dir != null) {
			return new File(dir);
		}
		File f = new File("stubs/server/data");
		if (!f.isDirectory()) {
			throw new IllegalStateException("run from the project root or set -Dlocal.data=stubs/server/data");
		}
		return f;
	}
}
