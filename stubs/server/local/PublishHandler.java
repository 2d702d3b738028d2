package local;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static local.Reply.map;

/**
 * Stand-in for the video API hosts, the part the publish screens use: cmd=tagList
 * (api.moments.example), the labels whose name holds the typed text, and cmd=myVideos
 * (api.video.example), the videos of one user, newest first, page "start" (from 1) of "limit".
 * Every answer is read from the Store.
 */
public class PublishHandler implements Handler {

	@Override
	public Reply handle(Request r) throws Exception {
		Store s = Store.get();
		synchronized (s) {
			if (r.is(VideoApiHandler.MOMENTS, "tagList")) {
				return tagList(r, s);
			} else if (r.is(VideoApiHandler.VIDEO, "myVideos")) {
				return myVideos(r, s);
			}
		}
		return null;
	}

	private Reply tagList(Request r, Store s) {
		String name = r.param("tagName", "").trim();
		List<Object> tags = new ArrayList<Object>();
		for (Store.Label l : s.labels) {
			if (name.length() > 0 && l.name.contains(name) && tags.size() < r.intParam("num", 20)) {
				tags.add(map("_id", String.valueOf(l.id), "tagName", l.name));
			}
		}
		return Reply.result(r, map("tagList", tags));
	}

	private Reply myVideos(Request r, Store s) {
		List<Store.Video> mine = new ArrayList<Store.Video>();
		for (Store.Video v : s.videos) {
			if (v.uid != null && v.uid.equals(r.param("uid"))) {
				mine.add(v);
			}
		}
		Collections.sort(mine, (a, b) -> Long.compare(b.createTime, a.createTime));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		List<Object> items = new ArrayList<Object>();
		for (Store.Video v : VideoApiHandler.page(mine, r.intParam("start", 1), r.intParam("limit", 20))) {
			String text = v.description;
			items.add(map("id", String.valueOf(v.id), "vid", String.valueOf(v.id), "title", text, "contentLong",
					String.valueOf(text.length()), "contentShort", text.length() > 10 ? text.substring(0, 10) : text,
					"dateType", daysAgo(v.createTime), "pic", v.pic(), "createTime", day.format(new Date(v.createTime)),
					"playNum", String.valueOf(v.playNum), "status", 2, "vStatus", 1, "tags", v.tags, "publishTime",
					time.format(new Date(v.createTime))));
		}
		return Reply.result(r, items);
	}

	/** 0 today, 1 yesterday, 2 the day before, 3 earlier */
	private static int daysAgo(long when) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (int days = 0; days < 3; days++) {
			if (when >= c.getTimeInMillis()) {
				return days;
			}
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return 3;
	}
}
