package local;

import java.util.ArrayList;
import java.util.List;

import static local.Reply.map;

/**
 * Stand-in for the video API hosts, the part the publish screens use: cmd=tagList
 * (api.moments.example), the labels whose name holds the typed text. (myVideos, which the pick of
 * one's own videos reads too, is MyVideosHandler's.) Every answer is read from the Store.
 */
public class PublishHandler implements Handler {

	@Override
	public Reply handle(Request r) throws Exception {
		Store s = Store.get();
		synchronized (s) {
			if (r.is(VideoApiHandler.MOMENTS, "tagList")) {
				return tagList(r, s);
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
}
