/*
 * Email registration form: checks the email and password fields, records registration events and
 * sends a register request. findView binds the views once the fragment's view exists and routes
 * clicks to onClick. The register button is gated by the protocol-agreement flag before doRegister
 * runs. doRegister calls checkEmailFormat first, and only a passing check leads to the statistics
 * calls and an HttpRegisterRequest. The request's callback shows a toast, or a success dialog
 * whose button hands control to the hosting RegisterActivity.
 */
package com.letv.component.userlogin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.requeset.HttpRegisterRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;
import com.letv.component.userlogin.view.DeleteButtonEditText;
import com.letv.component.userlogin.view.EmailAutoCompleteTextView;

/**
 * 邮箱注册
 */
public class RegisterEmailFragment extends Fragment implements View.OnClickListener{
	private DeleteButtonEditText psdViewEmail;
	private Button emailRegisterBtn;
	private ImageView agreeView2;
	private TextView agreeViewEmail;
	private EmailAutoCompleteTextView emailView;
	/**
	 * Starts true, so registering works until the user taps the check image; each tap flips it and
	 * swaps the image.
	 */
	private boolean isAgreeProtol = true;
	private View lineEmail;
	private View linePwd;

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in mainView because findView looks every child up through it.
        mainView = inflater.inflate(R.layout.register_email, null, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView needs mainView from onCreateView, so it runs here and not earlier.
        findView();
    }

    private void findView() {
		agreeView2 = (ImageView) mainView.findViewById(R.id.regist_agreeCheckBtn2);
		emailView = (EmailAutoCompleteTextView) mainView.findViewById(R.id.regist_mail_edit);
		psdViewEmail = (DeleteButtonEditText) mainView.findViewById(R.id.regist_mail_password_edit);
		emailRegisterBtn = (Button) mainView.findViewById(R.id.regist_btnLogin_email);
		lineEmail = mainView.findViewById(R.id.line_email);
		linePwd = mainView.findViewById(R.id.line_pwd);
		// Each field gets its own listener bound to its underline view, the same views
		// redEmailLine and redPwdLine paint red on bad input.
		emailView.addTextChangedListener(new RegisterMobileFragment.RegisterOnTextChangeListener(lineEmail));
		psdViewEmail.addTextChangedListener(new RegisterMobileFragment.RegisterOnTextChangeListener(linePwd));
		agreeViewEmail = (TextView) mainView.findViewById(R.id.regist_protocol_txt_email);
		emailRegisterBtn.setOnClickListener(this);
		agreeViewEmail.setOnClickListener(this);
		agreeView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.regist_btnLogin_email) {
		        // The agreement check comes before any field checks, so an unchecked box gives
		        // only the protocol toast.
		        if (!isAgreeProtol) {
					UIs.showToast(getActivity(), R.string.agree_letv_protol);
				} else {
				    doRegister();
				}
		} else if (id == R.id.regist_protocol_txt_email) {
			gotoLetvProtocol();
		} else if (id == R.id.regist_agreeCheckBtn2) {
			if (isAgreeProtol) {
				isAgreeProtol = false;
				agreeView2.setImageResource(R.drawable.protol_unselect_btn);
			} else {
				isAgreeProtol = true;
				agreeView2.setImageResource(R.drawable.setting_select_sure);
			}
		}
	}


	/**用户服务协议入口*/
	private void gotoLetvProtocol(){
		// Opens the service protocol page in LetvWebViewActivity, titled with the protocol-name
		// string.
		LetvWebViewActivity.launch(getActivity(), "http://sso.portal.example/user/protocol", getResources().getString(R.string.letv_protol_name));
	}


	private void doRegister() {

		if(checkEmailFormat()){

			// A null result means a guest, and uid then stays null.
			LoginUserInfo user = LoginUtil.getLoginUserInfo(getActivity());
            //判断是否为游客
            String uid = null;
            if (user != null) {//不是游客
                uid = user.uid;
            }

            // Both branches send the same two events, so guest and logged-in users are counted
            // alike here.
            if (!TextUtils.isEmpty(uid)) {
                //注册事件
                FrontiaManager.getInstance().onEvent(getActivity(), "registrationbyletv", "进行注册");
                FrontiaManager.getInstance().onEvent(getActivity(), "registrationbymail", "通过邮箱注册");
            } else {
                //注册事件
                FrontiaManager.getInstance().onEvent(getActivity(), "registrationbyletv", "进行注册");
                FrontiaManager.getInstance().onEvent(getActivity(), "registrationbymail", "通过邮箱注册");
            }

            // The last argument is 1 for a guest and 0 for a logged-in user.
            LetvDatastatisticsManager.getInstance().sendRegisterByEmail(getActivity(), LoginUtil.getLoginUserInfo(getActivity())!=null ? LoginUtil.getLoginUserInfo(getActivity()).uid : null,LoginUtil.getLoginUserInfo(getActivity())==null ? 1 : 0);

			// Final so the dialog's click handler can pass it to regSuccess.
			final String email = emailView.getText().toString();
			String password = psdViewEmail.getText().toString();
	    	HttpRegisterRequest request = new HttpRegisterRequest(getActivity(), new TaskCallBack() {
				@Override
				public void callback(int statusCode, String message, Object object) {
					// The callback can arrive after the fragment is detached; getActivity() is
					// then null, and every step below needs it as a context.
					if (getActivity() == null) {
						return;
					}
					// Code 0 carries a payload that is checked next; codes 1, 2 and 3 each show a
					// fixed failure toast, and any other code shows nothing.
					if(statusCode == 0){
						if(object instanceof ServerError){
							ServerError error  = (ServerError) object;
                            // Error code 1010 shows the email-already-registered message; any
                            // other code shows the server's own text.
                            if (error.errorCode == 1010) {
                                UIs.showToast(getActivity(), R.string.email_already_register);
                            } else {
                                UIs.showToast(getActivity(), error.errorMessage);
                            }
						} else {
							// A null payload shows a generic failure and stops.
							if (object == null) {
								UIs.showToast(getActivity(), R.string.regist_fail);
								return ;
							}

							LoginUserInfo userInfo = (LoginUserInfo) object;
							// Only status 1 counts as success; any other status shows the message
							// from the response.
							if (userInfo.status != 1) {
								UIs.showToast(getActivity(), userInfo.message);
								return ;
							}


			                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
			                .setMessage(R.string.register_success).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The cast requires the host to be RegisterActivity; any other
                                    // host throws ClassCastException here.
                                    RegisterActivity activity = (RegisterActivity) getActivity();
                                    activity.regSuccess(email);
                                }
                            }).create();
			                // Without cancel, the OK button is the only way out of the dialog, so
			                // it is the path that reaches regSuccess.
			                alertDialog.setCancelable(false);
			                alertDialog.show();
						}

					}else if(statusCode == 1){
						UIs.showToast(getActivity(), R.string.register_fail);
					}else if(statusCode == 3){
						UIs.showToast(getActivity(), R.string.load_data_no_net);
					} else if (statusCode == 2) {
                        UIs.showToast(getActivity(), R.string.toast_net_null);
                    }

				}
			});

			// The outcome is handled only in the callback above; nothing after this line waits for
			// it.
			request.execute(2, email, password);

		}

	}

	/**
	 * Checks run in order (empty email, email format, empty password, password format) and stop at
	 * the first failure. That failure's field gets focus and its underline turns red. Example: a
	 * well-formed email with an empty password gives the input-password toast and focuses the
	 * password field. The method returns true only when all four pass.
	 */
	private boolean checkEmailFormat() {
		boolean isRight = false;
                if (TextUtils.isEmpty(emailView.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.input_email));
            emailView.requestFocus();
            redEmailLine();
        } else if (!LoginUtil.emailFormats(emailView.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.input_right_email));
            emailView.requestFocus();
            redEmailLine();
        } else if (TextUtils.isEmpty(psdViewEmail.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.input_pwd));
            psdViewEmail.requestFocus();
            redPwdLine();
        } else if (!LoginUtil.passwordFormat(psdViewEmail.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.pwd_alert));
            psdViewEmail.requestFocus();
            // A password that fails the format check is cleared so the user types it again.
            psdViewEmail.setText("");
            redPwdLine();
        } else {
            isRight = true;
        }
		return isRight;
	}

	/**
	 * The color argument is a resource id, applied as the background resource.
	 */
	private void changeLineColor(View view, int color) {
		view.setBackgroundResource(color);
	}

	private void redEmailLine() {
		changeLineColor(lineEmail, R.color.lepai_color_ffff0000);
	}

	private void redPwdLine() {
		changeLineColor(linePwd, R.color.lepai_color_ffff0000);
	}




}
