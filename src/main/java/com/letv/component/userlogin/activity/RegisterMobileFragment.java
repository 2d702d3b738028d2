/*
 * Runs the phone-number registration screen: it inflates the layout, binds the phone, code and
 * password fields with their underline views, and routes every click through onClick. Requesting a
 * code first checks the number, then starts a TimeTimer AsyncTask. That task sends the SMS-code
 * request, counts down on the button and re-enables it at the end. Registering checks every field,
 * sends statistics events, then posts HttpRegisterRequest, and on success a dialog passes the
 * mobile number to RegisterActivity.regSuccess. A failed check turns that field's underline red,
 * and the field's RegisterOnTextChangeListener restores it on the next edit.
 */
package com.letv.component.userlogin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.letv.component.http.bean.MobileCodeInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.requeset.HttpGetMobileCodeRequest;
import com.letv.component.http.requeset.HttpRegisterRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;
import com.letv.component.userlogin.view.DeleteButtonEditText;

/**
 * The view fields stay null until findView runs, so click handling depends on onViewCreated having
 * run first.
 */
public class RegisterMobileFragment extends Fragment implements View.OnClickListener {

    private View mainView;

    private ImageView agreeView;
    /*手机号*/
    private DeleteButtonEditText phoneNumView;
    /*验证码*/
    private DeleteButtonEditText authCodeView;
    /*获取验证码*/
    private Button getAuthCodeBtn;
    private DeleteButtonEditText psdView;
    /*乐视用户协议*/
    private TextView agreeViewPhone;

    private Button phoneRegisterBtn;

    private View lineMobile,lineVerify,linePwd;


    /*是否同意过协议*/
    private boolean isAgreeProtol = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout root have no container to
        // resolve against.
        mainView = inflater.inflate(R.layout.register_mobile, null, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups go through mainView, which onCreateView has just assigned, so this cannot run
        // earlier.
        findView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void findView() {
        agreeView = (ImageView) mainView.findViewById(R.id.regist_agreeCheckBtn);
        phoneNumView = (DeleteButtonEditText) mainView.findViewById(R.id.regist_phone_edit);
        authCodeView = (DeleteButtonEditText) mainView.findViewById(R.id.regist_phoneCheckNum_edit);
        getAuthCodeBtn = (Button) mainView.findViewById(R.id.regist_getAuthCode);
        psdView = (DeleteButtonEditText) mainView.findViewById(R.id.regist_password_edit);
        agreeViewPhone = (TextView) mainView.findViewById(R.id.regist_protocol_txt_phone);
        phoneRegisterBtn = (Button) mainView.findViewById(R.id.regist_btnLogin_phone);
        lineMobile = mainView.findViewById(R.id.line_mobile);
        lineVerify = mainView.findViewById(R.id.line_verify);
        linePwd = mainView.findViewById(R.id.line_pwd);
        //监控手机号，验证码，密码，改变线条的颜色
        phoneNumView.addTextChangedListener(new RegisterOnTextChangeListener(lineMobile));
        authCodeView.addTextChangedListener(new RegisterOnTextChangeListener(lineVerify));
        psdView.addTextChangedListener(new RegisterOnTextChangeListener(linePwd));

        getAuthCodeBtn.setOnClickListener(this);

        agreeViewPhone.setOnClickListener(this);
        phoneRegisterBtn.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regist_getAuthCode) {//短信验证码
            doGetAuthCode();
        } else if (id == R.id.regist_protocol_txt_phone) {//乐视用户协议
            gotoLetvProtocol();
        } else if (id == R.id.regist_btnLogin_phone) {//点击注册
            // The agreement is checked before any field, so with it unticked the user sees only
            // the agreement toast, even when fields are empty.
            if (!isAgreeProtol) {
                UIs.showToast(getActivity(), R.string.agree_letv_protol);
            } else {
                doRegister();
            }
        } else if (id == R.id.regist_agreeCheckBtn) {//切换是否同意乐视用户协议
            // The flag and the icon change together, so the icon always shows the current
            // agreement state.
            if(isAgreeProtol) {
                isAgreeProtol = false;
                agreeView.setImageResource(R.drawable.protol_unselect_btn);
            }else{
                agreeView.setImageResource(R.drawable.setting_select_sure);
                isAgreeProtol = true;
            }
        }
    }

    /**
     * Holds at most one countdown; startTimeTimer replaces it and onDestroy cancels it.
     */
    private TimeTimer mTimeTimer;

    /**
     * 获取验证码
     */
    private void doGetAuthCode() {
        if (TextUtils.isEmpty(phoneNumView.getText().toString())) {
            phoneNumView.requestFocus();
            redMobileLine();
            UIs.showToast(getActivity(), R.string.phone_number_is_not_null);
        } else if (!LoginUtil.isMobileNO(phoneNumView.getText().toString())) {
            phoneNumView.requestFocus();
            redMobileLine();
            UIs.showToast(getActivity(), R.string.input_right_phone_num);
        } else if (getAuthCodeBtn.isEnabled()) {
            startTimeTimer();
            UIs.showToast(getActivity(), R.string.registeractivity_send);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        closeTimeTimer();
    }

    private void startTimeTimer() {
        // Disabling the button right away makes a repeat call return early until onPostExecute
        // enables it again.
        if (getAuthCodeBtn.isEnabled()) {
            getAuthCodeBtn.setEnabled(false);
            // Any earlier task is cancelled before the reference is replaced, so two countdowns
            // never write to the button through this field.
            closeTimeTimer();
            mTimeTimer = new TimeTimer(phoneNumView.getText().toString());
            mTimeTimer.execute();
        }
    }

    /**
     * 关闭无效的线程
     */
    private void closeTimeTimer() {
        if (mTimeTimer != null) {
            if (!mTimeTimer.isCancelled()) {
                // cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled
                // instead of onPostExecute, so this task does not reset the button text.
                mTimeTimer.cancel(true);
            }
            mTimeTimer = null;
        }
    }

    /**
     * Checks run in order phone empty, phone format, code, password empty, password format; the
     * first failure shows a toast, focuses the field, reds its line and returns false. Only the
     * code is trimmed, so a code of only spaces counts as empty, while phone and password are
     * tested as typed.
     */
    private boolean checkPhoneFormat() {
        if (TextUtils.isEmpty(phoneNumView.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.input_phone_num));
            phoneNumView.requestFocus();
            redMobileLine();
            return false;
        } else if (!LoginUtil.isMobileNO(phoneNumView.getText().toString())) {
            UIs.showToast(getActivity(), "请输入正确的手机号码");
            phoneNumView.requestFocus();
            redMobileLine();
            return false;
        } else if (TextUtils.isEmpty(authCodeView.getText().toString().trim())) {
            String alert = getActivity().getResources().getString(R.string.input_verify_num);
            UIs.showToast(getActivity(), alert);
            authCodeView.requestFocus();
            redVerifyLine();
            return false;
        } else if (TextUtils.isEmpty(psdView.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.input_pwd));
            psdView.requestFocus();
            redPwdLine();
            return false;
        } else if (!LoginUtil.passwordFormat(psdView.getText().toString())) {
            UIs.showToast(getActivity(), getActivity().getResources().getString(R.string.pwd_alert));
            psdView.requestFocus();
            redPwdLine();
            return false;
        }
        return true;
    }

    private void gotoLetvProtocol() {
        // Opens the user agreement page in LetvWebViewActivity, titled with the agreement name
        // string.
        LetvWebViewActivity.launch(getActivity(), "http://sso.example/user/protocol", getResources().getString(R.string.letv_protol_name));
    }

    private void doRegister() {
        if (checkPhoneFormat()) {
            LoginUserInfo loginUser = LoginUtil.getLoginUserInfo(getActivity());
            String uid = null;
            if (loginUser != null) {
                uid = loginUser.uid;
            }
            //********************************************统计注册人数************************

            FrontiaManager.getInstance().onEvent(getActivity(), "registrationbyletv", "进行注册");
            FrontiaManager.getInstance().onEvent(getActivity(), "registrationbyphone", "通过手机注册");
            // Sends the logged-in user's uid, or null when nobody is logged in, with flag 1 for no
            // login and 0 otherwise.
            LetvDatastatisticsManager.getInstance().sendRegisterByPhone(
                    getActivity(),
                    LoginUtil.getLoginUserInfo(getActivity()) != null ? LoginUtil.getLoginUserInfo(getActivity()).uid : null,
                    LoginUtil.getLoginUserInfo(getActivity()) == null ? 1 : 0);
            // Declared final because the success dialog's click listener captures it.
            final String mobile = phoneNumView.getText().toString();
            String vcode = authCodeView.getText().toString();
            String password = psdView.getText().toString();
            new HttpRegisterRequest(getActivity(), new TaskCallBack() {
                @Override
                public void callback(int code, String msg, Object object) {
                    // The fragment may be detached when the reply arrives; returning here avoids a
                    // null context in the toasts and the cast below.
                    if (getActivity() == null) {
                        return;
                    }
                    // Code 0 means a reply came back: a ServerError shows its message, null shows
                    // the generic failure, and a LoginUserInfo succeeds only when status is 1.
                    // Codes 1, 3 and 2 map to their own toasts; any other code shows nothing.
                    if (code == 0) {
                        if (object instanceof ServerError) {
                            UIs.showToast(getActivity(), ((ServerError) object).errorMessage);
                        } else {
                            if (object == null) {
                                UIs.showToast(getActivity(), R.string.regist_fail);
                            } else {
                                LoginUserInfo user = (LoginUserInfo) object;
                                if (user.status != 1) {//注册失败
                                    UIs.showToast(getActivity(), user.message);
                                } else {//注册成功
                                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                            .setMessage(R.string.regist_success).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Assumes the host activity is RegisterActivity; any
                                                    // other host throws ClassCastException here.
                                                    RegisterActivity registerActivity = (RegisterActivity) getActivity();
                                                    registerActivity.regSuccess(mobile);
                                                }
                                            }).create();
                                    // Not cancelable, so pressing OK is the only way out, and that
                                    // always calls regSuccess.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        }
                    } else if (code == 1) {
                        UIs.showToast(getActivity(), R.string.regist_fail);
                    } else if (code == 3) {
                        UIs.showToast(getActivity(), R.string.load_data_no_net);
                    } else if (code == 2) {
                        UIs.showToast(getActivity(), R.string.toast_net_null);
                    }
                }
            }).execute((1), mobile, password, vcode);
        }
    }

    /**
     * Acts both as the button countdown and as the callback for the code request, so both share
     * the fragment's button and fields.
     */
    class TimeTimer extends AsyncTask<Void, Integer, Integer> implements TaskCallBack {

        /**
         * With 15 the button shows 15 down to 1 about a second apart; 0 is never shown because the
         * loop exits first.
         */
        private int times = 15;
        private String mobile;
        private int resultCode = -1;

        public TimeTimer(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            getAuthCodeBtn.setEnabled(false);
            // Runs on the UI thread before the countdown starts; the reply arrives in callback
            // whatever the countdown is doing.
            new HttpGetMobileCodeRequest(getActivity(), this).execute(mobile);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Trace: times 15 publishes 15, sleeps and drops to 14, and so on; at times 1 it
            // publishes 1, sleeps and reaches 0, so there are 15 updates.
            while (times != 0) {
                publishProgress(times);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                times--;
            }
            return resultCode;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The label is the remaining count followed by the seconds suffix string, for example
            // 15 plus that suffix.
            getAuthCodeBtn.setText(new StringBuilder(String.valueOf(values[0])).append(getString(R.string.registeractivity_second)).toString());
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Restores the default label and enables the button so the user can ask for a new
            // code.
            getAuthCodeBtn.setText(getString(R.string.get_veriycode));
            getAuthCodeBtn.setEnabled(true);
        }

        @Override
        public void callback(int code, String msg, Object object) {
            // A null object shows the failure toast whatever the code is.
            if (object == null) {
                UIs.showToast(getActivity(), R.string.get_mobile_code_fail);
            } else {
                // For code 0, a MobileCodeInfo with status 1 means the code was sent and nothing
                // is shown; any other status shows the server's message.
                MobileCodeInfo mobileCodeInfo = object instanceof ServerError ? null : (MobileCodeInfo) object;

                if (code == 0) {
                    if (object instanceof ServerError) {
                        UIs.showToast(getActivity(), R.string.get_mobile_code_fail);
                        // Moves focus back to the phone field so the user can correct the number.
                        phoneNumView.requestFocus();
                    } else {
                        if (mobileCodeInfo.status != 1) {
                            UIs.showToast(getActivity(), mobileCodeInfo.message);
                        }
                    }
                } else if (code == 1) {
                    UIs.showToast(getActivity(), R.string.get_mobile_code_fail);
                } else if (code == 2) {
                    UIs.showToast(getActivity(), R.string.get_mobile_code_fail);
                } else if (code == 3) {
                    UIs.showToast(getActivity(), R.string.get_mobile_code_fail);
                } else {
                    UIs.showToast(getActivity(), mobileCodeInfo.message);
                }
            }
        }
    }

    /**
     * 输入变化时，线条恢复为默认颜色
     */
    static class RegisterOnTextChangeListener implements TextWatcher{
        View line;
        public RegisterOnTextChangeListener(View line) {
            this.line = line;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The reset runs in beforeTextChanged, so any edit, deletions included, restores the
            // default line colour.
            line.setBackgroundResource(R.color.lepai_color_line);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * color is a colour resource id applied as the background, not a packed ARGB value.
     */
    private void changeLineColor(View line, int color) {
        line.setBackgroundResource(color);

    }

    /**
     * The three red helpers mark the field that failed a check; the field's watcher undoes this on
     * the next edit.
     */
    private void redVerifyLine(){
        changeLineColor(lineVerify, R.color.lepai_color_ffff0000);
    }
    private void redMobileLine(){
        changeLineColor(lineMobile, R.color.lepai_color_ffff0000);
    }
    private void redPwdLine(){
        changeLineColor(linePwd, R.color.lepai_color_ffff0000);
    }

}
