/*
 * Shows the paged video list of one talk topic. launch packs the topic id, title and contentType
 * into the intent. loadDate sends mId, mPage, lastRequestTime and mContentType through
 * HttpSquareTalkVideosRequest, and the shared taskCallBack merges each reply into
 * mVideoDetailInfos, advances mPage and sets the root and footer states. Pull-to-refresh and the
 * retry listener both lead back to loadDate.
 */
package com.letv.kaka.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.utils.DebugLog;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.bean.SquareTalkVideoList;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.http.request.HttpSquareTalkVideosRequest;
import com.letv.kaka.view.pullrefreshview.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 话题详情页
 */
public class TalkCategoryActivity extends BaseCategoryActivity{
	/**
	 * 启动
	 *
	 * @param context
	 * @param talkId 话题id
	 * @param talkName 话题名称
	 * @param contentType
	 */
	public static void launch(Context context ,int talkId,String talkName,int contentType) {
		 Intent intent = new Intent(context, TalkCategoryActivity.class);
		 intent.putExtra("id", talkId);
		 intent.putExtra("title", talkName);
		 intent.putExtra("contentType", contentType);
		 context.startActivity(intent);
	}
	@Override
	protected void onStart() {
		super.onStart();
		this.setJoinVisiable(View.VISIBLE);
	};

	/**
	 * Code 0 handles a reply. For codes 1, 2 and 3, an empty list gets a full-screen state and a
	 * non-empty list gets a lighter error, so videos already shown stay visible.
	 */
	private TaskCallBack taskCallBack = new TaskCallBack() {

		@Override
		public void callback(int what, String reason, Object data) {
			try {
				if (what == 0) {
					SquareTalkVideoList vdl = (SquareTalkVideoList)data;
					if (vdl != null) {
						if (mVideoDetailInfos == null) {
							mVideoDetailInfos = new ArrayList<>();
						}

						// On the first page, the reply's lastRequestTime is kept for later
						// requests. The old list is cleared only when count is nonzero, so an
						// empty refresh keeps the old items. A count of 12, for example, is below
						// 30, so the footer shows no more.
						if (mPage == 1) {
							lastRequestTime = vdl.lastRequestTime;
							if (vdl.count != 0) {
								mVideoDetailInfos.clear();
							}
							mFooterLayout.setVisibility(View.VISIBLE);
							if (vdl.count < 30 && mPage == 1) {
								mFooterLayout.setNoMore();
							}
							
							if (vdl.headInfo != null) {
								initHeadView(vdl.headInfo.des,vdl.headInfo.bgPicUrl);
							}
						}
                       
						if (!vdl.isEmpty()) {
							mRoot.finishLoading();
							mVideoDetailInfos.addAll(vdl);
							// Every item gets the cached icon, not only the newly added ones.
							for (int i = 0; i < mVideoDetailInfos.size(); i++) {
								mVideoDetailInfos.get(i).defaultUserIcon = LepaiCacheMannager.getIcon();
							}
							mFooterLayout.setVisibility(View.VISIBLE);
							// mPage only moves on after a non-empty page, so the next loadDate
							// asks for the following page.
							mPage++;
						} else {
							if (null == mVideoDetailInfos || mVideoDetailInfos.isEmpty()) {
								mRoot.errorClosed();
							} else {
								mPullToRefreshListView.onRefreshComplete();
								mFooterLayout.setNoMore();
								mFooterLayout.setVisibility(View.VISIBLE);
								// Returning here skips mRoot.finish and updateUI, so the list is
								// left as it was.
								return ;
							}
						}
						mRoot.finish();
						DebugLog.log("lepai", "mVideoDetailInfos.size()="+mVideoDetailInfos.size());
					}
				} else if (what == 2) {  //服务器错误
			        if (null == mVideoDetailInfos || mVideoDetailInfos.isEmpty()) {
		            	 mRoot.errorRefresh();
		            	 mRoot.setOnRefreshDataListener(TalkCategoryActivity.this);
		             } else {
		            	 mRoot.errorNetworkConnect();
		             }
			    } else if (what == 3) {		    //"请求数据失败，请检查网络"
			    	if (null == mVideoDetailInfos || mVideoDetailInfos.isEmpty()) {
		            	 mRoot.errorRefresh();
		            	 mRoot.setOnRefreshDataListener(TalkCategoryActivity.this);
		             } else {
		            	 mRoot.errorNoNetwork();
		             }
			    } else if (what == 1) {	    //服务端返回的错误信息
			    	if (null == mVideoDetailInfos || mVideoDetailInfos.isEmpty()) {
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
	public void onRefreshData() {
		mRoot.startLoading(true);
		netType = NetWorkTypeUtils.getNetType(this);
		// A net type of 0 shows the refresh error instead of sending a request.
		if (netType == 0) {
			mRoot.errorRefresh();
		} else {
			loadDate();
		}
	}

	@Override
	public void loadDate() {
		// The footer is reset before each request so that an earlier no-more state doesn't carry
		// over.
		mFooterLayout.reset();
		HttpSquareTalkVideosRequest httpSquareTalkVideosRequest = new HttpSquareTalkVideosRequest(this, taskCallBack);
		httpSquareTalkVideosRequest.execute(mId, mPage, lastRequestTime,mContentType);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull reuses the current mPage and lastRequestTime.
		loadDate();
	}
	@Override
	public void loginOper(int showWho) {
	}
}
