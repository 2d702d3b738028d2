/*
 * Account login screen. It collects a user name and password, checks them locally and sends them
 * through HttpLetvLoginRequest, and it also starts the "qq", "sina" and "wx" third-party logins,
 * registration and password recovery. A successful account login goes to
 * LoginUtil.operLoginResponse and the screen finishes, while failures become toasts. While alive,
 * the activity stores itself in LetvConstant.loginActivity and listens for the ACTION broadcast,
 * which sets LOGIN_SUCCESS as the result and closes it. The registration made in onCreate is
 * undone in onDestroy. Each button also sends a statistics event with the current uid or null and
 * a 0/1 flag.
 */
package com.letv.component.userlogin.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.requeset.HttpLetvLoginRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.listener.SinaWbAuthListener;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;
import com.letv.component.userlogin.view.EmailAutoCompleteTextView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * LetvLoginActivity.class
 * <P>
 * Letv Account login page
 * </p>
 * 
 */
public class LetvLoginActivity extends PimBaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, ILoginCallBackListener {
	public static final String TAG = "LetvLoginActivity";

	/**
	 * 用户登录成功
	 */
	public static final int LOGIN_SUCCESS = 1;
	/**
	 * 用户登录失败
	 */
	public static final int LOGIN_FAILURE = 0;

	public static final int LOGIN = 16;
	public static final int LOGIN_FROM_HOME = 17;

	/**
	 * Never assigned in this class; onActivityResult forwards activity results to it only when it
	 * is non-null.
	 */
	public SsoHandler mSsoHandler;
	/**
	 * Copies of the two input fields, taken by logIn just before checking and sending.
	 */
	private String username;
	private String password;
	private EditText userpasswordText;
	private EmailAutoCompleteTextView usernameText;
	private Button loginBtn;
	private TextView findPsswordText;
	private TextView registerText;
	/**
	 * Underline views below the name and password fields. checkLogin paints them red when a field
	 * is empty, and the text watchers restore the normal line colour as soon as the user types.
	 */
	private View u_view;
	private View p_view;
	private SinaWbAuthListener sinaWbAuthListener;
	// // Tencent third login icon
	private ImageView tencentLogin;
	private ImageView wxLogin;

	// / Sina third login icon
	private ImageView sinaLogin;
	/**
	 * The header back button finishes the activity only while this view is visible.
	 */
	private View bottom1;

	public UserLoginBroadcastReceiver receiver;
	/**
	 * Broadcast action that, once received, marks the login as successful and closes this screen.
	 */
	public static final String ACTION = "Intent_NOT_SETTING_UserLoginSuccess";

	/**
	 * Account login request. With code 0, a ServerError toasts the account-password message for
	 * error code 1002 and the server's own text otherwise. A null result toasts the auth failure
	 * and returns early. Any other object is handled as a LoginUserInfo, passed to
	 * LoginUtil.operLoginResponse with type "letv", and the screen finishes.
	 */
	HttpLetvLoginRequest letvAccountLoginRequest = new HttpLetvLoginRequest(
			this, new TaskCallBack() {

				@Override
				public void callback(int taskCode, String msg, final Object obj) {
					Log.i("LetvLoginParser", "code=" + taskCode);
					if (taskCode == 0) {
						if (obj instanceof ServerError) {
							ServerError error = (ServerError) obj;
							if (error.errorCode == 1002) {
								UIs.showToast(LetvLoginActivity.this,
										R.string.account_pwd_error);

							} else {
								UIs.showToast(LetvLoginActivity.this,
										error.errorMessage);
							}

						} else if (obj == null) {

							hideErrorLayoutMessage();
							UIs.showToast(LetvLoginActivity.this,
									R.string.letv_auth_fail);
							return;
						} else {
							// Cast without a type check, so any non-null result that is not a
							// ServerError has to be a LoginUserInfo.
							LoginUserInfo loginSuccessInfo = (LoginUserInfo) obj;
							LoginUtil.operLoginResponse(LetvLoginActivity.this,
									loginSuccessInfo, "letv",
									LetvLoginActivity.this);
							finish();
						}
					} else if (taskCode == 1) {
						UIs.showToast(LetvLoginActivity.this,
								R.string.load_fail);
						hideErrorLayoutMessage();
					} else if (taskCode == 2) {
						hideErrorLayoutMessage();
						UIs.showToast(LetvLoginActivity.this,
								R.string.load_data_no_net);

					} else if (taskCode == 3) {
						hideErrorLayoutMessage();
						UIs.showToast(LetvLoginActivity.this,
								R.string.toast_net_null);
					}
					// Runs after every branch except the null-result return, so
					// hideErrorLayoutMessage is also called for unknown codes.
					hideErrorLayoutMessage();

				}
			});

	@Override
	public int getContentView() {
		return R.layout.letv_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();

		// The receiver is created before registerBroadcastReceiver runs, because registration
		// passes this field.
		receiver = new UserLoginBroadcastReceiver();
		registerBroadcastReceiver();
		Log.i(TAG, "onCreate");
		// Static reference to the live login screen; onDestroy sets it back to null.
		LetvConstant.loginActivity = this;
		LetvDatastatisticsManager.getInstance().sendLetvLoginAndRegisterTable(
				LetvLoginActivity.this,
				LoginUtil.getLoginUserInfo(LetvLoginActivity.this) != null ? LoginUtil.getLoginUserInfo(LetvLoginActivity.this).uid : null,
				LoginUtil.getLoginUserInfo(LetvLoginActivity.this) == null ? 1 : 0);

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
		LetvConstant.loginActivity = null;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Matches the registration in onCreate. unregisterBroadcastReceiver catches the exception
		// Android throws when the receiver is not registered.
		unregisterBroadcastReceiver();
	}

	@Override
	public void findView() {
		super.findView();
		usernameText = (EmailAutoCompleteTextView) findViewById(R.id.letv_account);
		userpasswordText = (EditText) findViewById(R.id.letv_account_password);
		loginBtn = (Button) findViewById(R.id.letv_login_btn);
		userpasswordText.setOnEditorActionListener(this);
		usernameText.setOnEditorActionListener(this);

		registerText = (TextView) findViewById(R.id.letv_account_registe_btn);

		findPsswordText = (TextView) findViewById(R.id.letv_account_forgetpass_btn);

		tencentLogin = (ImageView) findViewById(R.id.tencent_login);
		sinaLogin = (ImageView) findViewById(R.id.sina_login);
		wxLogin = (ImageView) findViewById(R.id.wx_login);
		// / Scale the third-party login icons to the screen size
		UIs.zoomView(LetvLoginActivity.this, 290, 37, tencentLogin);
		UIs.zoomView(LetvLoginActivity.this, 290, 37, sinaLogin);
		UIs.zoomView(LetvLoginActivity.this, 290, 37, wxLogin);

		// /// Scaled top margins for the Sina and Tencent icons
		RelativeLayout.LayoutParams lp_loginSina = (RelativeLayout.LayoutParams) sinaLogin
				.getLayoutParams();
		lp_loginSina.setMargins(0, UIs.zoomWidth(this, 10), 0, 0);

		RelativeLayout.LayoutParams lp_tencentLogin = (RelativeLayout.LayoutParams) tencentLogin
				.getLayoutParams();
		lp_tencentLogin.setMargins(0, UIs.zoomWidth(this, 10), 0, 0);

		u_view = findViewById(R.id.username_line);
		p_view = findViewById(R.id.password_line);
		// Each watcher holds one underline view and resets its colour on any edit, which undoes
		// the red marking from checkLogin.
		usernameText.addTextChangedListener(new RegisterOnTextChangeListener(
				u_view));
		userpasswordText.addTextChangedListener(new RegisterOnTextChangeListener(
				p_view));
		sinaLogin.setOnClickListener(this);
		wxLogin.setOnClickListener(this);
		tencentLogin.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPsswordText.setOnClickListener(this);
		bottom1 = (ScrollView) findViewById(R.id.bottom1);
	}

	/**
	 * Sets the third-party login icon width to half the screen width.
	 */
	public void imageViewAdapt() {
		// For example, a display 1080 pixels wide gives each icon 1080 / 2 - 10 = 530 pixels.
		LinearLayout.LayoutParams lptencent = ((LinearLayout.LayoutParams) tencentLogin
				.getLayoutParams());
		LinearLayout.LayoutParams lpsina = ((LinearLayout.LayoutParams) sinaLogin
				.getLayoutParams());
		int width = getWindowManager().getDefaultDisplay().getWidth();
		lptencent.width = width / 2 - 10;
		lpsina.width = width / 2 - 10;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch sends its statistics event with the uid or null and a flag. The flag is
		// tested here with != null, the reverse of onCreate's == null test, and gives the same
		// values: 0 when logged in, 1 otherwise.
		if (id == R.id.letv_account_forgetpass_btn) {
			LetvDatastatisticsManager
					.getInstance()
					.sendLetvLoginAndForgetBtn(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
			FindLetvAccountPasswordActivity.launch(this);
		} else if (id == R.id.letv_account_registe_btn) {
			LetvDatastatisticsManager
					.getInstance()
					.sendLetvLoginAndRegisterBtn(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
			RegisterActivity.launch(this);

		} else if (id == R.id.letv_login_btn) {
			// logIn runs first, so its checking toasts show before the keyboard is hidden and
			// before the statistics event is sent.
			logIn();
			UIs.hideSoftkeyboard(this);
			LetvDatastatisticsManager
					.getInstance()
					.sendLoginByLetv(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
		} else if (id == R.id.tencent_login) {
			// Third-party logins start through LoginUtil.loginByAct with a type string; no result
			// is handled in this method.
			LoginUtil.loginByAct(this, "qq", null);
			FrontiaManager.getInstance().onEvent(this, "qqlogin", "qq账号登陆");
			LetvDatastatisticsManager
					.getInstance()
					.sendLoginByQQ(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
		} else if (id == R.id.sina_login) {
			LoginUtil.loginByAct(this, "sina", null);
			FrontiaManager.getInstance().onEvent(this, "sinalogin", "sina账号登陆");
			LetvDatastatisticsManager
					.getInstance()
					.sendLoginBySina(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
		} else if (id == R.id.wx_login) {
			LoginUtil.loginByAct(this, "wx", null);
			FrontiaManager.getInstance().onEvent(this, "weixinlogin",
					"weixin账号登陆");
			LetvDatastatisticsManager
					.getInstance()
					.sendLoginByWeiXin(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
		}
		else if (id == R.id.btn_head) {
			// When bottom1 is not visible, the header tap is ignored.
			if (bottom1.getVisibility() == View.VISIBLE) {

				finish();

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Reads the user name and password and sends the login request if both
	 * are filled in.
	 */
	private void logIn() {
		// The views are copied into username and password first, because checkLogin reads these
		// fields and not the views.
		username = usernameText.getText().toString();
		password = userpasswordText.getText().toString();

		if (checkLogin()) {
			showLoading();
			letvAccountLoginRequest.execute(username, password);

		}

	}

	/*
	 * this is check that Email or Password is not empty
	 */
	@SuppressLint("ResourceAsColor")
	private boolean checkLogin() {
		// The name is checked before the password, so at most one field is flagged per attempt.
		// For example, with both fields empty only the name toast shows and only u_view turns red.
		// A non-empty name resets its underline even when the password check then fails.
		boolean valid = false;

		if (TextUtils.isEmpty(username)) {
			String string = getString(R.string.name_null);
			UIs.showToast(LetvLoginActivity.this, string);
			u_view.setBackgroundColor(Color.RED);
			usernameText.requestFocus();
		} else {
			u_view.setBackgroundColor(getResources().getColor(
					R.color.lepai_color_line));
			if (TextUtils.isEmpty(password)) {
				String string = getString(R.string.pword_null);
				UIs.showToast(LetvLoginActivity.this, string);
				p_view.setBackgroundColor(Color.RED);
				userpasswordText.requestFocus();
			} else {
				p_view.setBackgroundColor(getResources().getColor(
						R.color.lepai_color_line));
				valid = true;
			}
		}

		return valid;
	}

	@Override
	public void loginOper(int state) {
	}

	// this is set the user is success for login.
	private void setPlayerResult() {
		hideErrorLayoutMessage();
		// Result LOGIN_SUCCESS (1) tells the calling activity that login succeeded; this path is
		// reached only from the broadcast receiver.
		setResult(LOGIN_SUCCESS);
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		int id = v.getId();
		// Next on the name field moves focus to the password field but returns false. Send on the
		// password field runs the same login path as the button and returns true to consume the
		// action.
		if (id == R.id.letv_account) {
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				usernameText.clearFocus();
				userpasswordText.requestFocus();
			}
		} else if (id == R.id.letv_account_password) {
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				logIn();
				UIs.hideSoftkeyboard(this);
				return true;
			}
		}

		return false;
	}

	/**
	 * A static nested class, so it keeps no reference to the activity, only to its underline view.
	 */
	static class RegisterOnTextChangeListener implements TextWatcher {
		View line;

		public RegisterOnTextChangeListener(View line) {
			this.line = line;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both the before-change and on-change callbacks reset the colour, so any edit clears
			// an earlier red marking.
			line.setBackgroundResource(R.color.lepai_color_line);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			line.setBackgroundResource(R.color.lepai_color_line);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * A non-static inner class, so it can call setPlayerResult on the enclosing activity.
	 */
	private class UserLoginBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive");
			setPlayerResult();
		}
	}

	public void registerBroadcastReceiver() {
		Log.i("TAG", "registerBroadcastReceiver--" + (receiver != null));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION);

		// RECEIVER_NOT_EXPORTED from TIRAMISU on, and before it a signature permission that only this
		// app holds, keep broadcasts from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

	}

	public void unregisterBroadcastReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
