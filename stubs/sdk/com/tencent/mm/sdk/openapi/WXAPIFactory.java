/*
 * Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. WeChat counts as installed
 * when the package com.tencent.mm is (the package manager says so), and then supports API level
 * 0x21020001. sendReq keeps the request in "sentReqs" and, as WeChat does, answers it by starting
 * the app's <package>.wxapi.WXEntryActivity with the answer in the intent; handleIntent there turns
 * it into a SendAuth.Resp (a sign-in code made from the app id, the request's state and a count) or
 * a SendMessageToWX.Resp and hands it to the app's IWXAPIEventHandler. The system property
 * "sdk.stub.answer" set to "cancel" or "error" answers errCode -2 or -4 instead of 0.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	public static final List<BaseReq> sentReqs = Collections.synchronizedList(new ArrayList<BaseReq>());
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final int SUPPORT_API = 0x21020001;
	private static final String EXTRA_TYPE = "wxapi_stub_type";
	private static final String EXTRA_ERRCODE = "wxapi_stub_errcode";
	private static final String EXTRA_TRANSACTION = "wxapi_stub_transaction";
	private static final String EXTRA_CODE = "wxapi_stub_code";
	private static final String EXTRA_STATE = "wxapi_stub_state";
	private static int codeCount;

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() >= SUPPORT_API;
			}

			@Override
			public int getWXAppSupportAPI() {
				return isWXAppInstalled() ? SUPPORT_API : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				sentReqs.add(req);
				String answer = System.getProperty("sdk.stub.answer", "ok");
				String packageName = context.getPackageName();
				Intent intent = new Intent();
				intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				int errCode = "cancel".equals(answer) ? -2 : "error".equals(answer) ? -4 : 0;
				intent.putExtra(EXTRA_TYPE, req.getType());
				intent.putExtra(EXTRA_ERRCODE, errCode);
				intent.putExtra(EXTRA_TRANSACTION, req.transaction);
				if (req instanceof SendAuth.Req) {
					String state = ((SendAuth.Req) req).state;
					intent.putExtra(EXTRA_STATE, state);
					if (errCode == 0) {
						intent.putExtra(EXTRA_CODE, appId + "-" + state + "-" + (++codeCount));
					}
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
					SendAuth.Resp authResp = new SendAuth.Resp();
					authResp.code = intent.getStringExtra(EXTRA_CODE);
					authResp.state = intent.getStringExtra(EXTRA_STATE);
					resp = authResp;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
