package com.letv.component.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.bean.HomePageInfoList;
import com.letv.kaka.http.parser.HomeRecommendParser;
import com.letv.kaka.http.request.HttpUGCVideoDeleteRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import local.LocalServer;
import local.Store;

/** Requests through the core against the local server: an r= GET, a cmd= POST, and the error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetvHttpAsyncRequestTest {

	private LocalServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The index.php?r= GET of HttpUGCVideoDeleteRequest: the owner's delete goes through, another user's is refused (state n, code 1). */
	@Test
	public void routeGetDeletesOnlyTheOwnersVideo() throws Exception {
		signIn("u1002");
		Result refused = new Result();
		new HttpUGCVideoDeleteRequest(context, refused).execute("u1002", "tk", 101);
		refused.await();
		assertEquals(TaskCallBack.CODE_FAILURE, refused.code);
		assertNotNull(Store.get().video(101));

		signIn("u1001");
		Result done = new Result();
		new HttpUGCVideoDeleteRequest(context, done).execute("u1001", "tk", 101);
		done.await();
		assertEquals(TaskCallBack.CODE_SUCCESS, done.code);
		assertNull(done.bean);
		assertNull(Store.get().video(101));
	}

	/** A cmd= POST carrying two commands: the reply holds both results and the parser keeps the one whose sid it asked for. */
	@Test
	public void commandPostKeepsTheResultWhoseSidMatches() throws Exception {
		final Bundle bundle = new Bundle();
		bundle.putString("cmd", "hot,recommend");
		bundle.putString("sid", "hot,recommend");
		bundle.putInt("start", 1);
		bundle.putLong("lastRequestTime", 0);
		bundle.putString("limit", "4");
		Result result = new Result();
		new LetvHttpAsyncRequest(context, result) {
			@Override
			public LetvHttpBaseParameter getRequestParams(Object... params) {
				return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
			}

			@Override
			public LetvBaseBean parseData(String sourceData) throws Exception {
				return new HomeRecommendParser("recommend").initialParse(sourceData);
			}
		}.execute();
		result.await();
		assertEquals(result.msg, TaskCallBack.CODE_SUCCESS, result.code);
		HomePageInfoList list = (HomePageInfoList) result.bean;
		// newest first (the hot list would start with 104, the most liked)
		assertEquals(4, list.count);
		assertEquals(101, list.get(0).id);
		assertEquals(102, list.get(1).id);
		assertEquals("萌宠", list.get(0).tags);
		assertEquals(1, list.get(0).tag);
	}

	/** A reply holding only another command's result gives the parser an empty list, not that command's videos. */
	@Test
	public void replyWithoutTheAskedSidGivesAnEmptyList() throws Exception {
		HomePageInfoList list = (HomePageInfoList) new HomeRecommendParser("recommend").initialParse(
				"{\"results\":[{\"sid\":\"hot\",\"result\":200,\"data\":{\"count\":1,\"dataList\":[{\"_id\":104}]}}]}");
		assertEquals(0, list.size());
	}

	@Test
	public void noNetworkGivesCode3() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		signIn("u1001");
		Result result = new Result();
		new HttpUGCVideoDeleteRequest(context, result).execute("u1001", "tk", 101);
		result.await();
		assertEquals(TaskCallBack.CODE_NO_NETWORK, result.code);
		assertNotNull(Store.get().video(101));
	}

	private void signIn(String uid) {
		SettingManager.setLetvMode(context, false);
		SettingManager.setLoginUserName(context, "user_" + uid);
		SettingManager.setLoginUserID(context, uid);
	}

	/** The callback's arguments, checked to arrive on the main thread. */
	private static class Result implements TaskCallBack {
		int code = -1;
		String msg;
		Object bean;

		@Override
		public void callback(int code, String msg, Object object) {
			assertEquals(Looper.getMainLooper(), Looper.myLooper());
			this.code = code;
			this.msg = msg;
			this.bean = object;
		}

		/** Idles the main looper until the callback has run there. */
		void await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (code == -1 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		}
	}
}
