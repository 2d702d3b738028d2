/*
 * Lets a logged-in user edit their nickname. initView, the hook BaseActivity calls, inflates the
 * layout, fills the field with the stored nickname passed through EmojiParser.demojizedText, and
 * wires the listeners. A TextWatcher undoes any insertion that makes ToolUtil.getEmojiLength
 * exceed 20. The top-right save action validates the text and sends it, passed through
 * EmojiParser.emojiText, in an update request. The callback either shows a duplicate-name message,
 * or stores the new name, returns it with result 203 and closes.
 */
package com.letv.kaka.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.bean.StateSimpleInfo;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconEditText;
import com.letv.kaka.http.request.HttpUpdateUserInfoRequest;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.view.CustomProgressDialog;

public class NickNameEditActivity extends BaseActivity {
	private EmojiconEditText mNickEditText;
	private ImageView mDeleteNickIv;
	private TextView mNickCheckTv;
	private String mNickName;
	private ImageView mNickNameEditBack;
	private LoginUserInfo loginUserInfo;
	private CustomProgressDialog progressDialog;
	/**
	 * Characters that checkNickName rejects, along with the space character.
	 */
	private static final String[] patternCharacters = { "@", "#" };

	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.nick_edit);
		findViews();
		initViews();
		setClickListener();
		// Reports the screen opening with the uid, or null and flag 1 when no user is logged in
		// (flag 0 otherwise); sendNickCancle and sendNickSave use the same arguments.
		LetvDatastatisticsManager.getInstance().sendNickTable(
				NickNameEditActivity.this,
				LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
						.getLoginUserInfo(this).uid : null,
				(LoginUtil.getLoginUserInfo(this) == null) ? 1 : 0);
	}

	/**
	 * findviews
	 */
	private void findViews() {
		mNickEditText = (EmojiconEditText) findViewById(R.id.nick_edit_et);
		mNickEditText
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mDeleteNickIv = (ImageView) findViewById(R.id.delete_nick_iv);
		mNickCheckTv = (TextView) findViewById(R.id.nick_check_tv);
		mNickNameEditBack = (ImageView) findViewById(R.id.commonLeftBtn);
		ImageView rightImage = (ImageView) findViewById(R.id.commonRightImageBtn);
		// Hides the shared right image button; saving goes through the top-right text that
		// initViews sets.
		rightImage.setVisibility(View.GONE);

	}

	private void setClickListener() {
		mDeleteNickIv.setOnClickListener(this);
		mNickEditText.addTextChangedListener(mTextWatcher);
		mNickNameEditBack.setOnClickListener(this);
	}

	/**
	 * 初始化页面显示
	 */
	private void initViews() {
		loginUserInfo = LoginUtil.getLoginUserInfo(this);
		// This dereferences loginUserInfo directly, so the screen requires a logged-in user.
		mNickName = loginUserInfo.nickname;
		if (mNickName != null) {
			mNickEditText.setText(EmojiParser.demojizedText(mNickName));
			// The selection uses the length of the converted text, so the cursor lands at the end
			// of what is displayed.
			mNickEditText.setSelection(EmojiParser.demojizedText(mNickName)
					.length()); // 設置光标在最后
		}

		setTopTitle(R.string.user_info_edit_title);
		hideTopRight(false);
		hideTopLeft(true);
		setTopRightText(R.string.save);
	}

	// 文字改变监听
	TextWatcher mTextWatcher = new TextWatcher() {

		// onTextChanged records where the inserted text starts, how long it is, and the measured
		// length of the whole text; afterTextChanged uses all three.
		private Toast mToast;
		private int mStart;
		private int mCount;
		private int dealLength;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mStart = start;
			mCount = count;
			dealLength = ToolUtil.getEmojiLength(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 长度大于20则提示
			if (dealLength > 20) {
				// A single Toast is reused, so repeated rejections show one message rather than
				// queuing several.
				if (mToast == null) {
					mToast = Toast.makeText(NickNameEditActivity.this,
							getResources().getString(
									R.string.nick_length_not_legal),
							Toast.LENGTH_SHORT);
				}
				mToast.show();
				// Removes just the inserted span. For example, if "de" is inserted at index 1 of
				// "abc", mStart is 1 and mCount is 2, so s[0,1) + s[3,end) gives "abc" back. The
				// setText call runs the watcher again with shorter text.
				String str = s.subSequence(0, mStart).toString()
						+ s.subSequence(mStart + mCount, s.length()).toString();
				mNickEditText.setText(str);
				mNickEditText.setSelection(str.length());
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commonLeftBtn:
			finish();
			break;
		case R.id.delete_nick_iv:
			mNickEditText.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onclickTopLeft() {
		super.onclickTopLeft();
		LetvDatastatisticsManager.getInstance().sendNickCancle(
				NickNameEditActivity.this,
				LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
						.getLoginUserInfo(this).uid : null,
				(LoginUtil.getLoginUserInfo(this) == null) ? 1 : 0);
		onBackPressed();
	}

	@Override
	protected void onclickToRight() {
		LetvDatastatisticsManager.getInstance().sendNickSave(
				NickNameEditActivity.this,
				LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
						.getLoginUserInfo(this).uid : null,
				(LoginUtil.getLoginUserInfo(this) == null) ? 1 : 0);
		// The request is sent only when checkNickName passes; on failure it shows the reason in
		// mNickCheckTv.
		boolean isLegal = checkNickName();
		if (isLegal) {
			updateUserInfo();
		}
	}

	public void updateUserInfo() {
		FrontiaManager.getInstance().onEvent(this, "changenicknameandsave", "更换昵称并保存");
		HttpUpdateUserInfoRequest updateUserInfoRequest = new HttpUpdateUserInfoRequest(
				this, updateTaskCallBack);
		startProgressDialog();
		updateUserInfoRequest.execute(loginUserInfo.uid, null,
				EmojiParser.emojiText(mNickEditText.getText().toString()),
				null, null);
	}

	private TaskCallBack updateTaskCallBack = new TaskCallBack() {
		@Override
		public void callback(int code, String msg, Object object) {
			stopProgressDialog();
			// For code 0, the server's state string is checked for the duplicate-name text before
			// the name is accepted.
			if (code == 0) {
				StateSimpleInfo info = (StateSimpleInfo) object;
				String stateString = info.getReturnStateString();
				if (stateString != null
						&& stateString.contains(getResources().getString(
								R.string.nick_repeat))) {
					mNickCheckTv.setText(getResources().getString(
							R.string.nick_name_repeat));
					mNickCheckTv.setVisibility(View.VISIBLE);
				} else {
					String newNickName = mNickEditText.getText().toString(); // 更新昵称
					// The saved and persisted form is the emojiText conversion of the field's
					// text.
					loginUserInfo.nickname = EmojiParser
							.emojiText(newNickName);
					SettingManager.setLoginNickName(NickNameEditActivity.this,
							loginUserInfo.nickname);
					Intent intent = new Intent();
					intent.putExtra("nick_name", newNickName);
					// Result 203 carries "nick_name" in its displayed form, not the emojiText form
					// that was stored.
					setResult(203, intent);
					finish();
					ToastUtil.showMessage(NickNameEditActivity.this,
							getResources().getString(
									R.string.user_info_update_success));
				}

			} else if (code == 2) {
				ToastUtil.showMessage(NickNameEditActivity.this,
						R.string.error_toast_message_net_connect);
			} else if (code == 1) {
				ToastUtil.showMessage(NickNameEditActivity.this,
						R.string.error_toast_message_net_connect);
			} else if (code == 3) {
				ToastUtil.showMessage(NickNameEditActivity.this,
						R.string.error_toast_message_no_net);
			}
		}
	};

	private boolean checkNickName() {
		boolean isLegal = false;

		String nickName = mNickEditText.getText().toString();
		// Empty or whitespace-only names fail with the length message.
		if (nickName == null || "".equalsIgnoreCase(nickName.trim())) {
			mNickCheckTv.setText(getResources().getString(
					R.string.nick_length_not_legal));
			mNickCheckTv.setVisibility(View.VISIBLE);
		} else if (nickName.contains(patternCharacters[0])
				|| nickName.contains(patternCharacters[1])
				|| nickName.contains(" ")) {
			mNickCheckTv.setText(getResources().getString(
					R.string.nick_character_not_legal));
			mNickCheckTv.setVisibility(View.VISIBLE);
		} else {
			mNickCheckTv.setVisibility(View.GONE);
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * Same pattern as in the feedback screen: the dialog is created lazily, back and search are
	 * consumed, and stopProgressDialog clears the field.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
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

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
