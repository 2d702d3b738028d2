package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.kaka.R;

import local.LocalServer;
import local.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J5: a topic page lists the topic's videos, plays the one in the middle, likes one and joins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TopicPageTest extends VideoScreens {

	@Test
	public void topicPage() throws Exception {
		TalkCategoryActivity topic = VideoScreens.started(TalkCategoryActivity.class,
				caller -> TalkCategoryActivity.launch(caller, 1, "我家萌宠", 3)).get();
		ListView list = topic.mListView;
		// the head, the topic's two videos (newest first) and the footer
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("晒晒你家的小可爱", ((TextView) topic.mHeadLayout.findViewById(R.id.headDes)).getText().toString());
		assertEquals(Store.get().video(101).description, text(list.getChildAt(1), R.id.description));

		// on Wi-Fi the row in the middle of the list plays by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> topic.mCategoryVideoPlayer != null && topic.mCategoryVideoPlayer.isVideoPlaying());
		assertEquals(101, topic.mCategoryVideoPlayer.getVid());

		// a like asks a signed-out user to sign in first; signed in, it is counted and sent
		View row = list.getChildAt(1);
		row.findViewById(R.id.praiseLayout).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		LoginUserInfo me = VideoScreens.signIn("lepai_lin", "linlin_2015");
		row.findViewById(R.id.praiseLayout).performClick();
		assertEquals("喜欢(3)", text(row, R.id.praise));
		await(() -> Store.get().isLiked(101, me.uid));

		// joining opens the recorder on this topic
		topic.findViewById(R.id.commonRightTextBtn).performClick();
		Intent record = shadowOf(topic).getNextStartedActivity();
		assertEquals(CameraRecorderActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("1_topic_我家萌宠", record.getStringExtra("from_topic"));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
