package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.kaka.R;

import local.LocalServer;
import local.VideoPageHandler;
import local.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J7: the video page of a feed item shows the video and plays it, lists its comments ten at a
 * time, posts, replies to and deletes a comment, likes and unlikes the video and reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoPageTest extends VideoScreens {
	private LoginUserInfo me;

	@Before
	public void setUp() throws Exception {
		me = VideoScreens.signIn("lepai_lin", "linlin_2015");
		// as a new process has it (a page kept open elsewhere leaves its last list time here)
		VideoDetailActivity.lastCommentListRequestTime = 0;
		// twelve more comments on video 101, from another viewer
		for (int i = 1; i <= 12; i++) {
			Store.get().addComment(101, "u1003", "u1001", "第" + i + "条", System.currentTimeMillis() - (20 - i) * 1000L);
		}
	}

	@Test
	public void showsPlaysAndComments() throws Exception {
		VideoDetailActivity page = open(101);
		ListView list = (ListView) page.findViewById(R.id.pull_listView);
		await(() -> list.getAdapter().getCount() == 11);
		assertEquals(Store.get().video(101).description, TopicPageTest.text(page.findViewById(R.id.video_title), R.id.video_title));
		assertEquals("评论(14)", TopicPageTest.text(page.findViewById(R.id.comment_count), R.id.comment_count));
		// on Wi-Fi it plays by itself: once the player runs, the cover and the play button go
		await(() -> page.findViewById(R.id.play_icon).getVisibility() == View.INVISIBLE
				&& page.findViewById(R.id.video_detail_cover).getVisibility() == View.GONE);

		// the head and the first ten comments; the rest come when the list reaches its end
		assertEquals("第12条", comment(list, 1));
		list.setSelection(10);
		await(() -> list.getAdapter().getCount() == 15);

		// too short a comment is not sent: one letter leaves the send button off
		EditText input = (EditText) page.findViewById(R.id.comment_input);
		View send = page.findViewById(R.id.comment_send);
		input.setText("a");
		assertFalse(send.isEnabled());

		// a reply to another viewer's comment names them
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(1);
		assertEquals("回复橘子汽水:", input.getHint().toString());
		input.setText("谢谢分享");
		assertTrue(send.isEnabled());
		send.performClick();
		await(() -> list.getAdapter().getCount() == 16);
		Store.Comment reply = last(Store.get());
		assertEquals("回复橘子汽水:谢谢分享", reply.content);
		assertEquals("u1003", reply.toUid);
		assertEquals("评论(15)", TopicPageTest.text(page.findViewById(R.id.comment_count), R.id.comment_count));

		// my own comment, tapped, is deleted once confirmed
		shadowOf(list).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		await(() -> Store.get().comments(101).size() == 14);
		assertEquals("第12条", comment(list, 1));

		// a comment with an emoji from the panel, which goes to the server as its code
		input.setText("好看");
		input.setSelection(2);
		page.findViewById(R.id.emoji).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.showEmojicons).getVisibility());
		await(() -> page.findViewById(R.id.Emoji_GridView) != null
				&& ((GridView) page.findViewById(R.id.Emoji_GridView)).getChildCount() > 0);
		shadowOf((GridView) page.findViewById(R.id.Emoji_GridView)).performItemClick(0);
		assertEquals("好看\uD83C\uDFE0", input.getText().toString());
		send.performClick();
		await(() -> Store.get().comments(101).size() == 15);
		assertEquals("好看[e]1f3e0[/e]", last(Store.get()).content);
		assertEquals(me.uid, last(Store.get()).uid);
	}

	@Test
	public void likesUnlikesAndReports() throws Exception {
		VideoDetailActivity page = open(104);
		TextView like = (TextView) page.findViewById(R.id.button_like);
		await(() -> like.getText().toString().startsWith("喜欢("));
		int likes = Store.get().likeCount(104);
		assertEquals("喜欢(" + likes + ")", like.getText().toString());

		page.findViewById(R.id.like_container).performClick();
		assertEquals("喜欢(" + (likes + 1) + ")", like.getText().toString());
		await(() -> Store.get().isLiked(104, me.uid));
		page.findViewById(R.id.like_container).performClick();
		assertEquals("喜欢(" + likes + ")", like.getText().toString());
		await(() -> !Store.get().isLiked(104, me.uid));

		page.findViewById(R.id.commonRightImageBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		await(() -> VideoPageHandler.reports.contains("104/" + me.uid));
	}

	@Test
	public void aPageLikesItsOwnVideoAfterAnotherOpened() throws Exception {
		VideoDetailActivity first = open(101);
		TextView like = (TextView) first.findViewById(R.id.button_like);
		await(() -> like.getText().toString().startsWith("喜欢("));
		VideoDetailActivity second = open(104);
		await(() -> ((TextView) second.findViewById(R.id.button_like)).getText().toString().startsWith("喜欢("));

		boolean liked = Store.get().isLiked(101, me.uid);
		first.findViewById(R.id.like_container).performClick();
		await(() -> Store.get().isLiked(101, me.uid) != liked);
		assertFalse(Store.get().isLiked(104, me.uid));
	}

	@Test
	public void commentWithAMarkerPastTheLastCodePointShowsAsWritten() throws Exception {
		Store.get().addComment(101, "u1003", "u1001", "[e]110000[/e]", System.currentTimeMillis());
		ListView list = (ListView) open(101).findViewById(R.id.pull_listView);
		await(() -> list.getAdapter().getCount() == 11);
		assertEquals("[e]110000[/e]", comment(list, 1));
	}

	private static String comment(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return TopicPageTest.text(row, R.id.comment_content);
	}

	private static Store.Comment last(Store store) {
		return store.comments.get(store.comments.size() - 1);
	}

	private VideoDetailActivity open(int vid) {
		return VideoScreens.started(VideoDetailActivity.class,
				caller -> VideoDetailActivity.launchActivtiy(caller, vid, VideoDetailActivity.LAUNCH_ACTIVITY_FROM_MAIN)).get();
	}
}
