/*
 * Robolectric test of the label page, launched with a label id and name. It checks the label 萌宠
 * (id 1), whose rows open video pages, and label 音乐 (id 6), which shows the empty view.
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.kaka.R;

import local.LocalServer;
import local.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J6: a label page lists the label's videos, without joining; a label nobody used shows the empty page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LabelPageTest extends VideoScreens {

	@Test
	public void labelPage() throws Exception {
		LabelCategoryActivity label = VideoScreens.started(LabelCategoryActivity.class,
				caller -> LabelCategoryActivity.launch(caller, 1, "萌宠")).get();
		// The list is read straight from the activity's field.
		ListView list = label.mListView;
		// the two videos labelled 萌宠, newest first, and the footer
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
		assertEquals("萌宠", ((TextView) label.findViewById(R.id.title)).getText().toString());
		// The right text button in the title bar stays hidden on a label page.
		assertEquals(View.GONE, label.findViewById(R.id.commonRightTextBtn).getVisibility());
		// The first row shows the server store's video 101, the newest with this label.
		assertEquals(Store.get().video(101).description,
				TopicPageTest.text(list.getChildAt(0), R.id.description));

		// a video's text opens its page
		list.getChildAt(0).findViewById(R.id.descrition_container).performClick();
		Intent detail = shadowOf(label).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The video page gets the id 101 under INPUT_VIDEO_ID.
		assertEquals(101, detail.getIntExtra(VideoDetailActivity.INPUT_VIDEO_ID, 0));

		LabelCategoryActivity unused = VideoScreens.started(LabelCategoryActivity.class,
				caller -> LabelCategoryActivity.launch(caller, 6, "音乐")).get();
		// A label with no videos shows no_item_container.
		await(() -> unused.findViewById(R.id.no_item_container).getVisibility() == View.VISIBLE);
	}
}
