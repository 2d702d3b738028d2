/*
 * Builds the top header of the "my page" screen: avatar, nickname, ID, gender icon, update badge
 * and settings button. onCreate reads the upgrade flag, runs initView (which snapshots the login
 * info through initData), and then wires the click handlers. initView can be called again to
 * refresh the header from the current login, because the layout is inflated only once. Taps on the
 * user area either request account material through LoginUtil, with this object as the
 * AccountManagerCallback, or open the profile edit screen, depending on the SettingManager mode.
 * updateUserInfo submits profile fields only when a network is present.
 */
package com.letv.kaka.mypage;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.activity.SettingActivity;
import com.letv.kaka.activity.UserInfoEditActivity;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.http.request.HttpUpdateUserInfoRequest;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.PreferencesUtil;

/**
 * @category 初始化我的页面顶部页面
 */
public class MyMainTopView implements AccountManagerCallback<Bundle> {

	private Context mContext;
	private RelativeLayout mTopLayout = null;

	private ImageView mUserImage;

	private EmojiconTextView tv_username; // 用户名
	private TextView tv_userId;

	private TextView my_main_setting_btn;
	private LoginUserInfo loginUserInfo; // 用于存储用户登陆信息
	private String userName; // 用户昵称
	private int userGender;
	private String userId; // 用户用户Id
	private String userImageUrl; // 用户头像的地址

	private RelativeLayout user_info; // 包括头像，昵称，性别的通用组件

	/**
	 * An avatar URL equal to this value counts as "no avatar", so the local default image is shown
	 * instead of a remote one.
	 */
	private String defalturl = "http://images.example/img/tx298.png";

	private String mact; // 判断登陆状态

	public MyMainTopView(Context context) {
		mContext = context;
	}

	/**
	 * The update flag must be read before initView, which decides the badge from it. Listeners are
	 * set afterward because the views only exist once initView has run.
	 */
	public boolean onCreate(Object... args) {
		 update = PreferencesUtil.getIsUpgrade(mContext);
		initView();
		setOnClickListener();
		return true;
	}

	private static int icon;
	private static boolean changeicon;// 相片是否有变化
	private boolean update;

	/**
	 * 初始化用户数据
	 */
	private void initData() {
		// 返回是否登陆信息
		loginUserInfo = LoginUtil.getLoginUserInfo(mContext);
		
		// Set to true every time the user data is reloaded.
		changeicon = true;
		// The logged-out branch leaves userImageUrl untouched. initView only reads it for a
		// logged-in user, so the stale value is not shown.
		if (loginUserInfo == null) {
			userName = "";
			userGender = 0;
			userId = "";
			mact = null;
		} else {
			mact = loginUserInfo.act;
			userName = loginUserInfo.nickname;
			userGender = loginUserInfo.gender;

			userImageUrl = loginUserInfo.avatar;
			userId = loginUserInfo.uid;
		}
	}

	private ImageView iv_usersex, iv_update; // 用户性别
	

	/**
	 * 初始化组件
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public void initView() {
		initData();
		// Inflates and looks up views only on the first call; later calls only refresh the texts
		// and images. Because of this, the update badge reflects only the flag value present at
		// the first inflation.
		if (mTopLayout == null) {
			mTopLayout = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.my_main_top_layout, null);
			// 用户昵称
			tv_username = (EmojiconTextView) mTopLayout
					.findViewById(R.id.tv_username);
			// 用户ID
			tv_userId = (TextView) mTopLayout.findViewById(R.id.tv_id);
			// 用户头像
			mUserImage = (ImageView) mTopLayout
					.findViewById(R.id.my_login_image);

			// 更新图标
			iv_update = (ImageView) mTopLayout
					.findViewById(R.id.iv_update);
			if (update) {
				iv_update.setVisibility(View.VISIBLE);
			} else if (!update) {
				iv_update.setVisibility(View.GONE);
			}

			// 设置按钮
			my_main_setting_btn = (TextView) mTopLayout
					.findViewById(R.id.my_main_setting_btn);
			
			// 用户性别
			iv_usersex = (ImageView) mTopLayout.findViewById(R.id.iv_sex);
			// 用户昵称相关layout
			user_info = (RelativeLayout) mTopLayout
					.findViewById(R.id.user_info);

		}

		// Text and images are filled only for a logged-in user with a non-null act. Otherwise
		// the views are cleared.
		if (loginUserInfo != null && loginUserInfo.act != null) {
			tv_username.setText(EmojiParser.demojizedText(userName));

			tv_userId.setText("ID:" + userId);

			// 如果头像URL不为空
			if (userImageUrl != null && !userImageUrl.equals(defalturl)) {
				Log.i("MyMainTopView", "userImageUrl=" + userImageUrl);
				LepaiCacheMannager.getInstance().loadImage(userImageUrl,mUserImage);

			} else {
				// 没有头像URL，那么显示默认头像
				mUserImage.setImageResource(R.drawable.photo_defalt);
			}
			
			// A gender of 2 shows the girl icon and 1 shows the boy icon; any other value, such as
			// 0, hides the icon.
			if (userGender == 2) { // 女生
				iv_usersex.setVisibility(View.VISIBLE);
				iv_usersex.setBackgroundResource(R.drawable.icon_girls_black);
			} else if (userGender == 1) { // 男生
				iv_usersex.setVisibility(View.VISIBLE);
				iv_usersex.setBackgroundResource(R.drawable.icon_boys_black);
			} else {
				iv_usersex.setVisibility(View.GONE);
			}
		} else {
			tv_username.setText("");
			tv_userId.setText("");
			mUserImage.setImageResource(R.drawable.photo_defalt);
			iv_usersex.setVisibility(View.GONE);
		}
	}

	/**
	 * initView must have run, since every view here is looked up there. All five views share one
	 * listener.
	 */
	private void setOnClickListener() {
		my_main_setting_btn.setOnClickListener(onClickListener);// 设置按钮
		tv_username.setOnClickListener(onClickListener);
		user_info.setOnClickListener(onClickListener);// 跳转用户信息编辑页面（登陆后）
		mUserImage.setOnClickListener(onClickListener);
		tv_userId.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 跳转至登陆界面，或者显示登陆信息
			case R.id.user_info:
			case R.id.my_login_image:
			case R.id.tv_username:
			case R.id.tv_id:
				// In Letv mode the context is cast to Activity, so this view must be created with
				// an Activity context. The result is delivered to run.
				if (SettingManager.getLetvMode(mContext)) {
					LoginUtil.getMaterial((Activity) mContext, MyMainTopView.this);
				} else {
					Intent intent = new Intent(mContext,
							UserInfoEditActivity.class);// 跳转用户信息编辑页面
					mContext.startActivity(intent);
				}
				break;
			case R.id.my_main_setting_btn:
				Intent intent2 = new Intent(mContext,
						SettingActivity.class);
				mContext.startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns null until initView has inflated the layout.
	 */
	public View getLayout() {
		return mTopLayout;
	}

	/**
	 * 有网络时提交用户信息
	 */
	public void updateUserInfo(String gender, String city, String address) {
		// A network type of 0 means no network, and the request is then skipped without notice.
		int net = HttpUtils.getNetType(mContext);
		if (net != 0) {
			HttpUpdateUserInfoRequest request = new HttpUpdateUserInfoRequest(
					mContext, null);
			// Uses the login info captured by the last initData, so a logged-in user is required.
			// No callback is passed and the third field is sent as null.
			request.execute(loginUserInfo.uid, gender, null, city, address);
		}
	}

	/**
	 * AccountManagerCallback entry that receives the result of getMaterial; it does nothing with
	 * it.
	 */
	@Override
	public void run(AccountManagerFuture<Bundle> arg0) {

	}

}
