/*
 * Shows a paged list of videos for one label id, built on the inherited list, page, footer and
 * root loading view of BaseCategoryActivity. loadDate sends the id, page and lastRequestTime; the
 * callback merges each page into the list and sets the root view's loading or error state from the
 * result code. Pull-to-refresh and the error retry both end in loadDate, and launch passes the id
 * and title as extras.
 */
package com.letv.kaka.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.utils.DebugLog;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.bean.SquareLabelVideoList;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.http.request.HttpSquareLabelVideosRequest;
import com.letv.kaka.view.pullrefreshview.PullToRefreshBase;

import java.util.ArrayList;

public class LabelCategoryActivity extends BaseCategoryActivity {

	/**
	 * Page 1 resets lastRequestTime and replaces the list only when the server reports items, so
	 * an empty first page keeps what is already shown.
	 */
	private TaskCallBack taskCallBack = new TaskCallBack() {

		@Override
		public void callback(int state, String msg, Object object) {
			try {
				// 0:成功 1:失败 2:错误 3:无网络
				if (state == 0) {
					SquareLabelVideoList list = (SquareLabelVideoList) object;
					if (list != null) {
						if (mVideoDetailInfos == null) {
							mVideoDetailInfos = new ArrayList<>();
						}
						if (mPage == 1) {
							lastRequestTime = list.lastRequestTime;
							if (list.count != 0) {
								mVideoDetailInfos.clear();
							}
							mFooterLayout.setVisibility(View.VISIBLE);
							// A first page under 30 items, for example 12, marks the footer as
							// having no more pages.
							if (list.count < 30
									&& mPage == 1) {
								mFooterLayout.setNoMore();
							}
						}
						if (!list.isEmpty()) {
							mRoot.finishLoading();
							mVideoDetailInfos.addAll(list);
							// Every item, including those from earlier pages, gets the cached
							// default user icon again.
							for (int i = 0; i < mVideoDetailInfos.size(); i++) {
								mVideoDetailInfos.get(i).defaultUserIcon = LepaiCacheMannager
										.getIcon();
							}
							mFooterLayout.setVisibility(View.VISIBLE);
							// The page number advances only after a non-empty page, so a failed or
							// empty load retries the same page.
							mPage++;
						} else {
							if (mVideoDetailInfos == null
									|| mVideoDetailInfos.isEmpty()) {
								mRoot.errorClosed();
							} else {
								mPullToRefreshListView.onRefreshComplete();
								mFooterLayout.setNoMore();
								mFooterLayout.setVisibility(View.VISIBLE);
								// Returns early, so mRoot.finish and updateUI are skipped when an
								// empty page follows earlier items.
								return;
							}
						}
						mRoot.finish();
						DebugLog.log("lepai", "mVideoDetailInfos.size()="
								+ mVideoDetailInfos.size());
					}
				} else if (state == 2) {
					// With nothing shown, errors take over the screen with a retry view that calls
					// back into onRefreshData; with items shown, only a lighter error is
					// displayed.
					if (mVideoDetailInfos == null
							|| mVideoDetailInfos.isEmpty()) {
						mRoot.errorRefresh();
						mRoot.setOnRefreshDataListener(LabelCategoryActivity.this);
					} else {
						mRoot.errorNetworkConnect();
					}
				} else if (state == 3) {
					if (mVideoDetailInfos == null
							|| mVideoDetailInfos.isEmpty()) {
						mRoot.errorRefresh();
						mRoot.setOnRefreshDataListener(LabelCategoryActivity.this);
					} else {
						mRoot.errorNoNetwork();
					}
				} else if (state == 1) {
					if (mVideoDetailInfos == null
							|| mVideoDetailInfos.isEmpty()) {
						mRoot.errorClosed();
					} else {
						mRoot.errorNetworkConnect();
					}
				}
				mPullToRefreshListView.onRefreshComplete();
				updateUI();
			} catch (Exception e) {
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// The join control is hidden every time this screen starts.
		setJoinVisiable(View.GONE);
	}

	public static void launch(Context context, int id, String title) {
		Intent intent = new Intent(context, LabelCategoryActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public void loadDate() {
		// The footer is reset before each request and set again by the callback.
		mFooterLayout.reset();
		HttpSquareLabelVideosRequest httpSquareLabelVideosRequest = new HttpSquareLabelVideosRequest(
				LabelCategoryActivity.this, taskCallBack);
		httpSquareLabelVideosRequest.execute(mId, mPage, lastRequestTime);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadDate();
	}

	@Override
	public void onRefreshData() {
		mRoot.startLoading(true);
		netType = NetWorkTypeUtils.getNetType(LabelCategoryActivity.this);
		// With no network the retry view is shown and no request is made.
		if (netType == 0) {
			mRoot.errorRefresh();
		} else {
			loadDate();
		}
	}

	@Override
	public void loginOper(int type) {

	}
}
