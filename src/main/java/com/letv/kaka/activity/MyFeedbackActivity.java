/*
 * Runs a feedback screen where the user toggles six issue tags, types advice text of at most 300
 * characters and a contact field, then submits. onCreate clears the tag flags, loads the login
 * user, binds the views and click listeners, and attaches a TextWatcher to the advice box. onClick
 * flips a tag's state flag, restyles its button, and adds or removes that tag's code "1" to "6" in
 * the feedback list. Submit joins that list into a type string and sends it with the text, uid and
 * contact in an asynchronous request. A progress dialog stays up until the request's callback
 * fires.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.player.core.LetvMediaPlayerManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.http.request.HttpUserFeedbackRequest;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的页面的反馈意见界面
 */
public class MyFeedbackActivity extends Activity implements View.OnClickListener {
	private EditText et_advise;
	private EditText et_information;
	private TextView tv_textnum;
	private ImageView tv_commit;
	private ImageView feedback_back;
	private Button bt_kartun;
	private Button bt_trouble;
	private Button bt_harduse;
	private Button bt_well;
	private Button bt_uglily;
	private Button bt_slow;
	/**
	 * Codes of the selected tags, in the order they were selected; on submit they are joined into
	 * the request's type argument.
	 */
	private ArrayList<String> feedback;
	/**
	 * Each stateN is 0 when its tag is off and 1 when it is on. The mapping is: state1 is
	 * bt_kartun ("1"), state2 is bt_slow ("6"), state3 is bt_trouble ("2"), state4 is bt_harduse
	 * ("3"), state5 is bt_uglily ("5") and state6 is bt_well ("4").
	 */
	private int state1;
	private int state2;
	private int state3;
	private int state4;
	private int state5;
	private int state6;
	private LoginUserInfo loginUserInfo;
	private TextWatcher mWatcher;
	private CustomProgressDialog progressDialog;
	/**
	 * Codes the submit callback reads as a connection error and as no network; it treats any other
	 * code as success.
	 */
	private final static int NET_ERROR = 2;
	private final static int NO_NET = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeUtils.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_feedback);
		feedback = new ArrayList<String>();
		// initdata must run before initView, because initView reads loginUserInfo to prefill the
		// contact field. initView must run before setListener and etChangeListener, which use the
		// views it finds.
		initdata();
		initView();
		setListener();
		etChangeListener();
	}

	/**
	 * A touch that no child view consumes hides the keyboard for both fields; returning true
	 * consumes the touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_advise.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_information.getWindowToken(), 0);
		return true;
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		state1 = 0;
		state2 = 0;
		state3 = 0;
		state4 = 0;
		state5 = 0;
		state6 = 0;
		// This is null when no user is logged in; initView and submit both check for null before
		// reading it.
		loginUserInfo = LoginUtil.getLoginUserInfo(this);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		tv_commit.setOnClickListener(this);
		bt_slow.setOnClickListener(this);
		bt_harduse.setOnClickListener(this);
		bt_kartun.setOnClickListener(this);
		bt_trouble.setOnClickListener(this);
		bt_uglily.setOnClickListener(this);
		bt_well.setOnClickListener(this);
		feedback_back.setOnClickListener(this);
	}

	private void etChangeListener() {

		mWatcher = new TextWatchListener();

		// the watcher validates and resets et_advise only
		et_advise.addTextChangedListener(mWatcher);

	}

	/**
	 * Rejects an edit by restoring the text saved before it. beforeTextChanged saves the trimmed
	 * text unless a restore is under way. onTextChanged checks the changed tail against reg and
	 * the total length against textMaxLength. On failure it shows a toast and calls
	 * setText(editContent), which runs this watcher again. resetText makes that nested call return
	 * early, and clearText lets it through when the restore empties the field (count 0).
	 */
	public class TextWatchListener implements TextWatcher {
		int textMaxLength = 300;
		/**
		 * The whole checked string must be one or more characters from this class; a plain space
		 * is not in it, so any input containing one is rejected.
		 */
		final String reg = "^([a-zA-Z0-9,.?:;''!_\\u4e00-\\u9fa5\\u3000-\u301e\ufe10-\ufe19\ufe30-\ufe44\ufe50-\ufe6b\uff01-\uffee]+)$";

		int cursorPos;
		int len;
		Editable editable;

		boolean resetText = false;
		boolean clearText = false;
		String editContent = "";

		/**
		 * Runs after any restore as well, so the counter always shows the length that remains in
		 * the field.
		 */
		public void afterTextChanged(Editable s) {

			Editable mEditable = et_advise.getText();
			if (mEditable.length() > 0) {
				String content = et_advise.getText().toString();
				int textNum = content.length();
				tv_textnum.setText(textNum + "");
			} else {
				tv_textnum.setText("0");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Skipped during a restore, so editContent keeps the last accepted text rather than
			// the rejected one.
			if (!resetText) {
				cursorPos = et_advise.getSelectionEnd();
				editContent = s.toString().trim();
			}
			if ("".equals(editContent)) {
			}
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// count 0 is a pure deletion, which is never checked. The exception is the nested call
			// made by a restore to empty text; without clearText it would return here and leave
			// resetText set, so the next real input would go unchecked.
			if (count == 0 && !clearText) {
				return;
			}
			clearText = false;
			// The nested call from setText arrives here; it clears the flag and skips checking the
			// restored text.
			if (resetText) {
				resetText = false;
				return;
			}
			editable = et_advise.getText();
			len = editable.length();
			int oriStart = editContent.length();
			if (s.toString().length() < oriStart) {
				oriStart--;
			}
			// Takes everything from the change point to the end, so text after the cursor is
			// checked too. For example, typing "a" at index 2 of "xyz" gives "xyaz", and "az" is
			// checked.
			String editStr = s.toString().substring(start);

			String inputStr = editStr;
			// A lone trailing newline skips the pattern check, because "\n" is not in reg.
			if (inputStr.equals("\n")) {
				return;
			}
			Pattern mPattern = Pattern.compile(reg);
			Matcher matcher = mPattern.matcher(inputStr.toString());
			if (!matcher.matches()) {
				ToastUtil.showMessage(MyFeedbackActivity.this, getResources()
						.getString(R.string.tag_type_limit));
				resetText = true;
				if ((editContent.length() == 0)) {
					clearText = true;
				} else {
					clearText = false;
				}
				// Moves the cursor to the end of the restored text.
				et_advise.setText(editContent);
				et_advise.setSelection(editContent.length());
			}
			// len was read before any restore above, so a change that fails both checks shows both
			// toasts and restores the same text twice.
			if (len > textMaxLength) {
				ToastUtil.showMessage(MyFeedbackActivity.this, getResources()
						.getString(R.string.input_text_limit));
				resetText = true;
				if ((editContent.length() == 0)) {
					clearText = true;
				} else {
					clearText = false;
				}
				et_advise.setText(editContent);
				et_advise.setSelection(editContent.length());
			}
		}

	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("NewApi")
	private void initView() {
		tv_commit = (ImageView) findViewById(R.id.commonRightImageBtn);
		tv_commit.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		tv_textnum = (TextView) findViewById(R.id.tv_textnum);
		et_advise = (EditText) findViewById(R.id.et_advise);
		et_information = (EditText) findViewById(R.id.et_information);
		bt_kartun = (Button) findViewById(R.id.bt_kartun);
		bt_trouble = (Button) findViewById(R.id.bt_trouble);

		feedback_back = (ImageView) findViewById(R.id.commonLeftBtn);
		bt_harduse = (Button) findViewById(R.id.bt_harduse);
		bt_well = (Button) findViewById(R.id.bt_well);
		bt_uglily = (Button) findViewById(R.id.bt_uglily);
		bt_slow = (Button) findViewById(R.id.bt_slow);
		// Prefills the contact field with the account mail when one is known.
		if (loginUserInfo != null
				&& loginUserInfo.mail != null ) {
			et_information.setText(loginUserInfo.mail);
		}
	}

	@Override
	public void onClick(View v) {
		// deselectedColor with deselectedBackgrounds styles a deselected tag; selectedColor with
		// selectedBackgrounds styles a selected one.
		int[] deselectedColors = new int[2];
		deselectedColors[0] = Color.parseColor("#fff1f1f1");
		deselectedColors[1] = Color.parseColor("#8990a2");
		int deselectedColor = ThemeUtils.getColor(deselectedColors);

		int[] selectedColors = new int[2];
		selectedColors[0] = Color.parseColor("#00cfa6");
		selectedColors[1] = Color.parseColor("#f79d9e");
		int selectedColor = ThemeUtils.getColor(selectedColors);

		int[] selectedBackgrounds = new int[2];
		selectedBackgrounds[0] = R.drawable.feedback_button2;
		selectedBackgrounds[1] = R.drawable.feedback_button2_down;

		int[] deselectedBackgrounds = new int[2];
		deselectedBackgrounds[0] = R.drawable.feedback_button;
		deselectedBackgrounds[1] = R.drawable.feedback_button_down;
		// Each tag toggles: from 0 it becomes 1, gets the selected style and adds its code; from 1
		// it returns to 0 and removes the code. remove(Object) drops the matching string.
		switch (v.getId()) {
		case R.id.bt_kartun:
			if (state1 == 0) {
				state1 = 1;
				bt_kartun.setTextColor(selectedColor);
				bt_kartun.setBackgroundResource(ThemeUtils.getDrawable(selectedBackgrounds));
				feedback.add("1");
			} else if (state1 == 1) {
				state1 = 0;
				bt_kartun.setTextColor(deselectedColor);
				bt_kartun.setBackgroundResource(ThemeUtils.getDrawable(deselectedBackgrounds));
				feedback.remove("1");

			}
			break;
		case R.id.bt_trouble:
			if (state3 == 0) {
				state3 = 1;
				bt_trouble.setTextColor(selectedColor);
				bt_trouble.setBackgroundResource(ThemeUtils.getDrawable(selectedBackgrounds));
				feedback.add("2");
			} else if (state3 == 1) {
				state3 = 0;
				bt_trouble.setTextColor(deselectedColor);
				bt_trouble.setBackgroundResource(ThemeUtils.getDrawable(deselectedBackgrounds));
				feedback.remove("2");

			}
			break;
		case R.id.bt_harduse:
			if (state4 == 0) {
				state4 = 1;
				bt_harduse.setTextColor(selectedColor);
				bt_harduse.setBackgroundResource(ThemeUtils.getDrawable(selectedBackgrounds));
				feedback.add("3");
			} else if (state4 == 1) {
				state4 = 0;
				bt_harduse.setTextColor(deselectedColor);
				bt_harduse.setBackgroundResource(ThemeUtils.getDrawable(deselectedBackgrounds));
				feedback.remove("3");

			}
			break;
		case R.id.bt_well:
			if (state6 == 0) {
				state6 = 1;
				bt_well.setTextColor(selectedColor);
				bt_well.setBackgroundResource(ThemeUtils.getDrawable(selectedBackgrounds));
				feedback.add("4");
			} else if (state6 == 1) {
				state6 = 0;
				bt_well.setTextColor(deselectedColor);
				bt_well.setBackgroundResource(ThemeUtils.getDrawable(deselectedBackgrounds));
				feedback.remove("4");

			}
			break;
		case R.id.bt_uglily:
			if (state5 == 0) {
				state5 = 1;
				bt_uglily.setTextColor(selectedColor);
				bt_uglily.setBackgroundResource(ThemeUtils.getDrawable(selectedBackgrounds));
				feedback.add("5");
			} else if (state5 == 1) {
				state5 = 0;
				bt_uglily.setTextColor(deselectedColor);
				bt_uglily.setBackgroundResource(ThemeUtils.getDrawable(deselectedBackgrounds));
				feedback.remove("5");

			}
			break;
		case R.id.bt_slow:
			if (state2 == 0) {
				state2 = 1;
				bt_slow.setTextColor(selectedColor);
				bt_slow.setBackgroundResource(ThemeUtils.getDrawable(selectedBackgrounds));
				feedback.add("6");
			} else if (state2 == 1) {
				state2 = 0;
				bt_slow.setTextColor(deselectedColor);
				bt_slow.setBackgroundResource(ThemeUtils.getDrawable(deselectedBackgrounds));
				feedback.remove("6");

			}
			break;
		case R.id.commonLeftBtn:// 返回
			finish();
			break;
		case R.id.commonRightImageBtn:// 提交
			// uid stays empty when no user is available.
			String uid = "";
			if (loginUserInfo != null && loginUserInfo.act!=null) {
				uid = loginUserInfo.uid;
			}
			LetvMediaPlayerManager.getInstance().feedbackCommit();
			String content = et_advise.getText().toString().trim();
			String contact = et_information.getText().toString();
			// For example, selecting bt_kartun and then bt_slow gives ["1","6"], whose toString is
			// "[1, 6]", so type becomes "1, 6".
			String type = feedback.toString().replace("[", "").replace("]", "");
			// Because && binds tighter than ||, this blocks submit with a toast in two cases: no
			// text and no tags, or the bt_kartun tag (state1) on with no text.
			if (("".equals(content) || content == null)
					&& feedback.size() == 0 || (state1 == 1
					&& ("".equals(content) || content == null))) {
				Toast.makeText(this,
						getResources().getString(R.string.feedback_advise),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (("".equals(content) || content == null) && feedback.size() == 0) {
				break;
			}
			// 0 leaves the dialog without a message, since startProgressDialog sets one only for a
			// positive resource id.
			startProgressDialog(0);
			HttpUserFeedbackRequest feedrequest = new HttpUserFeedbackRequest(
					this, new TaskCallBack() {

						@SuppressLint("ShowToast")
						@Override
						public void callback(int code, String msg, Object object) {
							// Every result dismisses the dialog first. Only a success closes the
							// screen; on either error the user can try again.
							Log.i("tag", "code is: " + code);
							stopProgressDialog();
							if (code == NET_ERROR) {
								Toast.makeText(
										MyFeedbackActivity.this,
										getResources()
												.getString(
														R.string.error_toast_message_net_connect),
										Toast.LENGTH_SHORT).show();

							} else if (code == NO_NET) {
								Toast.makeText(
										MyFeedbackActivity.this,
										getResources().getString(
												R.string.error_toast_message_no_net),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MyFeedbackActivity.this,
										getResources().getString(
												R.string.feedback_commitsuccess),
										Toast.LENGTH_SHORT).show();

								finish();
							}
							Log.i("tag", "back from server is: " + object
									+ "code is:" + code + "msg is:" + msg);
						}
					});
			// The arguments are passed in the order content, uid, type, contact.
			feedrequest.execute(content, uid, type, contact);

			break;

		default:
			break;
		}

	}

	/**
	 * Creates the dialog lazily. The back and search keys are consumed, so the user cannot dismiss
	 * it while the request runs.
	 */
	private void startProgressDialog(int loadTip) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			if (loadTip > 0) {
				progressDialog.setMessage(getResources().getString(loadTip));
			}
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * Clearing the field makes the next start build a fresh dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * onPause and onResume pass the lifecycle to the statistics manager before calling super.
	 */
	protected void onPause() {
		FrontiaManager.getInstance().activityOnPause(this);
		super.onPause();
	}

	protected void onResume() {
		FrontiaManager.getInstance().activityOnResume(this);
		super.onResume();
	}

}
