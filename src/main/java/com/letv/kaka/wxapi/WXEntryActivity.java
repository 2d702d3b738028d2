/*
 * Receives the WeChat SDK's callbacks for login and share requests, then closes itself. onCreate
 * and onNewIntent hand the launching intent to the SDK, which calls back onReq or onResp on this
 * activity. onResp routes type 1 to the login path and type 2 to the share path. A successful
 * login passes its code through two chained asynchronous requests: the first exchanges it for an
 * openid and access token, and the second uploads those as a third-party login. The activity then
 * finishes from inside the last callback.
 */
package com.letv.kaka.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.bean.WxTokenInfo;
import com.letv.component.http.requeset.HttpGetWxTokenRequest;
import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;
import com.letv.kaka.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String TAG = "WXEntryActivity";
	public static String bdid = "";
	public static String bdtoken = "";
	/**
	 * Created in onCreate with the app id from LetvConstant; onNewIntent relies on it having been
	 * set there.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.weixin_entry_activity);
		this.api = WXAPIFactory.createWXAPI(this,
				LetvConstant.getWxAppId(), false);
		// handleIntent reads the intent WeChat started this activity with and dispatches it to
		// onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
		api.registerApp(LetvConstant.getWxAppId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq");
		// Requests coming from WeChat are not processed; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "wx_errorcode=" + resp.errCode);
		Log.i(TAG, "type = " + resp.getType());
		int type = resp.getType();
		// 1: login (auth), 2: share
		if (type == 1) {
			handleWeixinLoginResp(resp);
		} else if (type == 2) {
			handleWeixinShareResp(resp);
			finish();
		}
	}

	private void handleWeixinLoginResp(BaseResp resp) {
		if (resp != null) {
			// The cast assumes a type-1 response is a SendAuth.Resp, whose code field is what
			// operLogin exchanges for a token.
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			Log.i(TAG, "errCode = " + sendAuthResp.errCode);
			Log.i(TAG, "state = " + sendAuthResp.state);
			String code = sendAuthResp.code;
			if (sendAuthResp.errCode == 0) {
				operLogin(code);
			} else {
				// The switch has only a default branch, so every non-zero error code closes the
				// activity without showing a message.
				switch (sendAuthResp.errCode) {
				default:
					finish();
					break;
				}
			}
		}
	}

	private void handleWeixinShareResp(BaseResp resp) {
		if (resp != null) {
			String result = "";
			// Codes 0, -4 and -2 each pick a fixed message; any other code keeps the initial
			// value, and the toast is still shown.
			switch (resp.errCode) {
			case 0:
				result = "\u5206\u4eab\u6210\u529f";
				break;
			case -4:
				result = "\u5206\u4eab\u5931\u8d25";
				break;
			case -2:
				result = "\u53d6\u6d88\u5206\u4eab";
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests a WxTokenInfo for the code. Only when both openid and access_token are non-null
	 * does it upload them with the string appweixin; a null result or a missing field finishes the
	 * activity at once.
	 */
	private void operLogin(String code) {
		HttpGetWxTokenRequest request = new HttpGetWxTokenRequest(this,
				new TaskCallBack() {

					@Override
					public void callback(int statusCode, String tag,
							Object object) {
						if (object == null) {
							finish();
						} else {
							WxTokenInfo wxTokenInfo = (WxTokenInfo) object;
							String openId_ = wxTokenInfo.openid;
							String access_token_ = wxTokenInfo.access_token;
							if (openId_ != null && access_token_ != null) {
								Log.i(TAG, "openId_ = " + openId_);

								HttpThirdLoginUploadRequest request = new HttpThirdLoginUploadRequest(
										WXEntryActivity.this,
										new TaskCallBack() {

											@Override
											public void callback(
													int statusCode,
													String tag, Object object) {
												// 0: success, 1: fail, 2: no data without network, 3: no network
												if (statusCode == 0) {
													// With status 0 the result is either a ServerError,
													// shown as a toast (code 1002 maps to
													// account_pwd_error, others show the server
													// message), or the LoginUserInfo to store.
													if (object instanceof ServerError) {
														ServerError serverError = (ServerError) object;
														if (serverError.errorCode == 1002) {
															UIs.showToast(
																	WXEntryActivity.this,
																	R.string.account_pwd_error);
														} else {
															UIs.showToast(
																	WXEntryActivity.this,
																	serverError.errorMessage);
														}
													} else {
														if (object == null) {
															UIs.showToast(
																	WXEntryActivity.this,
																	R.string.load_fail);
															WXEntryActivity.this
																	.finish();
															// Returning skips both the LoginUserInfo cast and
															// the finish at the end of the callback, which this
															// branch has already called.
															return;
														}
														LoginUserInfo loginUser = (LoginUserInfo) object;

														// Hands the logged-in user to LoginUtil, tagged as a
														// wx login, before the activity closes.
														LoginUtil
																.operLoginResponse(
																		WXEntryActivity.this,
																		loginUser,
																		"wx", null);

														closeLoginActivity();
													}

												} else if (statusCode == 1) {
													UIs.showToast(
															WXEntryActivity.this,
															R.string.load_fail);
												} else if (statusCode == 2) {
													UIs.showToast(
															WXEntryActivity.this,
															R.string.load_data_no_net);
												} else if (statusCode == 3) {
													UIs.showToast(
															WXEntryActivity.this,
															R.string.toast_net_null);
												}
												// Every path except the null result above ends here,
												// so the activity closes on success, on a server
												// error and on any status code.
												finish();
											}
										});
								request.execute("appweixin",
										openId_, access_token_);
							} else {
								finish();
							}
						}
					}

				});
		// Nothing after this call finishes the activity; that is left to the callbacks above.
		request.execute(code);
	}

	private void closeLoginActivity() {

	}

}
