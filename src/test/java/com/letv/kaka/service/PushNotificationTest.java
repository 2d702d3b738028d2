package com.letv.kaka.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.activity.CommonWebViewActivity;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.activity.TalkCategoryActivity;
import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.kaka.push.Push;
import com.letv.kaka.push.ZxPush;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.service.LetvCloudPushService;
import com.letv.push.utils.CommonUtil;
import com.stv.stvpush.service.StvPushService;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import local.LocalServer;
import local.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J27, J28: pushed messages become notifications that open their screens; push off or an unknown type shows nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {
	/**
	 * Set once per JVM, because URLConnection accepts a content handler factory only once and
	 * throws if it is set again.
	 */
	private static boolean streamContent;
	private LocalServer local;
	private Application app;
	private NotificationManager notifications;

	/**
	 * Android's URLConnection.getContent hands back the response stream whatever its type (the
	 * notification reads a picture that way); the desktop JVM would make an image source of it.
	 */
	@BeforeClass
	public static void contentAsStream() {
		if (!streamContent) {
			streamContent = true;
			URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					// Every MIME type gets the raw input stream, so a picture URL yields bytes
					// rather than a desktop image object.
					return connection.getInputStream();
				}
			});
		}
	}

	@Before
	public void setUp() throws Exception {
		local = LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		// The channel is a static field, so it is closed, waited for and cleared here before the
		// next test builds a new service.
		if (LetvCloudPushService.sChannel != null) {
			LetvCloudPushService.sChannel.close().syncUninterruptibly();
			LetvCloudPushService.sChannel = null;
		}
		local.stop();
	}

	@Test
	public void cloudPushedVideoAndWebPageOpenTheirScreens() throws Exception {
		LetvCloudPushService service = Robolectric.buildService(LetvCloudPushService.class).create().get();
		// Binding the service's intent returns this instance's binder, so Push registration talks
		// to the service built above.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LetvCloudPushService.class),
				new ComponentName(app, LetvCloudPushService.class), service.onBind(null));
		new Push(app).registerInBackground("lepai");
		String token = CommonUtil.getDeviceToken(app);
		// Registration counts as done once the push server has recorded a heartbeat from this
		// device's token.
		run(service, () -> PushServer.get().heartbeats(token) > 0);

		// msgPic and msgUrl are URL-encoded; the web page check below expects msgUrl decoded into
		// the jump URL extra.
		PushServer.get().push(token, app.getPackageName(), "{\"msgType\":\"1\",\"text\":\"新视频\",\"msgPic\":"
				+ "\"http%3A%2F%2Fpic.example%2Fpush%2F1.png\",\"data\":{\"vId\":\"12\",\"vType\":\"0\"}}");
		PushServer.get().push(token, app.getPackageName(), "{\"msgType\":\"3\",\"text\":\"活动\",\"title\":\"夏日活动\","
				+ "\"msgUrl\":\"http%3A%2F%2Fapp.example%2Fsummer\"}");
		run(service, () -> shadowOf(notifications).size() == 2);

		Notification video = shown("新视频");
		// The picture extra shows that the image at msgPic was fetched, through the stream handler
		// set in contentAsStream.
		assertTrue(video.extras.containsKey(Notification.EXTRA_PICTURE));
		Intent open = opened(video);
		assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(12, open.getIntExtra("input_video_id", -1));
		assertEquals("from_push", open.getStringExtra("input_from"));

		open = opened(shown("活动"));
		assertEquals(CommonWebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("夏日活动", open.getStringExtra("title"));
		assertEquals("http://app.example/summer", open.getStringExtra(CommonWebViewActivity.INTENT_JUMP_URL));
	}

	@Test
	public void systemPushedTopicOpensItsPage() throws Exception {
		PackageInfo pushApp = new PackageInfo();
		pushApp.packageName = "com.stv.stvpush";
		// Installing a package named com.stv.stvpush lets ZxPush find a system push app to
		// register with.
		shadowOf(app.getPackageManager()).installPackage(pushApp);
		new ZxPush(app).registerPush();
		// sendMessage returns false while the package has no registration in StvPushService. run
		// therefore keeps handing it the register intents and retries until the message goes out.
		run(null, () -> StvPushService.sendMessage(app, app.getPackageName(), "{\"msgType\":\"4\",\"text\":\"新话题\","
				+ "\"msgPic\":\"\",\"data\":{\"aId\":\"7\",\"aName\":\"旅行\",\"aType\":\"3\"}}"));
		run(null, () -> shadowOf(notifications).size() == 1);

		Intent open = opened(shown("新话题"));
		assertEquals(TalkCategoryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(7, open.getIntExtra("id", -1));
		assertEquals("旅行", open.getStringExtra("title"));
	}

	@Test
	public void pushSwitchedOffOrUnknownTypeShowsNothing() throws Exception {
		SettingManager.setPush(app, "false");
		// With push switched off, this type 6 message must show nothing; the same message shows
		// below once push is back on.
		handle("{\"msgType\":\"6\",\"text\":\"热门\"}");
		SettingManager.setPush(app, "true");
		// Type 9 is expected to add no notification even with push on.
		handle("{\"msgType\":\"9\",\"text\":\"新功能\"}");
		assertEquals(0, shadowOf(notifications).size());

		handle("{\"msgType\":\"6\",\"text\":\"热门\"}");
		Intent open = opened(shown("热门"));
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("target", -1));
	}

	@Test
	public void topicPushWithoutDataStillShows() throws Exception {
		// The topic message carries no data object, yet a notification that opens the topic screen
		// is still expected.
		handle("{\"msgType\":\"4\",\"text\":\"新话题\"}");
		assertEquals(TalkCategoryActivity.class.getName(), opened(shown("新话题")).getComponent().getClassName());
	}

	/** The push service's delivery of one message to the app's push intent service. */
	private void handle(String message) {
		Intent intent = new Intent(LetvPushConstants.INTENT_FROM_LETV_PUSH_MESSAGE).putExtra(LetvPushConstants.MESSAGE,
				message);
		// handleIntent runs the service's work on this thread, so its notification already exists
		// when handle returns.
		Robolectric.buildIntentService(PushIntentService.class, intent).create().handleIntent();
	}

	private Notification shown(String title) {
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
				return n;
			}
		}
		// A missing title fails the test, with the title in the message.
		throw new AssertionError("no notification " + title);
	}

	private Intent opened(Notification n) {
		// The notification's PendingIntent keeps the intent it was made from, and the shadow hands
		// that intent back.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/**
	 * Does Android's part until done: starts the cloud push service for each start request, hands the
	 * system push app its requests, runs the app's push intent services for what reaches them, and
	 * the main looper.
	 */
	private void run(LetvCloudPushService service, BooleanSupplier done) throws Exception {
		// The deadline is 20 seconds from now, and each round checks it only after the condition
		// is found false.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent started;
			// Drains every service start queued so far before idling the looper.
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				ComponentName c = started.getComponent();
				if (c != null && "com.stv.stvpush".equals(c.getPackageName())) {
					StvPushService.handle(app, started);
				} else if (c != null && LetvCloudPushService.class.getName().equals(c.getClassName())) {
					// Only start requests reach the cloud push service; other intents addressed to
					// it are dropped.
					if (LetvPushConstants.LETV_PUSH_START_SERVICE_ACTION.equals(started.getAction())) {
						service.onStartCommand(started, 0, 1);
					}
				} else {
					deliver(started);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep lets server and service threads make progress between rounds.
			Thread.sleep(20);
		}
	}

	private void deliver(Intent intent) {
		// The package manager resolves the intent to a service; only the two push intent services
		// are run, and any other is ignored.
		String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		if (PushIntentService.class.getName().equals(name)) {
			Robolectric.buildIntentService(PushIntentService.class, intent).create().handleIntent();
		} else if (ZxPushIntentService.class.getName().equals(name)) {
			Robolectric.buildIntentService(ZxPushIntentService.class, intent).create().handleIntent();
		}
	}
}
