/*
 * Shows three device values on one screen: a device ID from Tools, the device token held by
 * RequestHeader and the channel number from SettingManager. onCreate reads all three once and
 * joins them into a single text view, one "label=value" line each. Tapping either back control
 * finishes the activity, and onResume and onPause report the page's lifecycle to FrontiaManager.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.component.core.http.datamodel.RequestHeader;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.Tools;

/*
 * 显示设备ID、devToken和渠道号
 */
public class PhoneInfoLepaiActivity extends Activity implements View.OnClickListener {
	private TextView tv_back, mPhoneinfo;
	private ImageView iv_back;
	private String deviceId; // 终端ID
	private String devToken;
	private String appkey; // 渠道编号
	private StringBuffer sbBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		ThemeUtils.onActivityCreateSetTheme(this);
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phoneinfo_lepai);

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mPhoneinfo = (TextView) findViewById(R.id.phoneinfo);
		tv_back.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		deviceId = Tools.getDeviceId(this);
		devToken = RequestHeader.getStDiviceToken();
		appkey = SettingManager.getUmengChannel(this); // 友盟渠道编号

		// A null value is appended as the text "null", so the screen still shows all three lines.
		sbBuffer = new StringBuffer();
		sbBuffer.append("设备ID=" + deviceId + "\n");
		sbBuffer.append("devToken=" + devToken + "\n");
		sbBuffer.append("渠道号=" + appkey + "\n");
		mPhoneinfo.setText(sbBuffer.toString());
	}

	@Override
	protected void onPause() {
		FrontiaManager.getInstance().activityOnPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		FrontiaManager.getInstance().activityOnResume(this);
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Both back controls end in finish(), so either one closes the screen.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_back:
			finish();
		default:
			break;
		}

	}

}
