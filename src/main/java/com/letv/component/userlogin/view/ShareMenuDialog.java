/*
 * Shows a share menu dialog and turns taps on its share-target rows into calls on an
 * IShareCallback. onCreate inflates the layout and then findView binds the rows and makes this
 * dialog their click listener, so findView only works after setContentView. When no
 * IShareCallBackVoice is given, the Shengchuan row is hidden. Any dismissal clears the static
 * LoginUtil.showShareDialog flag, state shared outside this class.
 */
package com.letv.component.userlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.letv.component.share.IShareCallBackVoice;
import com.letv.component.share.IShareCallback;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LoginUtil;

public class ShareMenuDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {

	private LinearLayout mShareWeixinMomentLayout;

	private LinearLayout mShareWeixinFriendLayout;

	private LinearLayout mShareSinaWbLayout;

	private LinearLayout mShareQQLayout;

	private LinearLayout mShareQQZoneLayout;

	private LinearLayout mShareCopyLinkLayout;

	private LinearLayout mShareShengchuanLayout;

	private LinearLayout mShareCancelLayout;

	private LinearLayout share_to_LinearLayout;
	private LinearLayout share_to_2;

	/**
	 * 接口回调
	 */
	private IShareCallback clickListener;

	private Activity mActivity;

	private IShareCallBackVoice mIShareCallBackVoice;

	/**
	 * Either callback may be null. A null IShareCallback turns every click into a no-op, and a
	 * null IShareCallBackVoice hides the Shengchuan row once the views are bound.
	 */
	public ShareMenuDialog(Activity activity, IShareCallback dialogListener, IShareCallBackVoice iShareCallBackVoice) {
		super(activity, R.style.loginShareDialog);
		this.mActivity = activity;
		this.clickListener = dialogListener;
		this.mIShareCallBackVoice = iShareCallBackVoice;
	}

	/**
	 * Returns the activity passed to the constructor, kept apart from the dialog's own context.
	 */
	public Activity getActivity() {
		return mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_menu_dialog);
		findView();
		// The dialog listens to its own dismissal, so a back press and a dismiss() call both reset
		// the shared flag.
		setOnDismissListener(this);
	}

	private void findView() {
		mShareWeixinMomentLayout = (LinearLayout) findViewById(R.id.share_to_wx_moment_ll);
		mShareWeixinFriendLayout = (LinearLayout) findViewById(R.id.share_to_wx_firend_ll);
		mShareSinaWbLayout = (LinearLayout) findViewById(R.id.share_to_sina_ll);
		mShareQQLayout = (LinearLayout) findViewById(R.id.share_to_qq_ll);
		mShareQQZoneLayout = (LinearLayout) findViewById(R.id.share_to_qq_zone_ll);
		mShareCopyLinkLayout = (LinearLayout) findViewById(R.id.share_to_copy_link_ll);
		mShareShengchuanLayout = (LinearLayout) findViewById(R.id.share_to_shengchuan_ll);
		mShareCancelLayout = (LinearLayout) findViewById(R.id.select_cancel_ll);
		share_to_LinearLayout = (LinearLayout) findViewById(R.id.share_to_LinearLayout);
		share_to_2 = (LinearLayout) findViewById(R.id.select_cancel_ll);

		mShareWeixinMomentLayout.setOnClickListener(this);
		mShareWeixinFriendLayout.setOnClickListener(this);
		mShareSinaWbLayout.setOnClickListener(this);
		mShareQQLayout.setOnClickListener(this);
		mShareQQZoneLayout.setOnClickListener(this);
		mShareCopyLinkLayout.setOnClickListener(this);
		mShareShengchuanLayout.setOnClickListener(this);
		mShareCancelLayout.setOnClickListener(this);

		// Only whether the voice callback is present matters here. Without it, the Shengchuan row
		// is removed from layout with GONE and share_to_LinearLayout is forced visible.
		if (null == mIShareCallBackVoice) {
			mShareShengchuanLayout.setVisibility(View.GONE);
			share_to_LinearLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		// Each branch matches one row id to one callback method, and ids not listed fall through
		// silently. Cancel does not close the dialog here; that is left to the callback.
		int id = v.getId();
		if (id == R.id.share_to_wx_moment_ll) {
			if (clickListener != null) {
				clickListener.onShareToWeixinMoment();
			}
		} else if (id == R.id.share_to_wx_firend_ll) {
			if (clickListener != null) {
				clickListener.onShareToWeixinFriend();
			}
		} else if (id == R.id.share_to_sina_ll) {
			if (clickListener != null) {
				clickListener.onShareToSina();
			}
		} else if (id == R.id.share_to_qq_ll) {
			if (clickListener != null) {
				clickListener.onShareToQQ();
			}
		} else if (id == R.id.share_to_qq_zone_ll) {
			if (clickListener != null) {
				clickListener.onShareToZone();
			}
		} else if (id == R.id.share_to_copy_link_ll) {
			if (clickListener != null) {
				clickListener.onShareToCopy();
			}
		} else if (id == R.id.share_to_shengchuan_ll) {
			if (clickListener != null) {
				clickListener.onShareToShengchuan();
			}
		} else if (id == R.id.select_cancel_ll) {
			if (clickListener != null) {
				clickListener.onShareCancel();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// The flag is static, so clearing it is visible process-wide rather than only to this
		// instance.
		LoginUtil.showShareDialog = false;
	}
}
