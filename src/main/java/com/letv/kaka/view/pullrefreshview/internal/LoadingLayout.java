/*
 * Pull-to-refresh header inflated from pull_to_refresh_header. It switches its main label between
 * the pull, release and refreshing strings, and swaps the icon for a progress view while
 * refreshing. PullToRefreshBase drives it through reset, pullToRefresh, releaseToRefresh and
 * refreshing. The ILoadingLayout setters replace the labels, icon, subtitle and typeface.
 */
package com.letv.kaka.view.pullrefreshview.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.view.pullrefreshview.ILoadingLayout;

/**
 * 下拉刷新的头部：图标、提示文字(下拉/松开/正在刷新)与副标题
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final View mProgress;
	private final TextView mText;
	private final TextView mSubText;
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context) {
		super(context);
		inflate(context, R.layout.pull_to_refresh_header, this);
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		// Starts in the pull state, with the icon shown and the progress view hidden.
		reset();
	}

	public final void reset() {
		mText.setText(mPullLabel);
		mImage.setVisibility(View.VISIBLE);
		// reset is the only state method that brings the icon back after refreshing hid it.
		mProgress.setVisibility(View.GONE);
	}

	public final void pullToRefresh() {
		// Only the text changes; icon and progress visibility stay as an earlier call left them.
		mText.setText(mPullLabel);
	}

	public final void releaseToRefresh() {
		mText.setText(mReleaseLabel);
	}

	public final void refreshing() {
		mText.setText(mRefreshingLabel);
		mImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubText.setText(label);
		// An empty or null label hides the subtitle so it takes no space.
		mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The label setters only store the text; it shows the next time the matching state method
		// runs.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface typeface) {
		mText.setTypeface(typeface);
	}
}
