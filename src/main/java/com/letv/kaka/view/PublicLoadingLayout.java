/*
 * FrameLayout that inflates the page's own layout first and the shared status layout second, so
 * the loading, no-item and no-network views sit above the content. Each public method sets which
 * of those three views are shown. isErrorRefresh records whether the tap-to-refresh error view is
 * up, and a tap on that view goes to the OnRefreshDataListener.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.letv.kaka.R;

/**
 * 页面公共容器：内容布局之上叠加加载中、无内容和加载失败(点击刷新)三种状态。
 * 已有内容时的失败只提示，不遮住内容。
 */
public class PublicLoadingLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Implemented by the page to reload its data when the error view is tapped.
	 */
	public interface OnRefreshDataListener {
		void onRefreshData();
	}

	/**
	 * 正显示加载失败、等待点击刷新
	 */
	public boolean isErrorRefresh = false;

	private View mLoadingView;
	private View mNoItemView;
	private View mErrorView;
	private OnRefreshDataListener mOnRefreshDataListener;

	public PublicLoadingLayout(Context context, int layoutId) {
		super(context);
		// Order matters: children added later draw on top, so the status views cover the content.
		inflate(context, layoutId, this);
		inflate(context, R.layout.public_loading_layout, this);
		mLoadingView = findViewById(R.id.loading_state_container);
		mNoItemView = findViewById(R.id.no_item_container);
		mErrorView = findViewById(R.id.no_network_container);
		// Only the error view listens for taps; the loading and no-item views do not.
		mErrorView.setOnClickListener(this);
	}

	public void setOnRefreshDataListener(OnRefreshDataListener listener) {
		mOnRefreshDataListener = listener;
	}

	/**
	 * 开始加载：去掉失败与无内容页，showLoading 时显示加载中
	 */
	public void startLoading(boolean showLoading) {
		isErrorRefresh = false;
		mErrorView.setVisibility(View.GONE);
		mNoItemView.setVisibility(View.GONE);
		mLoadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
	}

	/**
	 * 已有内容可显示：去掉所有状态页
	 */
	public void finishLoading() {
		// Reuses finish to hide the loading and error views, then also hides the no-item view.
		finish();
		mNoItemView.setVisibility(View.GONE);
	}

	/**
	 * 加载结束：去掉加载中与失败页(无内容页留着)
	 */
	public void finish() {
		isErrorRefresh = false;
		mLoadingView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
	}

	/**
	 * 没有内容可显示的失败：显示点击刷新页
	 */
	public void errorRefresh() {
		isErrorRefresh = true;
		mLoadingView.setVisibility(View.GONE);
		mNoItemView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 没有内容：显示无内容页
	 */
	public void errorClosed() {
		isErrorRefresh = false;
		mLoadingView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mNoItemView.setVisibility(View.VISIBLE);
	}

	/**
	 * 已有内容时连接失败
	 */
	public void errorNetworkConnect() {
		// This and errorNoNetwork leave isErrorRefresh and the error and no-item views unchanged,
		// so the content stays visible and a short toast reports the failure.
		mLoadingView.setVisibility(View.GONE);
		Toast.makeText(getContext(), R.string.error_toast_message_net_connect, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 已有内容时没有网络
	 */
	public void errorNoNetwork() {
		mLoadingView.setVisibility(View.GONE);
		Toast.makeText(getContext(), R.string.error_toast_message_no_net, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on the error view do nothing.
		if (mOnRefreshDataListener != null) {
			mOnRefreshDataListener.onRefreshData();
		}
	}
}
