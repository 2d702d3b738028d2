/*
 * Base activity that applies the theme, fetches the app download URL once while
 * LepaiApplication.openAppInit is false, reports login state on each resume and pause, and offers
 * a press-twice exit helper.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.AppDownInfo;
import com.letv.kaka.datastatistics.DataReportAgent;
import com.letv.kaka.http.request.HttpDownLoadUrlRequest;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ThemeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 公用activity
 */

public class CameraBaseActivity extends Activity {
	private static final String TAG = "CameraBaseActivity";
	/**
	 * Number of exitApp calls since the last reset; the timer in exitApp sets it back to 0.
	 */
	private int keyBackClickCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		if (!LepaiApplication.checkNewVersion) {
			LepaiApplication.checkNewVersion = true;
		}
		// The flag is set right after the request starts, so later activities never repeat it,
		// even if the request fails.
		if (!LepaiApplication.openAppInit) {
			HttpDownLoadUrlRequest httpLRequest = new HttpDownLoadUrlRequest(getApplicationContext(), new TaskCallBack() {
				@Override
				public void callback(int code, String msg, Object object) {
					// Only code 0 with a result object stores the URL.
					if (code == 0 && object != null) {
						AppDownInfo appDownInfo = (AppDownInfo) object;
						PreferencesUtil.setAppDownUrl(getApplicationContext(), appDownInfo.getFullUrl());
					}
				}
			});
			httpLRequest.execute("");
			LepaiApplication.openAppInit = true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 退出：第一次提示，3秒内再次调用则结束进程
	 */
	public void exitApp() {
		// Example: the first call sees 0, shows the toast and schedules a reset after 3000 ms. A
		// second call within that time sees 1 and ends the process. After the reset, the next call
		// again only shows the toast.
		switch (keyBackClickCount++) {
		case 0:
			Toast.makeText(this, R.string.quit_message, Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					keyBackClickCount = 0;
				}
			}, 3000);
			break;
		case 1:
			finish();
			LepaiApplication.getContext().exitAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends 0 on resume and 1 on pause.
		DataReportAgent.getInstance().sendLoginState(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataReportAgent.getInstance().sendLoginState(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
