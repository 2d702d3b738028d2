/*
 * Exercises the main screen's tabs as a user would. One local server runs for the whole class, and
 * the store and application are reset before each test. Views are driven by real touch events and
 * drags. Loading finishes off the main thread, so each expectation is polled with runUntil, which
 * idles the main looper every 20 ms for up to 10 seconds. The helpers build store videos, write a
 * sign-in to the settings, find the visible tab's list, click a tab title, synthesise a pull-down
 * and trigger paging through the list's scroll listener.
 */
package com.letv.kaka.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.view.pullrefreshview.PullToRefreshListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import local.LocalServer;
import local.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J2, J3, J4, J18: the tabs of the main screen as a user meets them, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private static LocalServer server;
	private LepaiApplication app;

	@BeforeClass
	public static void startServer() throws IOException {
		server = LocalServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		Store.reset();
		app = (LepaiApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void recommendListsTwoColumnsPagesOnAndPullsToRefresh() throws Exception {
		// Forty extra videos by u1001, created 60 to 99 minutes ago, so the feed spans more than
		// one page.
		for (int i = 0; i < 40; i++) {
			Store.get().videos.add(video(500 + i, "u1001", 60 + i));
		}
		signIn("u1001");
		// A local video in the upload manager's list gives the feed its upload head row, the one
		// showing "正在发布".
		VideoInfo uploading = new VideoInfo();
		uploading.id = "up1";
		uploading.state = 507;
		uploading.progress = 40;
		uploading.fpath = "/none.mp4";
		// getInstance is called before the static list is used, so the manager is set up first.
		VideoInfoManager.getInstance(app);
		VideoInfoManager.getmVideoInfoMBeanList().add(uploading);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = feed(main);
		runUntil(() -> list.getAdapter().getCount() > 2);
		// The store's total, seed included, used for the row count after paging.
		int all = Store.get().videos.size();
		// the 30 newest videos in rows of two, between the upload head and the footer
		assertEquals(1 + 15 + 1, list.getAdapter().getCount());
		assertEquals("正在发布", ((TextView) list.findViewById(R.id.prompt)).getText().toString());

		scrollToEnd(list);
		// Rows round up, so an odd total still gets a last half row; for example, 45 videos give
		// (45 + 1) / 2 = 23 rows, 25 counting the head and footer.
		runUntil(() -> list.getAdapter().getCount() == 1 + (all + 1) / 2 + 1);

		// Created zero minutes ago, this video is the newest and should lead the refreshed feed.
		Store.get().videos.add(video(900, "u1002", 0));
		list.setSelection(0);
		idle();
		pull(main.findViewById(R.id.pull_listView));
		// the toast tells how many videos are new
		runUntil(() -> main.findViewById(R.id.top_toast_layout).isShown()
				&& "为您更新了1条内容".equals(((TextView) main.findViewById(R.id.top_toast)).getText().toString()));
		// After the refresh the feed is back to its first page of 30, and the pull header has
		// gone.
		runUntil(() -> list.getAdapter().getCount() == 1 + 15 + 1 && !main.findViewById(R.id.pull_to_refresh_text).isShown());

		// Child 1 because child 0 is the upload head; its first cell holds video 900.
		View first = list.getChildAt(1).findViewById(R.id.home_child_item_0);
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		// Advances the clock so any click handling delayed after the touch falls due; the idle
		// then runs it.
		SystemClock.sleep(400);
		idle();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("com.letv.kaka.activity.VideoDetailActivity", detail.getComponent().getClassName());
		assertEquals(900, detail.getIntExtra(VideoDetailActivity.INPUT_VIDEO_ID, 0));
	}

	@Test
	public void hotListsByItsOwnOrder() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 1 of the title bar is the hot tab.
		tab(main, 1);
		ListView list = feed(main);
		runUntil(() -> list.getAdapter().getCount() > 1);
		list.setSelection(0);
		idle();
		// Child 0 here, since this feed has no upload head.
		View first = list.getChildAt(0).findViewById(R.id.home_child_item_0);
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		SystemClock.sleep(400);
		idle();
		// 104 has the most plays and likes, though 101 is the newest
		assertEquals(104, shadowOf(main).getNextStartedActivity().getIntExtra(VideoDetailActivity.INPUT_VIDEO_ID, 0));
	}

	@Test
	public void squareShowsTilesAndLabelsEachOpeningItsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 2);
		ListView list = feed(main);
		runUntil(() -> list.findViewById(R.id.flowlayout) != null && list.getAdapter().getCount() > 1);
		// the seed's eleven topics make seven blocks (styles 6, 4, 6, 5, 6, 6, 6), then the labels
		assertEquals(7 + 1, list.getAdapter().getCount());
		ViewGroup labels = (ViewGroup) list.findViewById(R.id.flowlayout);
		assertEquals(Store.get().labels.size(), labels.getChildCount());

		list.setSelection(0); // the first block in view, whatever an earlier test left
		idle();
		// The first block's image should open the topic with id 1.
		list.getChildAt(0).findViewById(R.id.home_listview_item06).findViewById(R.id.home_simple_item_image).performClick();
		Intent topicPage = shadowOf(main).getNextStartedActivity();
		assertEquals("com.letv.kaka.activity.TalkCategoryActivity", topicPage.getComponent().getClassName());
		assertEquals(1, topicPage.getIntExtra("id", 0));
		labels.getChildAt(0).performClick();
		Intent labelPage = shadowOf(main).getNextStartedActivity();
		assertEquals("com.letv.kaka.activity.LabelCategoryActivity", labelPage.getComponent().getClassName());
		assertEquals("萌宠", labelPage.getStringExtra("title"));

		// a refresh that brings fewer topics than the blocks take keeps the blocks and tells there is nothing
		Store.get().topics.subList(5, Store.get().topics.size()).clear();
		// Walks up from the list until it reaches the page that also holds the toast views.
		View page = (View) list.getParent();
		while (page.findViewById(R.id.top_toast_layout) == null) {
			page = (View) page.getParent();
		}
		final View square = page;
		// The list's parent is the pull-to-refresh view that takes the drag.
		pull((View) list.getParent());
		runUntil(() -> square.findViewById(R.id.top_toast_layout).isShown()
				&& "暂无内容".equals(((TextView) square.findViewById(R.id.top_toast)).getText().toString()));
		runUntil(() -> !square.findViewById(R.id.pull_to_refresh_text).isShown());
		// Still 8: too few topics leaves the old blocks in place.
		assertEquals(7 + 1, list.getAdapter().getCount());
	}

	@Test
	public void mePageSignedOutOffersWaysInSignedInListsAndDeletes() throws Exception {
		// The controller is kept so the screen can be paused and resumed after signing in.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.bootom_bar_own_layout).performClick();
		idle();
		// Signed out, the Me tab shows the panel with the ways to sign in.
		assertTrue(main.findViewById(R.id.rl_nologin).isShown());
		main.findViewById(R.id.tv_letv).performClick();
		assertEquals("com.letv.component.userlogin.activity.LetvLoginActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		signIn("u1001");
		// Pause and resume let the screen pick up the sign-in written after it was created.
		c.pause().resume();
		ListView mine = (ListView) main.findViewById(R.id.friends_display);
		runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 1);
		// Counts u1001's videos in the store, seed and test entries alike.
		final int myVideos = (int) Store.get().videos.stream().filter(v -> v.uid.equals("u1001")).count();
		// my videos, then the footer
		assertEquals(myVideos + 1, mine.getAdapter().getCount());
		// The first row's video id, used below to check the deletion reached the server.
		String newest = ((com.letv.kaka.bean.MyVideoInfo.Tag) mine.getAdapter().getItem(0)).getVideoid();
		runUntil(() -> "我的草稿(0)".equals(((TextView) main.findViewById(R.id.tv_caogao)).getText().toString()));

		// A long press asks for confirmation, and the dialog's left button confirms. Then the
		// store loses the video and the list loses one row, leaving only the footer beyond the
		// remaining videos.
		mine.getChildAt(0).findViewById(R.id.my_list_display_view).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		runUntil(() -> Store.get().video(Integer.parseInt(newest)) == null);
		runUntil(() -> mine.getAdapter().getCount() == myVideos);
	}

	@Test
	public void mePageShowsAFailedTranscodeAsFailed() throws Exception {
		Store.Video failed = video(901, "u1001", 0);
		// The row for this status must read "转码失败" and hide its share area.
		failed.status = -3;
		Store.get().videos.add(failed);
		signIn("u1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bootom_bar_own_layout).performClick();
		ListView mine = (ListView) main.findViewById(R.id.friends_display);
		runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 1);
		View row = mine.getChildAt(0);
		assertEquals("转码失败", ((TextView) row.findViewById(R.id.tv_playnum)).getText().toString());
		assertFalse(row.findViewById(R.id.rl_share).isShown());
	}

	@Test
	public void feedWithoutNetworkShowsTheErrorView() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the feed has to fall back to its error view.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runUntil(() -> main.findViewById(R.id.no_network_container).isShown());
	}

	@Test
	public void recreatedMainShowsOnePage() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// After a recreate, exactly one of the tab pages may be on show.
		c.recreate();
		ViewGroup pages = (ViewGroup) c.get().findViewById(R.id.realtabcontent);
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).isShown() ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	// ---- helpers

	private static Store.Video video(int id, String uid, int minutesAgo) {
		// Builds a store video created minutesAgo before now and titled "视频" plus its id.
		Store.Video v = new Store.Video();
		v.id = id;
		v.uid = uid;
		v.createTime = System.currentTimeMillis() - minutesAgo * 60000L;
		v.description = "视频" + id;
		return v;
	}

	/**
	 * Writes the sign-in straight into the settings; nothing goes through the server.
	 */
	private void signIn(String uid) {
		SettingManager.setLoginUserID(app, uid);
		SettingManager.setLoginUserName(app, uid);
		SettingManager.setLoginNickName(app, "小鹿");
		SettingManager.setLoginState(app, "letv");
	}

	/** the list of the tab on show */
	private static ListView feed(MainActivity main) {
		// Returns the list of the first page on show; an AssertionError means no page is showing.
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.realtabcontent);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).isShown()) {
				return ((PullToRefreshListView) pages.getChildAt(i).findViewById(R.id.pull_listView)).getRefreshableView();
			}
		}
		throw new AssertionError("no page on show");
	}

	/**
	 * Clicks the tab title at that index, then idles so the tab switch completes.
	 */
	private static void tab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.home_title_layout)).getChildAt(index).performClick();
		idle();
	}

	/**
	 * A touch at (10, 10), with its down and event times set to now.
	 */
	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
	}

	/**
	 * All events share one timestamp. The drag goes down at y 50, moves in steps of 30 from 60 to
	 * 630 (twenty moves), and lifts at 650, 600 px below the start.
	 */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 650; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
	}

	/**
	 * setSelection alone reports no scroll-state change, so the list's own listener is read from
	 * AbsListView's private field and told the scroll went idle at the end, which starts paging.
	 */
	private static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Wall-clock deadline of 10 s: each pass idles the main looper, then sleeps 20 ms so
	 * background loads can finish, and the test fails with "timed out" once the deadline passes.
	 */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
	}
}
