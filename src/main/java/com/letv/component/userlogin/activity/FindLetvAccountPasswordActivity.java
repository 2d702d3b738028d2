/*
 * Lets a user recover an account password by SMS or by email. Tapping the SMS button sends a
 * statistics event, hands off to LoginUtil.retrievePwdBySMS with a fixed number string and closes
 * the screen. Tapping the email button checks the typed address, sends a statistics event and runs
 * the forgot-password HTTP request, whose callback turns the outcome into a toast. onCreate calls
 * findView first, which wires both buttons. Each statistics call passes the logged-in uid or null,
 * plus a flag that is 1 when nobody is logged in and 0 otherwise.
 */
package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.FindPasswordInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.requeset.HttpForgotPasswordRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;

/**
 * This activity lets the user get back the password.
 * <p>
 * Showing 2 options to get password -
 * </p>
 * <ol>
 * 1.get by SMS
 * 2.get by Email Id
 * </ol>
 */
public class FindLetvAccountPasswordActivity extends PimBaseActivity implements
		View.OnClickListener {
	private RelativeLayout byEmailText;
	private RelativeLayout byMsgText;
	private EditText emailAdd;
	/**
	 * Built once per activity instance with the callback below, and reused by every email
	 * submission. The callback only shows toasts and never finishes the activity, so the user
	 * stays on this screen after success or failure.
	 */
	private HttpForgotPasswordRequest httpForgotPasswordRequest = new HttpForgotPasswordRequest(
			this, new TaskCallBack() {

				@Override
				public void callback(int taskCode, String msg, final Object obj) {
					Log.i("FindPasswordResponseParser", "code=" + taskCode);
					// Code 0 means a result object came back, and its type picks the message. A
					// ServerError or any unknown type gives the generic failure toast. A
					// FindPasswordInfo with status 1 gives the success toast, and any other status
					// shows the server's own message text.
					if (taskCode == 0) {
						if (obj instanceof ServerError) {
							UIs.showToast(FindLetvAccountPasswordActivity.this,
									R.string.findPassFailed);

						} else if (obj instanceof FindPasswordInfo) {
							FindPasswordInfo info = (FindPasswordInfo) obj;
							if (info.status == 1) {

								UIs.showToast(FindLetvAccountPasswordActivity.this,
										R.string.findPassSuccess);

							} else {
								UIs.showToast(FindLetvAccountPasswordActivity.this,
										info.message);
							}

						} else {
							UIs.showToast(FindLetvAccountPasswordActivity.this,
									R.string.findPassFailed);

						}

					} else if (taskCode == 1) {
						// Codes 1, 2 and 3 map to the failure, no-data-network and no-network
						// toasts; any other code shows nothing.
						UIs.showToast(FindLetvAccountPasswordActivity.this,
								R.string.findPassFailed);
					} else if (taskCode == 2) {
						UIs.showToast(FindLetvAccountPasswordActivity.this,
								R.string.load_data_no_net);

					} else if (taskCode == 3) {
						UIs.showToast(FindLetvAccountPasswordActivity.this,
								R.string.toast_net_null);
					}

				}
			});

	@Override
	public int getContentView() {

		return R.layout.find_letvaccount_password;
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity,
				FindLetvAccountPasswordActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		// Reports the page view. A logged-in user sends their uid with flag 0, and a guest sends
		// null with flag 1.
		LetvDatastatisticsManager.getInstance().sendLetvFindPasswordTable(
				FindLetvAccountPasswordActivity.this,
				LoginUtil.getLoginUserInfo(FindLetvAccountPasswordActivity.this) != null ? LoginUtil.getLoginUserInfo(FindLetvAccountPasswordActivity.this).uid : null,
				LoginUtil.getLoginUserInfo((FindLetvAccountPasswordActivity.this)) == null ? 1 : 0);

	}

	@Override
	public void findView() {
		super.findView();
		findViewById(R.id.msgFindPassButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LetvDatastatisticsManager.getInstance()
								.sendLetvFindPasswordBySMS(
										FindLetvAccountPasswordActivity.this,
										LoginUtil.getLoginUserInfo(FindLetvAccountPasswordActivity.this) != null ? LoginUtil.getLoginUserInfo(FindLetvAccountPasswordActivity.this).uid : null,
										LoginUtil.getLoginUserInfo((FindLetvAccountPasswordActivity.this)) == null ? 1 : 0);
						// SMS retrieval is left to LoginUtil, and the activity then finishes at
						// once without waiting for any outcome.
						LoginUtil.retrievePwdBySMS(
								FindLetvAccountPasswordActivity.this,
								"95131292121");
						FindLetvAccountPasswordActivity.this.finish();

					}
				});
		emailAdd = (EditText) findViewById(R.id.emailAdd);
		findViewById(R.id.emailFindPassButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The checks run in order: empty input first, then the format check
						// through LoginUtil.emailFormats. Either failure toasts, puts focus back
						// on the field and returns before any statistics call or request, so an
						// empty field never reaches the format check.
						if (TextUtils.isEmpty(emailAdd.getText().toString())) {
							UIs.showToast(
									FindLetvAccountPasswordActivity.this,
									getResources().getString(
											R.string.input_email));
							emailAdd.requestFocus();

							return;
						} else if (!LoginUtil.emailFormats(emailAdd.getText()
								.toString())) {
							UIs.showToast(
									FindLetvAccountPasswordActivity.this,
									getResources().getString(
											R.string.input_right_email));
							emailAdd.requestFocus();

							return;
						} else {
							LetvDatastatisticsManager.getInstance()
									.sendLetvFindPasswordByEmail(
											FindLetvAccountPasswordActivity.this,
											LoginUtil
													.getLoginUserInfo(FindLetvAccountPasswordActivity.this) != null ? LoginUtil
													.getLoginUserInfo(FindLetvAccountPasswordActivity.this).uid
													: null,
											LoginUtil
													.getLoginUserInfo((FindLetvAccountPasswordActivity.this)) == null ? 1
													: 0);
							// The address is read again from the field, so it is the same text
							// that just passed both checks.
							httpForgotPasswordRequest.execute(emailAdd
									.getText().toString());
						}

					}
				});

	}

	public void getBackPassByEmail() {
	}

	/*
	 * 返回事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the header button id closes the screen; any other view id is ignored.
		if (id == R.id.btn_head) {
			finish();
		}
	}

}
