/*
 * Static helpers for account login: they check input formats, start third-party logins, and store
 * and read back the signed-in user's profile through SettingManager. A mode flag from
 * SettingManager.getLetvMode picks where that profile comes from. With the flag off, it is
 * whatever operLoginResponse last stored. With it on, the Android account of type ACCOUNT_TYPE is
 * the source: initCommonUserInfo copies its "UserInfo" and "UserMsg" data into settings, and
 * initAuthToken fetches its token on a background thread. getLoginUserInfo then reads the settings
 * back, and syncUserInfo uploads them until a stored flag says a sync has succeeded.
 */
package com.letv.component.userlogin.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.bean.SyncUserInfo;
import com.letv.component.http.bean.ThirdLoginUrlInfo;
import com.letv.component.http.requeset.HttpSyncUserInfoRequest;
import com.letv.component.http.requeset.HttpThirdLoginUrlRequest;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.activity.LetvOpenIDOAuthLoginActivity;
import com.letv.component.userlogin.activity.SinaLoginActivity;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.view.LoginCustomAlertDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
	/**
	 * Log tag used by operLoginResponse.
	 */
	public static final String TAG = "LetvLoginActivity";
	private static int requestCode;
	/**
	 * Static, so one value is shared by every caller; it stays null until a setter runs, and the
	 * setters are private.
	 */
	private static Intent afterLoginTointent = null;

	public static boolean showShareDialog = false;
	/**
	 * Holds the dialog most recently built by showLoginDialog; each call replaces it.
	 */
	public static LoginCustomAlertDialog loginCustomAlertDialog;
	public static SsoHandler mSsoHandler;
	/**
	 * Account type used for every AccountManager lookup here and for addAccount;
	 * hasLetvAuthenticator checks that an authenticator for it is registered.
	 */
	public static final String ACCOUNT_TYPE = "com.letv";
	/**
	 * Token type asked for both when adding the account and in blockingGetAuthToken.
	 */
	public static final String AUTH_TOKEN_TYPE_LETV = "tokenTypeLetv";
	public static final String WXBD = "wx_bd_ing";

	private static void setAfterLoginTointent(Intent afterLoginTointent_) {
		afterLoginTointent = afterLoginTointent_;
	}

	private static void setAfterLoginTointent() {
		setAfterLoginTointent(null);
	}

	public static Intent getAfterLoginTointent() {
		return afterLoginTointent;
	}


	/**
	 * Accepts only 6 to 16 ASCII letters, digits or underscores, and null gives false; e.g.
	 * "abc_123" (7 chars) passes, "abc12" (5) fails, and "pass word1" fails on the space.
	 */
	public static boolean passwordFormat(String password) {
		boolean isOk = false;
		if (password != null) {
			String regular = "^[a-zA-Z0-9_]{6,16}$";
			Pattern pattern = Pattern.compile(regular);
			Matcher matcher = pattern.matcher(password);
			if (matcher.matches()) {
				isOk = true;
			}
		}
		return isOk;
	}

	/**
	 * Scans every installed application one by one; a null list gives false, and packagename must
	 * not be null because equals is called on it.
	 */
	public static boolean packageIsExist(Context context, String packagename) {
		PackageManager pkManager = context.getPackageManager();
		List<ApplicationInfo> list = pkManager.getInstalledApplications(0);

		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (packagename.equals(list.get(i).packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only for exactly 11 digits with a leading 1; e.g. "12345678901" passes, a 10-digit
	 * string or one with a "+" prefix fails, and null gives false.
	 */
	public static boolean isMobileNO(String phoneNumber) {
		boolean isOk = false;
		if (phoneNumber != null) {
			Pattern p = Pattern.compile("^(1)\\d{10}$");
			Matcher m = p.matcher(phoneNumber);
			isOk = m.matches();
		}
		return isOk;
	}

	public static boolean emailFormats(String email) {
		boolean isOk = false;
		if (email != null) {
			String regular = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
			Pattern pattern = Pattern.compile(regular);
			Matcher matcher = pattern.matcher(email);
			if (matcher.matches()) {
				isOk = true;
			}
		}
		return isOk;
	}

	/**
	 * Opens an SMS composer addressed to phoneNumber with an empty "sms_body" extra.
	 */
	public static void retrievePwdBySMS(Context context, String phoneNumber) {
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", "");
		context.startActivity(mIntent);
	}

	/**
	 * Returns null when no user name is stored. Outside the mode it builds the object straight
	 * from settings, including third-party bind, uid and token fields. In the mode it also needs
	 * an account to exist, refills settings from the account when the name is blank, and starts a
	 * token fetch when the token is blank.
	 */
	public static LoginUserInfo getLoginUserInfo(Context ctx) {

		LoginUserInfo userinfo = null;
		Boolean islogined = false;
		String sso_tk = "";
		boolean letvMode = SettingManager.getLetvMode(ctx);
		if (!letvMode) {
			sso_tk = SettingManager.getLoginSsoToken(ctx);
			String userName = SettingManager.getLoginUserName(ctx);
			if (userName == null || userName.trim().equals("")) {
				return userinfo;
			}
			userinfo = new LoginUserInfo();
			userinfo.sso_tk = sso_tk;
			userinfo.act = SettingManager.getLoginState(ctx);
			userinfo.sinaToken = SettingManager.getSinaToken(ctx);
			userinfo.uid = SettingManager.getLoginUserID(ctx);
			userinfo.username = userName;
			userinfo.nickname = SettingManager.getLoginNickName(ctx);
			userinfo.avatar = SettingManager.getLoginAvator(ctx);
			userinfo.gender = SettingManager.getLoginGender(ctx);
			userinfo.qqBind = SettingManager.getLoginQQBind(ctx);
			userinfo.sinaBind = SettingManager.getLoginSinaBind(ctx);
			userinfo.weixinBind = SettingManager.getLoginWeixinBind(ctx);
			userinfo.thirdUid = SettingManager.getLoginThirdUid(ctx);
			userinfo.thirdToken = SettingManager.getLoginThirdAccessToken(ctx);
			userinfo.mail = SettingManager.getLoginUserEmail(ctx);
			userinfo.mobile = SettingManager.getLoginUserMobile(ctx);
			userinfo.picture = SettingManager.getLoginUserPicture(ctx);
			userinfo.address = SettingManager.getLoginUserAddress(ctx);
			userinfo.city = SettingManager.getLoginUserCity(ctx);
		} else {
			islogined = isLogin(ctx);
			if (islogined) {
				String userName = SettingManager.getLoginUserName(ctx);
				if (userName == null || userName.trim().equals("")) {
					initCommonUserInfo(ctx);
				}
				// Read again, because initCommonUserInfo may have just written it.
				userName = SettingManager.getLoginUserName(ctx);

				if (userName == null || userName.trim().equals("")) {
					return userinfo;
				}
				sso_tk = SettingManager.getLoginSsoToken(ctx);
				Log.i("wangk", "ssoToken empty=" + (sso_tk == null || sso_tk.trim().equals("")));
				if (sso_tk == null || sso_tk.trim().equals("")) {
					// The fetch runs on another thread, so sso_tk (and the returned object) still
					// carries the blank value; a later call picks up the stored token.
					initAuthToken(ctx);
				}
				userinfo = new LoginUserInfo();
				userinfo.sso_tk = sso_tk;
				userinfo.act = SettingManager.getLoginState(ctx);
				userinfo.sinaToken = SettingManager.getSinaToken(ctx);
				userinfo.sinaUid = SettingManager.getSinaUid(ctx);
				userinfo.uid = SettingManager.getLoginUserID(ctx);
				userinfo.username = SettingManager.getLoginUserName(ctx);
				userinfo.nickname = SettingManager.getLoginNickName(ctx);
				userinfo.avatar = SettingManager.getLoginAvator(ctx);
				userinfo.gender = SettingManager.getLoginGender(ctx);
				userinfo.mail = SettingManager.getLoginUserEmail(ctx);
				userinfo.mobile = SettingManager.getLoginUserMobile(ctx);
				userinfo.picture = SettingManager.getLoginUserPicture(ctx);
				userinfo.address = SettingManager.getLoginUserAddress(ctx);
				userinfo.city = SettingManager.getLoginUserCity(ctx);
			}
		}
		return userinfo;
	}

	/**
	 * Turns the empty string into null, so callers test only one case.
	 */
	public static String getSinaToken(Context ctx) {
		String sina_tk = SettingManager.getSinaToken(ctx);
		if (sina_tk == null || sina_tk.equals("")) {
			sina_tk = null;
		}
		return sina_tk;
	}

	public static void loginOut(Context ctx) {
		SettingManager.logout(ctx);
	}

	/**
	 * Clears the previous login state, records a statistics event for the four known status
	 * strings, then stores the bean and tells the listener. loginStatus and bean.nickname must be
	 * non-null, since methods are called on both.
	 */
	public static void operLoginResponse(Context act, LoginUserInfo bean, String loginStatus,
			ILoginCallBackListener loginCallBackListener) {
		SettingManager.clearLoginState(act);
		Log.i(TAG, "state=" + loginStatus);
		if (loginStatus.equals("sina")) {

			FrontiaManager.getInstance().onEvent(act, "sinalogin", "sina账号登陆");

		} else if (loginStatus.equals("wx")) {
			FrontiaManager.getInstance().onEvent(act, "weixinlogin", "weixin账号登陆");

		} else if (loginStatus.equals("qq")) {

			FrontiaManager.getInstance().onEvent(act, "qqlogin", "qq账号登陆");

		} else if (loginStatus.equals("letv")) {
			FrontiaManager.getInstance().onEvent(act, "letvlogin", "乐视账号登陆");

		}

		String nickName = bean.nickname;
		try {
			// Re-encodes the nickname as UTF-8 bytes and decodes them with the platform default
			// charset; if encoding fails, the original nickname is kept.
			nickName = new String(nickName.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		SettingManager.setLoginState(act, loginStatus);
		SettingManager.setLoginUserID(act, bean.uid);
		SettingManager.setLoginUserName(act, bean.username);
		SettingManager.setLoginNickName(act, nickName);
		SettingManager.setLoginSsoToken(act, bean.sso_tk);
		SettingManager.setLoginAvator(act, bean.avatar);
		SettingManager.setLoginGender(act, bean.gender);
		SettingManager.setLoginQQBind(act, bean.qqBind);
		SettingManager.setLoginSinaBind(act, bean.sinaBind);
		SettingManager.setLoginWeixinBind(act, bean.weixinBind);

		// Written only when the bean has a non-empty value, so an empty field does not overwrite
		// what the store holds.
		if (bean.sinaToken != null && !bean.sinaToken.equals("")) {
			SettingManager.setSinaToken(act, bean.sinaToken);
		}

		if (bean.sinaUid != null && !bean.sinaUid.equals("")) {
			SettingManager.setSinaUid(act, bean.sinaUid);
		}

		if (loginCallBackListener != null) {
			// Value 1 is what this method reports to the listener once the data is stored.
			loginCallBackListener.loginOper(1);
		}
	}

	/**
	 * Logs only whether a token arrived, never its value, and ignores null or empty tokens.
	 */
	public static void setAuthSinaInfo(Context activity, String accessSinaToken) {
		Log.i("SinaWbAuthListener", " setAuthSinaInfo received="
				+ (accessSinaToken != null && !accessSinaToken.equals("")));

		if (accessSinaToken != null && !accessSinaToken.equals("")) {
			SettingManager.setSinaToken(activity, accessSinaToken);
		}
	}

	/**
	 * Dispatches on act: "sina" opens SinaLoginActivity; "wx" sends an authorization request
	 * through IWXAPI after checking the app is installed and supports the API; "qq" uses QQLog
	 * when LetvConstant.PACKAGE_NAME_QQ is installed, else fetches a web login URL. Null or other
	 * values do nothing, and the listener is passed on only in the QQLog case.
	 */
	public static void loginByAct(final Activity activity, final String act,
			final ILoginCallBackListener loginCallBackListener) {
		if (act != null) {
			if (act.equals("sina")) {
				Intent intent = new Intent(activity, SinaLoginActivity.class);
				activity.startActivity(intent);
			} else if (act.equals("wx")) {
				IWXAPI api = WXAPIFactory.createWXAPI(activity, LetvConstant.getWxAppId(), false);
				// The app id must be registered before sendReq; the reply does not come back
				// through this method or its listener.
				api.registerApp(LetvConstant.getWxAppId());
				if (!api.isWXAppInstalled()) {
					Toast.makeText(activity, R.string.not_install_wx, Toast.LENGTH_SHORT).show();
				} else if (!api.isWXAppSupportAPI()) {
					Toast.makeText(activity, "请更新您的微信版本", Toast.LENGTH_LONG).show();
				} else {
					SendAuth.Req req = new SendAuth.Req();
					// Asks for user-info scope; state and transaction go out with the request.
					req.scope = "snsapi_userinfo";
					req.state = "letv_lepai";
					req.transaction = "xxxxxxxxxxx";
					api.sendReq(req);
				}
			} else if (act.equals("qq")) {
				boolean has_qq = packageIsExist(activity, LetvConstant.PACKAGE_NAME_QQ);
				if (has_qq) {
					QQLog.getInstance(activity).logIn(loginCallBackListener);
				} else {
					// When the response is null or its url is empty, nothing is shown or started.
					HttpThirdLoginUrlRequest urlRequest = new HttpThirdLoginUrlRequest(activity, new TaskCallBack() {

						@Override
						public void callback(int code, String msg, Object object) {
							if (object != null) {
								ThirdLoginUrlInfo info = (ThirdLoginUrlInfo) object;

								Log.i("GuideActivity", "url=" + info.url);
								if (info.url != null && !info.url.equals("")) {
									LetvOpenIDOAuthLoginActivity.launch(activity, info.url,
											activity.getResources().getString(R.string.login_qq), act);
								}
							}

						}
					});
					// "appqq" is the argument handed to the URL request.
					urlRequest.execute("appqq");
				}
			}
		}
	}


	/**
	 * Starts the same activity as the "sina" login, but with the extra "auth" set to "true".
	 */
	public static void authSina(Activity context) {
		Intent intent = new Intent(context, SinaLoginActivity.class);
		intent.putExtra("auth", "true");
		context.startActivity(intent);
	}

	/**
	 * response must be a JSONObject, or the cast throws. Returns null unless the chosen entry's
	 * data has status 1 and a non-empty sso_tk. Missing "message", or missing bean fields uid,
	 * username, status or nickname, throw instead.
	 */
	public static LoginUserInfo parseReponseToLoginUserInfo(Object response, String language) throws Exception {
		LoginUserInfo user = null;
		Log.i("AuthListener", "response received=" + (response != null));
		JSONArray JsonList = null;
		JSONObject _obj = null;
		JSONObject data = (JSONObject) response;
		if (data == null) {
			return user;
		}
		if (data.has("results")) {
			JsonList = data.getJSONArray("results");
		}
		if (JsonList != null) {
			// Stops at the first entry whose "sid" equals language; with no match, _obj is left at
			// the last entry. E.g. sids ["en","zh"] with language "fr" use the "zh" entry, and an
			// empty array gives null.
			for (int i = 0; i < JsonList.length(); i++) {
				_obj = (JSONObject) JsonList.get(i);
				// get("sid") throws when an entry lacks that key.
				if (_obj != null && _obj.get("sid").equals(language)) {
					break;
				}
			}
		}
		if (_obj != null) {
			JSONObject obj = null;
			if (_obj.has("data")) {
				obj = _obj.getJSONObject("data");
			}
			if (obj == null) {
				return user;
			}

			int status = 0;
			if (obj.has("status")) {
				status = obj.getInt("status");
			}

			JSONObject bean = null;
			String sso_tk = "";
			Log.i("AuthListener", "status1=" + status);
			if (status == 1) {
				Log.i("AuthListener", "status2=" + status);
				if (obj.has("bean")) {
					bean = obj.getJSONObject("bean");
				}

				if (obj.has("sso_tk")) {
					sso_tk = obj.getString("sso_tk");
				}

				if (sso_tk.equals("") || sso_tk == "") {
					return user;
				}

				user = new LoginUserInfo();
				user.message = obj.getString("message");
				user.uid = bean.getString("uid");

				user.username = bean.getString("username");
				user.status = bean.getInt("status");
				user.nickname = bean.getString("nickname");

				// fails the parse if user_connect is present but not an object
				if (bean.has("user_connect")) {
					bean.getJSONObject("user_connect");
				}

				if (bean.has("picture")) {
					String picString = bean.getString("picture");
					// Comma-separated list; "s.jpg,m.jpg,l.jpg" gives three entries, and an empty
					// string still gives one empty entry.
					String[] pictureArray = picString.split(",");
					if (pictureArray.length > 0) {
						user.picArray = pictureArray;
					}
				}

				int gender = 0;
				// Defaults used when the bean has no such key: gender 0, each bind flag "0".
				String qqBind = "0";
				String sinaBind = "0";
				String weixinBind = "0";

				if (bean.has("gender")) {
					gender = bean.getInt("gender");
				}

				// Avatar is always taken from picArray: the second entry when there are two or
				// more, else the first. E.g. "s.jpg,m.jpg" gives "m.jpg"; with no picture key it
				// stays null.
				user.avatar = null;
				if (user.avatar == null || user.avatar.equals("")) {
					if (user.picArray != null && user.picArray.length > 0) {
						if (user.picArray.length >= 2) {
							user.avatar = user.picArray[1];
						} else {
							user.avatar = user.picArray[0];
						}
					}
				}
				if (bean.has("qqBind")) {
					qqBind = bean.getString("qqBind");
				}

				if (bean.has("sinaBind")) {
					sinaBind = bean.getString("sinaBind");
				}

				if (bean.has("weixinBind")) {
					weixinBind = bean.getString("weixinBind");
				}
				user.sso_tk = sso_tk;
				user.gender = gender;
				user.qqBind = qqBind;
				user.sinaBind = sinaBind;
				user.weixinBind = weixinBind;
				Log.i("AuthListener", "qqBind=" + user.qqBind);
				Log.i("AuthListener", "sinaBind=" + user.sinaBind);
				Log.i("AuthListener", "weixinBind=" + user.weixinBind);
				Log.i("AuthListener", "message=" + user.message);
				Log.i("AuthListener", "uid=" + user.uid);
				Log.i("AuthListener", "status=" + user.status);
				Log.i("AuthListener", "nickname=" + user.nickname);
				// Logs only whether a token is present, not the token.
				Log.i("AuthListener", "sso_tk received=" + !user.sso_tk.equals(""));
				Log.i("AuthListener", "username=" + user.username);
				Log.i("AuthListener", "avatar=" + user.avatar);
				Log.i("AuthListener", "gender=" + user.gender);
				return user;
			}
		}

		return user;
	}

	/**
	 * True as soon as any account of the type exists; the token is not checked.
	 */
	public static boolean isLogin(Context context) {
		AccountManager am = AccountManager.get(context);
		boolean isLogin = false;
		Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
		if (accounts != null && accounts.length > 0) {
			isLogin = true;
		}
		return isLogin;
	}

	public static boolean hasLetvAuthenticator(Context context) {
		AuthenticatorDescription[] accountTypes = AccountManager.get(context).getAuthenticatorTypes();
		boolean findOne = false;
		for (AuthenticatorDescription accountType : accountTypes) {
			if (ACCOUNT_TYPE.equals(accountType.type)) {
				findOne = true;
				break;
			}
		}
		return findOne;
	}

	/**
	 * Synchronized on the class. The "loginFinish" option goes to the authenticator, the activity
	 * lets AccountManager start its login screen, and the callback gets the result Bundle on the
	 * main thread, because no Handler is given.
	 */
	public static synchronized void addAccount(Context context, Activity activity,
			AccountManagerCallback<Bundle> callback) {
		AccountManager am = AccountManager.get(context);
		Bundle bundle = new Bundle();
		bundle.putBoolean("loginFinish", true);
		am.addAccount(ACCOUNT_TYPE, AUTH_TOKEN_TYPE_LETV, null, bundle, activity, callback, null);
	}

	/**
	 * Returns the first account's name, or "" when there is none.
	 */
	public static String getLoginName(Context context) {
		AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
		String token = "";
		if (accounts != null && accounts.length > 0) {
			token = accounts[0].name;
		}
		return token;
	}

	/**
	 * Does nothing outside the mode. blockingGetAuthToken must not run on the main thread, hence
	 * the new thread. true lets AccountManager post a notification when credentials are needed.
	 * Any exception is logged and the stored token is left as it was.
	 */
	public static void initAuthToken(final Context context) {
		if (SettingManager.getLetvMode(context)) {
			new Thread() {
				public void run() {
					AccountManager am = AccountManager.get(context);
					Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
					if (accounts.length > 0) {
						try {

							String authToken = am.blockingGetAuthToken(accounts[0], AUTH_TOKEN_TYPE_LETV, true);
							SettingManager.setLoginSsoToken(context, authToken);
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("wangk", "printStackTrace=" + e.getMessage());
						}
					}
				}
			}.start();

		}

	}

	/**
	 * Order: copy the profile from the account, start the token fetch, then upload once unless the
	 * sync flag is already set. getLoginUserInfo may start another fetch if the first has not
	 * finished.
	 */
	public static void initUserInfo(Context context) {
		if (SettingManager.getLetvMode(context)) {
			initCommonUserInfo(context);
			initAuthToken(context);
			boolean isSyncLoginBean = SettingManager.getIsSyncLoginBean(context);
			if (!isSyncLoginBean) {
				Log.i("initsync", "sync userinfo=initUserInfo");
				syncUserInfo(context, LoginUtil.getLoginUserInfo(context));
			}
		}
	}

	/**
	 * A null argument does nothing. Gson writes null fields as JSON null. Only a result with what
	 * 0 whose message is "success" sets the flag that stops initUserInfo from sending again.
	 */
	public static void syncUserInfo(final Context context, LoginUserInfo loginUserInfo) {
		if (loginUserInfo != null) {
			JsonObject json = new JsonObject();
			json.addProperty("uid", loginUserInfo.uid);
			json.addProperty("username", loginUserInfo.username);
			json.addProperty("nickname", loginUserInfo.nickname);
			json.addProperty("email", loginUserInfo.mail);
			json.addProperty("mobile", loginUserInfo.mobile);
			json.addProperty("picture", loginUserInfo.picture);
			json.addProperty("address", loginUserInfo.address);
			json.addProperty("city", loginUserInfo.city);
			json.addProperty("gender", loginUserInfo.gender);
			String jsonUserInfo = json.toString();
			Log.i("login", "sync userinfo=" + jsonUserInfo);
			HttpSyncUserInfoRequest syncUserInfoTask = new HttpSyncUserInfoRequest(context, new TaskCallBack() {
				@Override
				public void callback(int what, String url, Object resultObj) {
					if (what == 0 && resultObj instanceof SyncUserInfo) {
						SyncUserInfo bean = (SyncUserInfo) resultObj;
						if (bean.message != null && bean.message.equals("success")) {
							SettingManager.setIsSyncLoginBean(context, true);
						}
					}
				}
			});
			syncUserInfoTask.execute(jsonUserInfo);
		}
	}

	/**
	 * Copies the account's "UserInfo" JSON into settings, then sets the login state from
	 * "UserMsg". With no account, or null user data, nothing is written.
	 */
	public static void initCommonUserInfo(final Context context) {
		if (SettingManager.getLetvMode(context)) {
			AccountManager am = AccountManager.get(context);
			Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
			String jsonString = null;
			try {
				if (accounts.length > 0) {
					jsonString = am.getUserData(accounts[0], "UserInfo");
				}
			} catch (Exception e) {
				Log.i("login", "initCommonUserInfo,Exception=" + e.getMessage());
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						LoginToastUtil.showMessage(context, R.string.sign_error);
					}
				});
				return;
			}

			Log.i("login", "initCommonUserInfo=" + jsonString);
			if (jsonString != null) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonString);
					// Missing keys come back from optString and optInt as "" and 0, so absent
					// fields overwrite stored values with empty ones.
					String[] arr = jsonObject.optString("picture").split(",");
					SettingManager.setLoginUserID(context, jsonObject.optString("uid"));
					SettingManager.setLoginUserName(context, jsonObject.optString("username"));
					SettingManager.setLoginNickName(context, jsonObject.optString("nickname"));
					SettingManager.setLoginUserEmail(context, jsonObject.optString("email"));
					SettingManager.setLoginUserMobile(context, jsonObject.optString("mobile"));
					SettingManager.setLoginUserPicture(context, jsonObject.optString("picture"));
					SettingManager.setLoginUserAddress(context, jsonObject.optString("address"));
					SettingManager.setLoginUserCity(context, jsonObject.optString("city"));
					SettingManager.setLoginGender(context, jsonObject.optInt("gender"));
					// Same avatar rule as the parser: the second picture when there are two or
					// more, else the first.
					if (arr.length > 0) {
						if (arr.length > 1) {
							SettingManager.setLoginAvator(context, arr[1]);
						} else {
							SettingManager.setLoginAvator(context, arr[0]);
						}
					}
					// accounts[0] exists here, since jsonString is non-null only after an account
					// was found.
					String userMsg = am.getUserData(accounts[0], "UserMsg");
					if (userMsg != null && !userMsg.equals("")) {
						JSONObject jobject = new JSONObject(userMsg);
						int platid = -1;
						String access_token = "";
						if (jobject.has("platid")) {
							platid = jobject.getInt("platid");
						}
						if (jobject.has("access_token")) {
							access_token = jobject.getString("access_token");
						}
						// platid 1 also stores the Sina token and sets "sina", 3 sets "qq", 12
						// sets "wx"; any other value leaves the state as it was, though
						// access_token is still stored as the third-party token.
						if (platid == 1) {
							SettingManager.setSinaToken(context, access_token);
							SettingManager.setLoginState(context, "sina");
						} else if (platid == 3) {
							SettingManager.setLoginState(context, "qq");
						} else if (platid == 12) {
							SettingManager.setLoginState(context, "wx");
						}
						SettingManager.setLoginThirdAccessToken(context, access_token);
						if (jobject.has("openid")) {
							SettingManager.setLoginThirdUid(context, jobject.getString("openid"));
						}
					} else {
						// With no "UserMsg", the login counts as "letv".
						SettingManager.setLoginState(context, "letv");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Invalidates the stored token in AccountManager's cache, so the next blockingGetAuthToken has
	 * to obtain a new one.
	 */
	public static void invalidateAuthToken(Context context) throws OperationCanceledException, AuthenticatorException,
			IOException {
		AccountManager am = AccountManager.get(context);
		String token = SettingManager.getLoginSsoToken(context);
		am.invalidateAuthToken(ACCOUNT_TYPE, token);
	}

	/**
	 * Passes the activity as both context and host for addAccount.
	 */
	public static void getMaterial(Activity context, AccountManagerCallback<Bundle> callback) {
		LoginUtil.addAccount(context, context, callback);
	}

	/**
	 * First reports a login/register event with the uid, or null and flag 1 when no user, else 0.
	 * Each getLoginUserInfo call re-reads the store and may start a token fetch. In the mode, an
	 * account is added only when none exists; being logged in just logs, and the callback is not
	 * called. Otherwise the dialog is shown.
	 */
	public static void loginByLetvMobile(final Activity activity, AccountManagerCallback<Bundle> callback,
			ILoginCallBackListener loginCallBackListener) {
		LetvDatastatisticsManager.getInstance().sendLoginAndRegisterTable(
				activity,
				getLoginUserInfo(activity) != null ? getLoginUserInfo(activity).uid : null,
				getLoginUserInfo(activity) == null ? 1 : 0);
		if (SettingManager.getLetvMode(activity)) {
			boolean isLogin = LoginUtil.isLogin(activity);
			if (isLogin) {
				Log.i("letvmobile", "has login token = " + LoginUtil.getLoginName(activity));
			} else {
				LoginUtil.addAccount(activity, activity, callback);
			}
		} else {
			showLoginDialog(activity, loginCallBackListener);
		}

	}

	public static void showLoginDialog(final Activity activity, final ILoginCallBackListener loginCallBackListener) {
		DialogInterface.OnClickListener okButtonClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a which value of 2 is handled: it sends a cancel event and dismisses the
				// dialog; other values are ignored.
				switch (which) {
				case 2:
					LetvDatastatisticsManager.getInstance().sendLoginCancel(
							activity,
							getLoginUserInfo(activity) != null ? getLoginUserInfo(activity).uid : null,
							getLoginUserInfo(activity) == null ? 1 : 0);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		// Replaces the static dialog; the listener goes to the dialog, not to the button handler.
		loginCustomAlertDialog = new LoginCustomAlertDialog(activity, loginCallBackListener);
		loginCustomAlertDialog.setMessage("登录测试");
		loginCustomAlertDialog.setLeftButton("确定", okButtonClick);
		loginCustomAlertDialog.show();
	}

}
