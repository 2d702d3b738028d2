package local;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static local.Reply.map;

/**
 * Stand-in for the video API host's part that the settings' feedback page uses: cmd= feedback
 * (api.share-video.example) keeps what a user sends (text, kinds, contact, uid; anonymous when the
 * uid is empty) in feedbacks, from a new Store on; a feedback with neither text nor a kind is
 * refused.
 */
public class FeedbackHandler implements Handler {

	/** One kept feedback, as the app sent it */
	public static class Feedback {
		public final String uid;
		public final String content;
		/** the kinds picked, e.g. "1, 6" */
		public final String types;
		public final String contact;

		Feedback(String uid, String content, String types, String contact) {
			this.uid = uid;
			this.content = content;
			this.types = types;
			this.contact = contact;
		}
	}

	public static final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<Feedback>());
	private static Store store;

	@Override
	public Reply handle(Request r) throws Exception {
		if (!r.is(VideoApiHandler.SHARE_VIDEO, "feedback")) {
			return null;
		}
		synchronized (feedbacks) {
			if (store != Store.get()) {
				store = Store.get();
				feedbacks.clear();
			}
			String content = r.param("content", "").trim();
			String types = r.param("pType", "").trim();
			if (content.isEmpty() && types.isEmpty()) {
				return Reply.results(r, 400, "empty feedback");
			}
			feedbacks.add(new Feedback(r.param("uid", ""), content, types, r.param("contact", "")));
			return Reply.result(r, map("id", feedbacks.size()));
		}
	}
}
