package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpLetvLoginRequest;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.LepaiApplication;

import local.LocalServer;
import local.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * What the video screens' tests share, as their base class: the local server and the device on Wi-Fi for each
 * test, a sign-in, a screen started by its caller, the screens left after the test.
 */
public class VideoScreens {
	protected LocalServer server;

	@Before
	public void startServerAndDevice() throws Exception {
		server = LocalServer.start();
		Store.reset();
		device();
	}

	@After
	public void leaveScreensAndStopServer() {
		leaveAll();
		server.stop();
	}

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** a phone with its card mounted (512 MB free), on Wi-Fi, where the screens play by themselves */
	public static void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
		ConnectivityManager cm = (ConnectivityManager) LepaiApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** signs in with an account of the account server, as the sign-in screen does */
	public static LoginUserInfo signIn(String name, String password) throws Exception {
		LepaiApplication app = LepaiApplication.getContext();
		final Object[] reply = new Object[1];
		new HttpLetvLoginRequest(app, (code, msg, object) -> reply[0] = object).execute(name, password);
		await(() -> reply[0] != null);
		LoginUtil.operLoginResponse(app, (LoginUserInfo) reply[0], "letv", null);
		return LoginUtil.getLoginUserInfo(app);
	}

	/** the screen that a caller's launch starts */
	public static <T extends Activity> ActivityController<T> started(Class<T> screen, Consumer<Activity> launch) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		launch.accept(caller);
		return started(screen, shadowOf(caller).getNextStartedActivity());
	}

	/** the screen an intent starts */
	public static <T extends Activity> ActivityController<T> started(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller;
	}

	/** leaves the screens a test opened, so that their timers and players stop with them */
	public static void leaveAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
