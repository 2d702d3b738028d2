/*
 * Shows whether Sina Weibo, QQ and WeChat accounts are bound to the logged-in user, and lets the
 * user bind or unbind each one. setView reads the stored login info and paints each state button
 * as waiting-to-bind or bound. It runs from initView, on every onResume and after each successful
 * server reply. A tap on a row or its button either starts that platform's authorization or, when
 * already bound, opens an unbind confirmation dialog. The Sina and QQ listeners pass the returned
 * id and token to updataData, which posts the binding and stores it in settings, while the dialog
 * posts the removal and resets the stored value.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.AccessTokenKeeper;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.bean.RemoveBinding;
import com.letv.kaka.http.request.HttpUserBindShareRequest;
import com.letv.kaka.http.request.HttpUserRemoveBindRequest;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.ThemeUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BingShareActivity extends Activity implements View.OnClickListener {
	private String TAG = "BindActivity";
	private Button bind_state_tv1;
	private Button bind_state_tv2;
	private Button bind_state_tv3;
	/**
	 * Third-party id of the account the user logged in with. setView fills it for the platform
	 * named in act and sets the other two to empty, and an empty or null value means this platform
	 * is not the login account.
	 */
	private String weixinid;
	private String qqid;
	private String sinaid;
	private RelativeLayout rl_sina;
	private RelativeLayout rl_qq;
	private RelativeLayout rl_weixin;
	private ImageView iv_back;
	private LoginUserInfo loginUserInfo;
	/**
	 * Receives the Sina SSO result; created in onCreate and handed to mSsoHandler.authorize on
	 * each Sina bind tap.
	 */
	private SinaBdWbAuthListener sinaWbAuthListener;
	/**
	 * Needed by onActivityResult, which forwards the Sina SSO reply to it.
	 */
	public SsoHandler mSsoHandler;// sina weibo
	private String accessSinaToken;
	private Oauth2AccessToken accessToken;
	/**
	 * Static, so each onCreate replaces the instance shared with any other instance of this
	 * activity.
	 */
	public static QQAuth mQQAuth;
	private static Tencent mTencent;
	/**
	 * QQ openid and token filled by QQUiListener; the openid also becomes the stored QQ bind
	 * value.
	 */
	private String openid;
	private String access_token;
	/**
	 * Written as the stored bind flag after a successful unbind; setView treats "0" as not bound.
	 */
	private String unbd = "0";
	/**
	 * Set by the Sina listener: uid is parsed from the token, id is its string form and is stored
	 * as the Sina bind value, token is the token object's string form.
	 */
	private String id;
	private long uid;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_share);
		// Views must exist before setListener attaches click handlers to them.
		initView();
		setListener();
		sinaWbAuthListener = new SinaBdWbAuthListener(this);
		// The scope string lists the Sina permissions requested during SSO authorization.
		AuthInfo mWeiboAuth = new AuthInfo(this, LetvConstant.getSinaAppKey(), LetvConstant.URL_REDIRECT, "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		mQQAuth = QQAuth.createInstance(LetvConstant.getQqAppId(), this);
		mTencent = Tencent.createInstance(LetvConstant.getQqAppId(), this);
		// Reports opening this screen with the uid, or null and flag 1 when nobody is logged in (0
		// when logged in).
		LetvDatastatisticsManager.getInstance().sendSettingBindingTable(BingShareActivity.this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
	}
	@Override
	protected void onPause() {
		FrontiaManager.getInstance().activityOnPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		FrontiaManager.getInstance().activityOnResume(this);
		// Repaints on every return, because binding may change while the authorization screens are
		// on top.
		setView();
		super.onResume();
	}

	private void setListener() {
		rl_sina.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		bind_state_tv1.setOnClickListener(this);
		bind_state_tv2.setOnClickListener(this);
		bind_state_tv3.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		bind_state_tv1 = (Button) findViewById(R.id.bind_state_tv1);
		bind_state_tv1.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		bind_state_tv2 = (Button) findViewById(R.id.bind_state_tv2);
		bind_state_tv3 = (Button) findViewById(R.id.bind_state_tv3);
		rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		iv_back = (ImageView) findViewById(R.id.commonLeftBtn);
		ImageView extraImg = (ImageView) findViewById(R.id.commonRightImageBtn);
		extraImg.setVisibility(View.GONE);
		// Paints the buttons once at creation so they show state before the first onResume.
		setView();
	}

	/**
	 * 从sp中取出登录用户的信息，设置显示相应内容
	 */
	public void setView() {
		// Re-read on every call, so changes written through SettingManager show up on the next
		// repaint.
		loginUserInfo = LoginUtil.getLoginUserInfo(this);
		// 判断是否有登录账户
		if (loginUserInfo != null && (loginUserInfo != null || loginUserInfo.uid != null)) {		
			// sp中取出登录用户所拥有账号的信息
			if (loginUserInfo.act.equals("sina")) {
				sinaid = loginUserInfo.thirdUid;
				qqid = "";
				weixinid = "";
			} else if (loginUserInfo.act.equals("qq")) {
				qqid = loginUserInfo.thirdUid;
				sinaid = "";
				weixinid = "";
			} else if (loginUserInfo.act.equals("weixin")) {
				weixinid = loginUserInfo.thirdUid;
				qqid = "";
				sinaid = "";
			}			
			// 未绑定时显示待绑定状态，否则显示已绑定状态
			if ("0".equals(loginUserInfo.sinaBind) && ("".equals(sinaid) || sinaid==null)) {
				Log.i(TAG,loginUserInfo.sinaBind+"");
				setWaitBindingState(bind_state_tv1);
			} else {
				setBindingState(bind_state_tv1);
			}
			if ("0".equals(loginUserInfo.qqBind) && ("".equals(qqid) || qqid==null)) {
				Log.i(TAG,loginUserInfo.qqBind+"");
				setWaitBindingState(bind_state_tv2);
			} else {
				setBindingState(bind_state_tv2);
			}
			if ("0".equals(loginUserInfo.weixinBind) && ("".equals(weixinid) || weixinid==null)) {
				Log.i(TAG,loginUserInfo.weixinBind+"");
				setWaitBindingState(bind_state_tv3);
			} else {
				setBindingState(bind_state_tv3);
			}
		} 
	}

	// 设置未绑定状态按钮UI
	private void setWaitBindingState(Button btn) {
		btn.setText(R.string.share_lp_unbind);
		btn.setTextColor(Color.parseColor("#ffffff"));
		btn.setBackgroundResource(R.drawable.bg_button_red_selector);
	}

	// 设置绑定状态按钮UI
	private void setBindingState(Button btn) {
		btn.setText(R.string.share_lp_bind);
		btn.setTextColor(Color.parseColor("#535961"));
		// A fully transparent background, so a bound entry shows as plain grey text instead of a
		// red button.
		btn.setBackgroundColor(Color.parseColor("#00ffffff"));
	}

	@Override
	public void onClick(View v) {
		// Each platform's row and its state button share one case, so a tap on either does the
		// same thing.
		switch (v.getId()) {
			case R.id.commonLeftBtn:
				finish();
				break;
			// sina 绑定/取消绑定
			case R.id.rl_sina:
			case R.id.bind_state_tv1:
				LetvDatastatisticsManager.getInstance().sendSettingShareSina(BingShareActivity.this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
				// Binding needs a logged-in uid, because updataData and the unbind request both
				// send loginUserInfo.uid.
				if (loginUserInfo == null || loginUserInfo.uid == null) {
					Toast.makeText(this, "您还未登录,请登录后再来绑定吧！", Toast.LENGTH_SHORT).show();
				} else {
					// 未绑定则授权绑定，已绑定则弹出取消绑定对话框
					if ("0".equals(loginUserInfo.sinaBind) && ("".equals(sinaid) || sinaid==null)) {
							mSsoHandler.authorize(sinaWbAuthListener);
						} else {
							if (sinaid != null && sinaid != "") {
								showDialog(bind_state_tv1, "sina");
							} else {
								showDialog(bind_state_tv1, "sina");
							}
						}
				} 
				break;
			case R.id.rl_qq:
			case R.id.bind_state_tv2:
				LetvDatastatisticsManager.getInstance().sendSettingShareQQ(BingShareActivity.this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
				if (loginUserInfo == null || loginUserInfo.uid == null) {
					Toast.makeText(this, "您还未登录,请登录后再来绑定吧！", Toast.LENGTH_SHORT).show();
				} else {
					if ("0".equals(loginUserInfo.qqBind) && ("".equals(qqid) || qqid == null)) {
						// Starts login only when there is no valid QQ session. With a valid
						// session the tap just logs out, so another tap is needed to bind. Both
						// login calls report to the same listener.
						if (!mQQAuth.isSessionValid()) {
							QQUiListener qqListener = new QQUiListener();
							mQQAuth.login(BingShareActivity.this, "all", qqListener);
							mTencent.login(this, "all", qqListener);
						} else {
							mQQAuth.logout(this);
						}
					} else {
						if ((qqid != null) && (qqid != "")) {
							showDialog(bind_state_tv2, "qq");
						} else {
							showDialog(bind_state_tv2, "qq");
						}
					}
				} 
				break;
			case R.id.rl_weixin:
			case R.id.bind_state_tv3:
				LetvDatastatisticsManager.getInstance().sendSettingShareWeiXin(BingShareActivity.this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
				if (loginUserInfo == null || loginUserInfo.uid == null) {
					Toast.makeText(this, "您还未登录,请登录后再来绑定吧！", Toast.LENGTH_SHORT).show();
				} else {
					if ("0".equals(loginUserInfo.weixinBind) && ("".equals(weixinid) || weixinid == null)) {
						// The WeChat API is registered with the app id before checking that WeChat
						// is installed and new enough.
						IWXAPI api = WXAPIFactory.createWXAPI(this, LetvConstant.getWxAppId(), false);
						api.registerApp(LetvConstant.getWxAppId());
						boolean isInstalled = api.isWXAppInstalled();
						if (!isInstalled) {
							Toast.makeText(this, "请去下载微信", Toast.LENGTH_SHORT).show();
						} else {
							boolean isSupport = api.isWXAppSupportAPI();

							if (!isSupport) {
								Toast.makeText(this, "请更新您的微信版本", Toast.LENGTH_LONG).show();
								// Leaves the switch without sending the authorization request.
								break;
							}
							// The request is handed to the WeChat app; its reply does not come
							// back to any listener in this activity.
							SendAuth.Req req = new SendAuth.Req();
							req.scope = "snsapi_userinfo";
							req.state = "app_auth";
							req.transaction = "bangding";
							api.sendReq(req);
						}
					} else {
						if ((weixinid != null) && (sinaid != "") && (sinaid != null)) {
							showDialog(bind_state_tv3, "weixin");
						} else {
							showDialog(bind_state_tv3, "weixin");
						}
					}

				} 
			default:
				break;
		}
	}

	/**
	 * 用第三方认证id和认证token向服务器提交绑定
	 */
	private void updataData(final String oauthUid, final String authType, String authToken) {
		// Codes 2 and 3 show network-error toasts. Any other code is taken as success: the bind
		// value is stored for Sina or QQ and the buttons are repainted.
		HttpUserBindShareRequest request = new HttpUserBindShareRequest(BingShareActivity.this, new TaskCallBack() {
			@Override
			public void callback(int code, String msg, Object object) {
				Log.i("tag", "code is: "+code );
				if (code == 2) {
					Toast.makeText(BingShareActivity.this, getResources().getString(R.string.error_toast_message_net_connect), Toast.LENGTH_SHORT).show();
				} else if (code == 3) {
					Toast.makeText(BingShareActivity.this, getResources().getString(R.string.error_toast_message_no_net), Toast.LENGTH_SHORT).show();
				} else {
					String tagurl = "http://app.example/";
					String picUrl = "http://app.example/res/share_03.png";
					String content = "我正在使用乐拍视频，这里有超屌的视频和神奇的功能，乐拍真的更有趣!下载客户端并关注我>>" + tagurl;
					if (authType.equals("sina")) {
						Log.i("BindShareActivity", "type is: "+authType);
						// Stores the id field the Sina listener set, which equals oauthUid for a
						// Sina bind.
						SettingManager.setLoginSinaBind(BingShareActivity.this, id);
					} else if (authType.equals("qq")) {
						SettingManager.setLoginQQBind(BingShareActivity.this, openid);
						ArrayList<String> imgUrl = new ArrayList<String>();
						imgUrl.add(picUrl);
					}
					setView();
				}
			}
		});
		// Relies on loginUserInfo being non-null, which onClick checks before any authorization
		// starts.
		request.execute(loginUserInfo.uid, oauthUid, authType, authToken);
	}

	private void showDialog(TextView myView, final String authType) {
		CustomAlertDialog cad = new CustomAlertDialog(this);
		cad.setTitle(getResources().getString(R.string.sure_unbind));
		
		cad.setMessage(getResources().getString(R.string.unbind_condition));
		cad.setLeftButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HttpUserRemoveBindRequest rr = new HttpUserRemoveBindRequest(BingShareActivity.this, new TaskCallBack() {

					@Override
					public void callback(int code, String msg, Object object) {
						// codeString stays null when no result object came back, and then no
						// branch below runs.
						RemoveBinding result = (RemoveBinding) object;
						String codeString = result == null ? null : result.getCode();
						if (code == 2) {
							Toast.makeText(BingShareActivity.this, getResources().getString(R.string.error_toast_message_net_connect), Toast.LENGTH_SHORT).show();
						} else if (code == 3) {
							Toast.makeText(BingShareActivity.this, getResources().getString(R.string.error_toast_message_no_net), Toast.LENGTH_SHORT).show();
						} else if (codeString != null) {

							// Server codes handled here: "1023" opens the phone-binding web page,
							// "1001", "500" and "1024" show error toasts, and "0" means the unbind
							// succeeded. Any other code does nothing.
							if (codeString.equals("1023")) {
								String url = "http://account.example/setting/phone/";
								CommonWebViewActivity.launch(BingShareActivity.this, "手机绑定", url);
							} else if (codeString.equals("1001")) {
								Toast.makeText(BingShareActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
							} else if (codeString.equals("500")) {
								Toast.makeText(BingShareActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
							} else if (codeString.equals("1024")) {
								Toast.makeText(BingShareActivity.this, "第三方用户不存在", Toast.LENGTH_SHORT).show();
							}

							else if (codeString.equals("0")) {
								// If the platform's id is null, its bind flag is set to unbd.
								// Otherwise the stored third-party uid is cleared, which on the
								// next setView makes the id field empty for the login platform.
								if (authType.equals("sina")) {
									if (sinaid == null) {
										SettingManager.setLoginSinaBind(BingShareActivity.this, unbd);
									} else {
										SettingManager.setLoginThirdUid(BingShareActivity.this, "");
									}
								} else if (authType.equals("qq")) {
									if (qqid == null) {
										SettingManager.setLoginQQBind(BingShareActivity.this, unbd);
									} else {
										SettingManager.setLoginThirdUid(BingShareActivity.this, "");
									}
								} else if (authType.equals("weixin")) {
									if (weixinid == null) {
										SettingManager.setLoginWeixinBind(BingShareActivity.this, unbd);
									} else {
										SettingManager.setLoginThirdUid(BingShareActivity.this, "");
									}
								}
								Toast.makeText(BingShareActivity.this, getResources().getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
								setView();
							}
						}
					}
				});
				// Unbinding is authorized with the stored sso_tk rather than the platform token.
				rr.execute(loginUserInfo.uid, loginUserInfo.sso_tk, authType);

				// The dialog closes right away, without waiting for the request; the result shows
				// only as a toast or a repaint.
				dialog.dismiss();
			}
		});
		cad.setRightButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		cad.show();
	}
	/**
	 * Handles the Sina SSO result that onActivityResult routes through mSsoHandler.
	 */
	class SinaBdWbAuthListener implements WeiboAuthListener {
		public static final String TAG = "SinaBdWbAuthListener";
		private Context context;

		public SinaBdWbAuthListener(Context context) {
			this.context = context;
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a parsed and still valid token continues to binding; otherwise nothing happens.
			if (accessToken != null && accessToken.isSessionValid()) {
				// 保存 Token

				AccessTokenKeeper.writeAccessToken(context, accessToken);

				// Reads the token back from storage, so accessSinaToken holds the persisted token
				// string.
				accessSinaToken = AccessTokenKeeper.readAccessToken(context).getToken();

				// The background step parses the uid, stores the token through LoginUtil and calls
				// updataData with the id and token.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... arg0) {

						Log.i(TAG, " doInBackground onComplete");
						UsersAPI usersAPI = new UsersAPI(context, LetvConstant.getSinaAppKey(), accessToken);
						if (accessToken != null) {
							// Long.parseLong throws NumberFormatException if the token's uid is
							// not numeric.
							uid = Long.parseLong(accessToken.getUid());
							LoginUtil.setAuthSinaInfo(context, accessSinaToken);
							id = uid + "";
							token = "" + accessToken;
							updataData(id, "sina", token);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						Log.i(TAG, "onPostExecute");
					}
				}.execute();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(context, "登陆异常", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Receives the result of both QQ login calls made in onClick.
	 */
	class QQUiListener implements IUiListener {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			// Reset first, so a parse failure leaves both values empty rather than stale.
			openid="";
			access_token="";
			try {
				// A missing "ret", "openid" or "access_token" key throws JSONException, and then
				// updataData is not called.
				int ret = values.getInt("ret");
				openid = values.getString("openid");
				access_token = values.getString("access_token");
				updataData(openid,"qq",access_token);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(UiError arg0) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler so the Sina listener's callbacks run; a null
		// Intent is not forwarded.
		if (mSsoHandler != null && data != null) {
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
