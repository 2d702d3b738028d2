/*
 * Lets a signed-in user change their portrait, nickname and gender, sending each change to the
 * server and copying accepted values into loginUserInfo and SettingManager. initView looks up the
 * views, fills them from the login info and attaches listeners, and onClick routes taps to the
 * portrait menu, the inline nickname editor or the gender dialog. A portrait moves from camera or
 * gallery to a file at portraitPath, then to CropUserPortraitActivity, then to the returned URL,
 * each step chained through onActivityResult request codes. A nickname is saved when the edit
 * field loses focus. When an update cannot be made, the nickname and gender views are reset from
 * loginUserInfo.
 */
package com.letv.kaka.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconEditText;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.http.request.HttpUpdateUserInfoRequest;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.CloseMenuDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Uses BaseActivity's initView, setBaseContentView, top-bar helpers, keyboard helpers and onClick,
 * and registers itself as the click listener for its rows.
 */
public class UserInfoEditActivity extends BaseActivity {

	private RelativeLayout mPortraitRl;
	private RelativeLayout mNickRl;
	private RelativeLayout mGenderRl;
	private RelativeLayout mRootRel;
	private FrameLayout mTitleFl;
	private ImageView mPortraitIv;
	private EmojiconTextView mNickNameTv;
	private EmojiconEditText mNicknameEt;
	private TextView mGenderConcretTv;
  
	private ImageView mUserInfoEditBack;

	/**
	 * One shared file for the portrait: the camera writes here, gallery picks are copied here, and
	 * the crop screen is given this path, so each new pick overwrites the last one.
	 */
	private static final String portraitPath = ResInfo2DBUtil.picturesFolder
			+ "portrait.png";
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the gallery, camera
	 * and crop flows apart by them.
	 */
	private final int SELECT_PICTURE = 601;
	/**
	 * A launched activity may return this result code instead of RESULT_OK to make this screen
	 * start the gallery pick again.
	 */
	public static final int RE_SELECT_PICTURE = 201;
	private final int TAKE_PICTURE = 602;
	/**
	 * A launched activity may return this result code to make this screen start the camera capture
	 * again.
	 */
	public static final int RE_TAKE_PICTURE = 202;
	/**
	 * Returned together with a "nick_name" extra, which onActivityResult shows in mNickNameTv.
	 */
	public static final int NICK_NAME_RESULT_CODE = 203;

	private final int PHOTO_RESOULT = 603;
	private final int GET_THUMBNAIL = 604;

	private LoginUserInfo loginUserInfo;
	public static final int THUMBNAIL_SUCCESS = 200;
	/**
	 * checkNickName rejects nicknames that contain either of these characters or a space.
	 */
	private static final String[] patternCharacters = {"@","#"};

	/**
	 * Gender codes as held in LoginUserInfo.gender and sent to the server in string form; any
	 * other value is shown as secret.
	 */
	private static final int MALE = 1;
	private static final int FEMALE = 2;

	/**
	 * Event selectors for upLoadDataStatistics.
	 */
	private static final int GENDER_UPLOAD_SUCCESS = 1;
	private static final int NICKNAME_UPLOAD_START = 2;

	@Override
	protected void initView() {
		super.initView();
		ThemeUtils.onActivityCreateSetTheme(this);
		setBaseContentView(R.layout.user_info_edit);

		findViews();
		initViews();
		setOnClickListener();
		LetvDatastatisticsManager.getInstance().sendEditDatumTable(this,
				LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
						.getLoginUserInfo(this).uid : null,
				LoginUtil.getLoginUserInfo(this) != null ? 0 :1);
	}

	private void findViews() {
		mRootRel = (RelativeLayout) findViewById(R.id.userinfo_root_rel);
		// Lets the layout extend under the status bar.
		mRootRel.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mTitleFl = (FrameLayout) findViewById(R.id.fl_userinfo);
		mPortraitRl = (RelativeLayout) findViewById(R.id.portrait_rl);
		mNickRl = (RelativeLayout) findViewById(R.id.nick_rl);
		mGenderRl = (RelativeLayout) findViewById(R.id.gender_rl);
		mPortraitIv = (ImageView) findViewById(R.id.portrait_iv);
		mNickNameTv = (EmojiconTextView) findViewById(R.id.nick_name_tv);
		mNicknameEt = (EmojiconEditText) findViewById(R.id.nick_edit_et);
		mGenderConcretTv = (TextView) findViewById(R.id.gender_concret_tv);
		mUserInfoEditBack = (ImageView) findViewById(R.id.commonLeftBtn);
		// The shared right-hand title button is hidden on this screen.
		ImageView tipImg = (ImageView) this
				.findViewById(R.id.commonRightImageBtn);
		tipImg.setVisibility(View.GONE);
	}

	private void initViews() {

		// The lines below read gender, avatar and nickname from this object without a null check,
		// so this screen expects a logged-in user.
		loginUserInfo = LoginUtil.getLoginUserInfo(this);

		hideTopViewLayout();
		setTopTitle(R.string.user_info_edit_title);
		hideTopRight(true);
		hideTopLeft(true);

		// For example, gender 1 shows male, 2 shows female, and 0 or any other value shows secret.
		if (loginUserInfo.gender == MALE) {
			mGenderConcretTv.setText(getResources().getString(R.string.male));
		} else if (loginUserInfo.gender == FEMALE) {
			mGenderConcretTv.setText(getResources().getString(R.string.female));
		} else {
			mGenderConcretTv
					.setText(getResources().getString(R.string.secret));
		}

		String avatarUrl = loginUserInfo.avatar;
		// A null or blank avatar URL falls back to the bundled default image. In both cases the
		// portrait is drawn with corners rounded to 5 dp.
		if (avatarUrl == null || "".equalsIgnoreCase(avatarUrl.trim())) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.photo_defalt);
			mPortraitIv.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bmp,
					UIs.dipToPx(5)));
		} else {
			// Loads in the background. pListener rounds the image once it arrives, so the view
			// changes only when the load succeeds.
			LepaiCacheMannager.getInstance().loadImage(avatarUrl, mPortraitIv,
					pListener);
		}

		initEditTextView();
	}

	/**
	 * Used by both the first avatar load and the reload after cropping. On failure or cancellation
	 * the view keeps what it already shows.
	 */
	private ImageLoadingListener pListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			mPortraitIv.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(
					loadedImage, UIs.dipToPx(5)));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * Caps the nickname at 20 units as measured by ToolUtil.getEmojiLength; when an edit goes over
	 * the cap, it removes the text that edit inserted.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private int mStart;
		private int mCount;
		Toast mToast;
		private int dealLength;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Records where the latest insertion began and how many characters it added, so
			// afterTextChanged can remove exactly that span.
			mStart = start;
			mCount = count;
			// Measures the whole text, not just the inserted part.
			dealLength = ToolUtil.getEmojiLength(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: with 18 units present, a 5-character paste at position 3 gives mStart=3 and
			// mCount=5. The new text is s[0,3) plus s[8,end), which is the earlier 18-unit text
			// again. setText calls this watcher again, and the shorter text then passes the check.
			if (dealLength > 20) {
				// The toast is created once and reused, so repeated overflows show the same toast
				// again instead of stacking new ones.
				if (mToast == null) {
					mToast = Toast
							.makeText(
									UserInfoEditActivity.this,
									getResources().getString(
											R.string.nick_length_not_legal),
									Toast.LENGTH_SHORT);
				}
				mToast.show();
				String newText = s.subSequence(0, mStart).toString()
						+ s.subSequence(mStart + mCount, s.length()).toString();
				mNicknameEt.setText(newText);
				// Moves the caret to the end, because setText resets it.
				mNicknameEt.setSelection(newText.length());
			}
		}
	};

	private void initEditTextView() {
		// Starts unfocused with the keyboard folded, so no edit is in progress.
		setEditTextEditable(false);
		mNicknameEt.addTextChangedListener(mTextWatcher);
		// Done only moves focus away from the field. The save itself happens in
		// mOnFocusChangeListener when the field loses focus.
		mNicknameEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mNicknameEt.setOnFocusChangeListener(mOnFocusChangeListener);
		mNicknameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setEditTextEditable(false);
					handled = true;
				}
				return handled;
			}
		});

		String mNickName = loginUserInfo.nickname;
		if (mNickName != null) {
			// The stored nickname is in emoji-encoded form and demojizedText turns it into display
			// text. The field text is encoded again with emojiText before it is compared or
			// uploaded.
			mNicknameEt.setText(EmojiParser.demojizedText(mNickName));
			mNicknameEt.setSelection(EmojiParser.demojizedText(mNickName).length());
		}
	}

	/**
	 * Edit mode is switched purely by focus. Focusing the title frame instead of the field is what
	 * starts the nickname save in mOnFocusChangeListener.
	 */
	private void setEditTextEditable(boolean editable) {
		if (editable) {
			mNicknameEt.requestFocus();
			showKeybord(mNicknameEt);
		} else {
			mTitleFl.requestFocus();
			foldKeybord(mNicknameEt);
		}
	}

	private void setOnClickListener() {
		// The root layout is clickable so that a tap outside the field ends editing.
		mRootRel.setOnClickListener(this);
		mPortraitRl.setOnClickListener(this);
		mNickRl.setOnClickListener(this);
		mGenderRl.setOnClickListener(this);
		mUserInfoEditBack.setOnClickListener(this);
	}

	/**
	 * Commits the nickname when the field loses focus. setEditTextEditable(false) moves focus away
	 * by focusing the title frame.
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				LetvDatastatisticsManager.getInstance().sendNickSave(UserInfoEditActivity.this,
						LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?LoginUtil.getLoginUserInfo(UserInfoEditActivity.this).uid:null,
								LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?0:1);
				// When checkNickName returns false, including when the name is unchanged, nothing
				// is uploaded and the field is reset to the stored nickname.
				boolean isLegal = checkNickName();
				if (isLegal) {
					upLoadDataStatistics(NICKNAME_UPLOAD_START);
					updateNickname(EmojiParser.emojiText(mNicknameEt.getText().toString()));
				} else {
					mNicknameEt.setText(EmojiParser.demojizedText(loginUserInfo.nickname));
				}
			}
		}
	};

	/**
	 * Returns true only when the name differs from the stored one after emoji encoding, is not
	 * blank, and contains no '@', '#' or space. An unchanged name returns false with no message,
	 * while a blank name or a bad character shows a toast first. For example, "my name" fails on
	 * the space.
	 */
	private boolean checkNickName() {
		boolean isLegal = false;
		String nickName = mNicknameEt.getText().toString();
		if (nickName != null && !EmojiParser.emojiText(nickName).equals(loginUserInfo.nickname)) {
			if (nickName == null || "".equalsIgnoreCase(nickName.trim())) {
				ToastUtil.showMessage(
						this,
						getResources().getString(
								R.string.nick_length_not_legal));
			} else {
				if (nickName.contains(patternCharacters[0])
						|| nickName.contains(patternCharacters[1])
						|| nickName.contains(" ")) {
					ToastUtil
							.showMessage(
									this,
									getResources().getString(
											R.string.nick_character_not_legal));
				} else {
					isLegal = true;
				}
			}
		}
		return isLegal;
	}

	/**
	 * Builds a three-option menu: camera capture, gallery pick, or cancel. Each option logs its
	 * own statistics event before it dismisses the dialog.
	 */
	private void ShowPortraitMenuDialog() {
		CloseMenuDialog portraitMenuDialog = new CloseMenuDialog.Builder(this)
				.setTextView1(R.string.take_picture_user_edit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								LetvDatastatisticsManager.getInstance().sendHeadPhotographBtn(UserInfoEditActivity.this,
										LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?LoginUtil.getLoginUserInfo(UserInfoEditActivity.this).uid:null,
												LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?0:1);
								dialog.dismiss();
								Intent tPIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// EXTRA_OUTPUT makes the camera save the full image to
								// portraitPath, so the TAKE_PICTURE result needs no data from the
								// returned intent.
								tPIntent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(portraitPath)));
								startActivityForResult(tPIntent, TAKE_PICTURE);
							}
						})
				.setTextView2(R.string.select_picture_user_edit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								LetvDatastatisticsManager.getInstance().sendHeadAlbumBtn(UserInfoEditActivity.this,
										LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?LoginUtil.getLoginUserInfo(UserInfoEditActivity.this).uid:null,
												LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?0:1);
								dialog.dismiss();
								Intent sPIntent = new Intent(Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								sPIntent.setType(IMAGE_TYPE);
								startActivityForResult(sPIntent, SELECT_PICTURE);
							}
						})
				.setCancleTextView(R.string.negative,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								LetvDatastatisticsManager.getInstance().sendHeadCancle(UserInfoEditActivity.this,
										LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?LoginUtil.getLoginUserInfo(UserInfoEditActivity.this).uid:null,
												LoginUtil.getLoginUserInfo(UserInfoEditActivity.this)!=null?0:1);
								dialog.dismiss();
							}
						}).create();
		portraitMenuDialog.show();
	}

	/**
	 * Picking the gender already shown does nothing. Otherwise the label changes at once, and
	 * updateGenderInfo puts it back if the update fails. The check compares displayed text, so it
	 * depends on the label matching the resource string.
	 */
	private void showGenderDialog() {
		CloseMenuDialog genderDialog = new CloseMenuDialog.Builder(this)
				.setTextView1(R.string.male,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
								String male = getResources().getString(
										R.string.male);
								String currentGender = mGenderConcretTv
										.getText().toString();
								if (!male.equalsIgnoreCase(currentGender)) {
									mGenderConcretTv.setText(R.string.male);
									// The current nickname field text is sent along with the
									// gender.
									updateGenderInfo(String.valueOf(MALE),
											EmojiParser.emojiText(mNicknameEt.getText().toString()));
								}
							}
						})
				.setTextView2(R.string.female,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
								String female = getResources().getString(
										R.string.female);
								String currentGender = mGenderConcretTv
										.getText().toString();
								if (!female.equalsIgnoreCase(currentGender)) {
									mGenderConcretTv.setText(R.string.female);
									updateGenderInfo(String.valueOf(FEMALE),
											EmojiParser.emojiText(mNicknameEt.getText().toString()));
								}
							}
						})
				.setCancleTextView(R.string.negative,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
							}
						}).create();
		genderDialog.show();
	}

	@Override
	public void onClick(View view) {
		// Each tap goes to BaseActivity's handler before the switch below.
		super.onClick(view);

		switch (view.getId()) {
		case R.id.commonLeftBtn:
			finish();
			break;
		case R.id.userinfo_root_rel:
			// Tapping the background ends nickname editing.
			setEditTextEditable(false);
			break;
		case R.id.portrait_rl:
			// Nickname editing ends before the menu opens, so a pending nickname change can be
			// saved at this point.
			setEditTextEditable(false);
			LetvDatastatisticsManager.getInstance().sendEditHeadBtn(this,
					LoginUtil.getLoginUserInfo(this)!=null?LoginUtil.getLoginUserInfo(this).uid:null,
							LoginUtil.getLoginUserInfo(this)!=null?0:1);
			
			ShowPortraitMenuDialog();
			LetvDatastatisticsManager
			.getInstance()
			.sendHeadTable(this,LoginUtil.getLoginUserInfo(this)!=null?LoginUtil.getLoginUserInfo(this).uid:null,
					LoginUtil.getLoginUserInfo(this)!=null?0:1);
			break;
		case R.id.nick_rl:
			// This is the only row that enters edit mode: it focuses the field and shows the
			// keyboard.
			setEditTextEditable(true);
			LetvDatastatisticsManager
					.getInstance()
					.sendEditChangeNickNameBtn(this,LoginUtil.getLoginUserInfo(this)!=null?LoginUtil.getLoginUserInfo(this).uid:null,
							LoginUtil.getLoginUserInfo(this)!=null?0:1);
			
			break;
		case R.id.gender_rl:
			setEditTextEditable(false);
			LetvDatastatisticsManager
					.getInstance()
					.sendEditGenderBtn(this,LoginUtil.getLoginUserInfo(this)!=null?LoginUtil.getLoginUserInfo(this).uid:null,
							LoginUtil.getLoginUserInfo(this)!=null?0:1);
			
			showGenderDialog();
			LetvDatastatisticsManager.getInstance().sendGenderTable(this,
							LoginUtil.getLoginUserInfo(this)!=null?LoginUtil
							.getLoginUserInfo(this).uid:null,
							LoginUtil.getLoginUserInfo(this)!=null?0:1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode + ",requestode"
				+ requestCode);
		if (resultCode == RESULT_OK) {
			if (requestCode == this.SELECT_PICTURE) {
				// Turns the picked content URI into a file path through the MediaStore DATA
				// column. If the cursor is null or empty, or lacks that column, no path is found
				// and nothing else happens.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				String picturePath = null;
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (cursor.moveToFirst() && columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
					cursor.close();
				}
				if (picturePath != null) {
					// Copies the picked file to portraitPath, so the crop screen always reads from
					// one known location.
					FileUtil.copyFile(picturePath, portraitPath);
					Intent mIntent = new Intent(this, CropUserPortraitActivity.class);
					mIntent.putExtra("thumbnail", portraitPath);
					startActivityForResult(mIntent, PHOTO_RESOULT);
				}
			} else if (requestCode == this.TAKE_PICTURE) {
				System.out.println("take Picture");
				// The camera has already written to portraitPath through EXTRA_OUTPUT, so the crop
				// screen starts right away.
				Intent mIntent = new Intent(this, CropUserPortraitActivity.class);
				mIntent.putExtra("thumbnail", portraitPath);
				startActivityForResult(mIntent, PHOTO_RESOULT);
			} else if (requestCode == this.PHOTO_RESOULT) {
				// The crop screen returns a local file path and an uploaded URL. The URL is saved
				// as the login avatar and loaded into the portrait view.
				String thumbnailPath = data.getExtras().getString("thumbnail");
				String thumbnailPathUrl = data.getExtras().getString(
						"thumbnailUrl");
				BitmapFactory.decodeFile(thumbnailPath);
				SettingManager.setLoginAvator(this, thumbnailPathUrl);
				LepaiCacheMannager.getInstance().loadImage(thumbnailPathUrl,
						mPortraitIv, pListener);
			}
		} else if (resultCode == RE_SELECT_PICTURE) {
			// Starts the same gallery pick as the portrait menu.
			Intent sPIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			sPIntent.setType("image/*");
			startActivityForResult(sPIntent, SELECT_PICTURE);
		} else if (resultCode == RE_TAKE_PICTURE) {
			// Starts the same camera capture as the portrait menu, again writing to portraitPath.
			Intent tPIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			tPIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(portraitPath)));
			startActivityForResult(tPIntent, TAKE_PICTURE);
		} else if (resultCode == NICK_NAME_RESULT_CODE) {
			String nickName = data.getExtras().getString("nick_name");
			mNickNameTv.setText(nickName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Expects the emoji-encoded name. When the net type is 0, it shows a no-network toast and
	 * restores the stored nickname without sending anything. Otherwise it sends the request, and
	 * the callback reads code 0 as a server reply; any other code restores the field.
	 */
	public void updateNickname(final String nickname) {
		int netType = HttpUtils.getNetType(getApplicationContext());
		if(netType == 0){
			ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.error_toast_message_no_net));
			mNicknameEt.setText(EmojiParser.demojizedText(loginUserInfo.nickname));
		}else{
		HttpUpdateUserInfoRequest updateUserInfoRequest = new HttpUpdateUserInfoRequest(
				this, new TaskCallBack() {
					@Override
					public void callback(int code, String msg, Object object) {
						if (code == 0) {
							StateSimpleInfo info = (StateSimpleInfo) object;
							String stateString = info.getReturnStateString();
							// A reply whose state string contains the nick_repeat text means the
							// name is taken, and the stored nickname is then left unchanged.
							if (stateString != null && stateString.contains(getResources().getString(R.string.nick_repeat))) {
								ToastUtil.showMessage(UserInfoEditActivity.this, getResources().getString(R.string.nick_name_repeat));
							} else {
								// The stored value is the encoded nickname that was sent, and it
								// is persisted to settings.
								loginUserInfo.nickname = nickname;
								SettingManager.setLoginNickName(UserInfoEditActivity.this,loginUserInfo.nickname);
								ToastUtil.showMessage(UserInfoEditActivity.this,
										getResources().getString(R.string.user_info_update_success));
							}
						} else {
							// Codes 1 and 2 both show the connection error and code 3 shows the
							// no-network message. Any other non-zero code only restores the field.
							mNicknameEt.setText(EmojiParser.demojizedText(loginUserInfo.nickname));
							if (code == 2) {
								ToastUtil.showMessage(UserInfoEditActivity.this,
										R.string.error_toast_message_net_connect);
							} else if (code == 1) {
								ToastUtil.showMessage(UserInfoEditActivity.this,
										R.string.error_toast_message_net_connect);
							} else if (code == 3) {
								ToastUtil.showMessage(UserInfoEditActivity.this,
										R.string.error_toast_message_no_net);
							}
						}
					}
				});
		// Passes the uid and the nickname, with null in the gender slot and in both trailing
		// arguments.
		updateUserInfoRequest.execute(loginUserInfo.uid, null, nickname, null, null);
		}
	}

	/**
	 * gender is the string form of MALE or FEMALE and is parsed back to an int on success. The
	 * dialog has already changed the label, so the no-network branch and every failure code reset
	 * it from loginUserInfo.gender, which changes only on code 0. The current nickname is sent
	 * along with the gender.
	 */
	public void updateGenderInfo(final String gender,String nickname) {
		int netType = HttpUtils.getNetType(getApplicationContext());
		if(netType == 0){
			ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.error_toast_message_no_net));
			mGenderConcretTv.setText(loginUserInfo.gender == MALE ? getResources().getString(R.string.male)
								: loginUserInfo.gender == FEMALE ? getResources().getString(R.string.female)
								: getResources().getString(R.string.secret));
		}else{
		HttpUpdateUserInfoRequest updateUserInfoRequest = new HttpUpdateUserInfoRequest(
				this, new TaskCallBack() {
					@Override
					public void callback(int code, String msg, Object object) {
						if (code == 0) {
							// Updated only on success, so loginUserInfo keeps the last confirmed
							// value for later resets.
							loginUserInfo.gender = Integer.parseInt(gender);
							SettingManager.setLoginGender(UserInfoEditActivity.this,loginUserInfo.gender);
							System.out.println("SettingsManager;"+loginUserInfo.gender);
							// The gender statistics event is sent only after the server accepts
							// the change, while the nickname event is sent before its upload.
							upLoadDataStatistics(GENDER_UPLOAD_SUCCESS);
							ToastUtil.showMessage(UserInfoEditActivity.this,
									getResources().getString(
											R.string.user_info_update_success));
						} else {
							mGenderConcretTv
									.setText(loginUserInfo.gender == MALE ? getResources()
											.getString(R.string.male)
											: loginUserInfo.gender == FEMALE ? getResources().getString(
													R.string.female)
											: getResources().getString(R.string.secret));
							if (code == 2) {
								ToastUtil.showMessage(UserInfoEditActivity.this,
										R.string.error_toast_message_net_connect);
							} else if (code == 1) {
								ToastUtil.showMessage(UserInfoEditActivity.this,
										R.string.error_toast_message_net_connect);
							} else if (code == 3) {
								ToastUtil.showMessage(UserInfoEditActivity.this,
										R.string.error_toast_message_no_net);
							}
						}
					}
				});
		// The same request type as updateNickname, now with the gender filled in.
		updateUserInfoRequest.execute(loginUserInfo.uid, gender, nickname, null, null);
		}
	}
	
	/**
	 * Sends a named event with a readable label to FrontiaManager. Any other type sends nothing.
	 */
	private void upLoadDataStatistics(int type) {
	    switch (type) {
        case GENDER_UPLOAD_SUCCESS:
            FrontiaManager.getInstance().onEvent(this, "changesexandsave","修改性别并保存");
            break;
        case NICKNAME_UPLOAD_START:
            FrontiaManager.getInstance().onEvent(this, "changenicknameandsave", "更换昵称并保存");
            break;
        }
    }
}
