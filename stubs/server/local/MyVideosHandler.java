package local;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static local.Reply.map;

/**
 * Stand-in for the video API host's part that the Me page uses: cmd= myVideos (a user's videos,
 * newest first, in pages of "limit" from page "start") and removeVideo (one's own video, with its
 * comments and likes). Every answer is read from the Store.
 */
public class MyVideosHandler implements Handler {

	@Override
	public Reply handle(Request r) throws Exception {
		Store s = Store.get();
		synchronized (s) {
			if (r.is(VideoApiHandler.VIDEO, "myVideos")) {
				return myVideos(r, s);
			} else if (r.is(VideoApiHandler.VIDEO, "removeVideo")) {
				return removeVideo(r, s);
			}
		}
		return null;
	}

	private Reply myVideos(Request r, Store s) {
		List<Store.Video> mine = new ArrayList<Store.Video>();
		for (Store.Video v : s.videos) {
			if (v.uid.equals(r.param("uid"))) {
				mine.add(v);
			}
		}
		Collections.sort(mine, new Comparator<Store.Video>() {
			@Override
			public int compare(Store.Video a, Store.Video b) {
				return Long.compare(b.createTime, a.createTime);
			}
		});
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		List<Object> items = new ArrayList<Object>();
		for (Store.Video v : VideoApiHandler.page(mine, r.intParam("start", 1), r.intParam("limit", 20))) {
			Date created = new Date(v.createTime);
			// status 2 once transcoded; a video in the Store has passed review (vStatus 1)
			items.add(map("id", String.valueOf(v.id), "vid", String.valueOf(v.id), "title", v.description,
					"pic", v.pic(), "contentShort", v.shareUrl(), "contentLong", String.valueOf(v.duration),
					"createTime", day.format(created), "dateType", daysAgo(v.createTime), "publishTime",
					time.format(created), "playNum", String.valueOf(v.playNum), "status", v.status, "vStatus", 1,
					"tags", v.tags));
		}
		return Reply.result(r, items);
	}

	/** 0 today, 1 yesterday, 2 the day before, 3 earlier */
	private static int daysAgo(long when) {
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(when);
		for (int i = 0; i < 3; i++) {
			if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				return i;
			}
			today.add(Calendar.DAY_OF_YEAR, -1);
		}
		return 3;
	}

	private Reply removeVideo(Request r, Store s) {
		Store.Video v = s.video(r.intParam("vid", 0));
		if (v == null) {
			return Reply.results(r, 404, "no such video");
		}
		if (!v.uid.equals(r.param("uid"))) {
			return Reply.results(r, 403, "not yours");
		}
		s.removeVideo(v);
		return Reply.result(r, map("vid", v.id));
	}
}
