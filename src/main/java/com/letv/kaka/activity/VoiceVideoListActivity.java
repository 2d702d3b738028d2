/*
 * Lets the user pick one of their own videos from a paged list and returns its details to the
 * calling screen as the activity result. On creation it chooses a layout by theme, wires the views
 * and requests page 1 for the logged-in uid. Each successful callback appends rows to the list
 * that backs the adapter and posts a message to a handler, which switches between the empty view
 * and the list. Scrolling near the last loaded row raises the page counter and fetches the next
 * page. A failed fetch shows the no-network view on page 1 or rolls the counter back otherwise,
 * and tapping that view retries once a connection exists.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.adapter.MyVideoAdapter;
import com.letv.kaka.bean.MyVideoInfo;
import com.letv.kaka.http.request.HttpMyVideoRequest;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;

import java.util.ArrayList;

public class VoiceVideoListActivity extends Activity implements View.OnClickListener,
AbsListView.OnScrollListener {

	private Context mContext;
	private final String TAG = "VoiceVideoListActivity";

	private ImageView mBack;
	/**
	 * 数据装载视图
	 */
	private RelativeLayout mLoadingStateContainer;
	private ImageView mLoadingIcon;
	private AnimationDrawable mAnimationDrawable;
	/**
	 * 无网络视图
	 */
	private RelativeLayout mNoNetworkView;

	private Handler mHandler;

	/**
	 * The adapter is built on this same list, and each successful page is appended to it, so it
	 * grows across pages and is not cleared anywhere in this class.
	 */
	private ArrayList<MyVideoInfo.Tag> mDataList = new ArrayList<MyVideoInfo.Tag>();

	/**
	 * 视频列表
	 */
	private ListView mMyVideoList;
	/**
	 * 无数据视图
	 */
	private RelativeLayout mNoItemContainer;
	/**
	 * Local cache
	 */
	private MyVideoInfo mData = new MyVideoInfo();
	/**
	 * 视频列表的适配器
	 */
	private MyVideoAdapter mMyVideoAdapter;

	private LoginUserInfo mLoginUserInfo;

	private String mUid;// 用户UID

	/**
	 * Message codes for the handler: one shows the empty view, the other shows the list.
	 */
	private final int NO_VIDEO_ITEM = 11001;

	private final int HAS_VIDEO_ITEM = 11002;
	/**
	 * Highest page requested so far: onScroll raises it before fetching, and onPageFailed lowers
	 * it by one when that latest page fails.
	 */
	private int page = 1;//当前第几页数据
	
	/**
	 * Sent unchanged as the third request argument with every page fetch.
	 */
	private String filter = "1";//视频状态的过滤
	
	/**
	 * A value of 0 is treated as no connection; it is read at start-up and again on every click.
	 */
	private int netType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated layout picks it up; a
		// theme id of 0 selects the default layout, and any other id selects the black variant.
		ThemeUtils.onActivityCreateSetTheme(this);
		if (ThemeUtils.getThemeId() == 0) {
			setContentView(R.layout.activity_voice_video_list);
		} else {
			setContentView(R.layout.activity_voice_video_list_black);
		}
		initView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		mContext = getApplicationContext();
		findViewById(R.id.header).setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mLoadingStateContainer = (RelativeLayout) findViewById(R.id.loading_state_container);
		mLoadingStateContainer
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mLoadingIcon = (ImageView) findViewById(R.id.loading_state);
		// The loading icon's background is cast to an AnimationDrawable and started, so it
		// animates until the first callback hides its container.
		mAnimationDrawable = (AnimationDrawable) mLoadingIcon.getBackground();
		mAnimationDrawable.start();
		mNoNetworkView = (RelativeLayout) findViewById(R.id.no_network_container);
		mNoNetworkView.setOnClickListener(this);
		mNoItemContainer = (RelativeLayout) findViewById(R.id.no_item_container);
		// If no user is logged in, mUid stays null and null is passed as the uid of every request.
		mLoginUserInfo = LoginUtil.getLoginUserInfo(mContext);
		if (null != mLoginUserInfo) {
			mUid = mLoginUserInfo.uid;
		}
		mBack = (ImageView) findViewById(R.id.commonLeftBtn);
		((ImageView)findViewById(R.id.commonRightImageBtn)).setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		mMyVideoList = (ListView) findViewById(R.id.voice_video_list);
		mMyVideoAdapter = new MyVideoAdapter(mContext, mDataList);
		mMyVideoList.setAdapter(mMyVideoAdapter);
		mMyVideoList.setOnScrollListener(this);
		mMyVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyVideoInfo.Tag tag = mDataList.get(position);
				// Only videos with status 2 can be chosen; tapping any other video shows a toast
				// and keeps the screen open.
				if (tag.getStatus() != 2) {
					ToastUtil.showMessage(mContext, R.string.video_no_share);
				}else{
					// Reports the pick with the uid, or null when nobody is logged in, plus a flag
					// of 1 when logged out and 0 when logged in.
					LetvDatastatisticsManager.getInstance().sendSoundAddToSound(VoiceVideoListActivity.this, LoginUtil.getLoginUserInfo(VoiceVideoListActivity.this)!=null ? LoginUtil.getLoginUserInfo(VoiceVideoListActivity.this).uid:null, LoginUtil.getLoginUserInfo(VoiceVideoListActivity.this)==null ? 1:0);
					Intent intent = new Intent();
					intent.putExtra("video_pic_url", tag.getPicurl());
					intent.putExtra("video_create_time", tag.getTime());
					intent.putExtra("video_id", tag.getVideoid());
					intent.putExtra("voice_video_id", tag.getVid());
					// Result code 1001 carries the four extras back to the caller that used
					// LaunchActivity with request code 1000.
					setResult(1001, intent);
					finish();
				}
			}
		});
		// The handler must exist before the fetch starts, because the callback posts to it.
		initHandler();
		getMyVideoList(mUid, page);
		// The network check runs after the request has been sent; with no connection it overrides
		// the views with the no-network view.
		netType = HttpUtils.getNetType(mContext);
		if (netType == 0) {
			mNoNetworkView.setVisibility(View.VISIBLE);
			mMyVideoList.setVisibility(View.INVISIBLE);
			mNoItemContainer.setVisibility(View.INVISIBLE);
			mLoadingStateContainer.setVisibility(View.INVISIBLE);
		}
	}

	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NO_VIDEO_ITEM:// 视频列表为空加载无数据视图
					mNoItemContainer.setVisibility(View.VISIBLE);
					mMyVideoList.setVisibility(View.GONE);
					break;
				case HAS_VIDEO_ITEM:// 视频列表不为空加载有数据视图
					mNoItemContainer.setVisibility(View.GONE);
					mMyVideoList.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * ctx must be an Activity because of the cast, and the result comes back under request code
	 * 1000.
	 */
	public static void LaunchActivity(Context ctx) {
		Intent intent = new Intent(ctx,VoiceVideoListActivity.class);
		((Activity) ctx).startActivityForResult(intent, 1000);
	}

	/**
	 * page is captured per call, so failure handling uses the page that was requested rather than
	 * the current field. Status 0 is success, 1 and 2 show a connection error, 3 shows a
	 * no-network message, and any other status is ignored.
	 */
	private void getMyVideoList(final String uid, final int page) {
		new HttpMyVideoRequest(mContext, new TaskCallBack() {
			@Override
			public void callback(int status, String msg, final Object object) {
				if (status == 0) {
					mLoadingStateContainer.setVisibility(View.GONE);
					if (object != null) {
						mData = (MyVideoInfo) object;
						// An empty page 1 shows the empty view. An empty later page takes the else
						// branch, keeps the list visible and appends nothing.
						if (mData.size() == 0 && page ==1) {
							Message message = new Message();
							message.what = NO_VIDEO_ITEM;
							mHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = HAS_VIDEO_ITEM;
							mHandler.sendMessage(message);
							for (MyVideoInfo.Tag mtag : mData) {
								mDataList.add(mtag);
							}
							mMyVideoAdapter.updateUI(mDataList);
						}
					}
				} else if (status == 2) {
					ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
					onPageFailed(page);
				}else if(status == 1){
					ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
					onPageFailed(page);
				}else if(status == 3){
					ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
					onPageFailed(page);
				}
			}
		}).execute(uid, page, filter);
	}

	/**
	 * Example: if page is 3 and page 3 fails, page drops to 2, so the next scroll requests 3
	 * again. If page has already moved on to 4 when page 3 fails, page stays unchanged.
	 */
	private void onPageFailed(int failedPage) {
		if (failedPage == 1) {
			mLoadingStateContainer.setVisibility(View.GONE);
			mNoNetworkView.setVisibility(View.VISIBLE);
			mMyVideoList.setVisibility(View.INVISIBLE);
		} else if (page == failedPage) {
			page = failedPage - 1;
		}
	}

	@Override
	public void onClick(View v) {
		netType = HttpUtils.getNetType(mContext);
		switch (v.getId()) {
		case R.id.commonLeftBtn:
			finish();
			break;
		case R.id.no_network_container://无网络页面
			if (netType == 0) {
				ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
			}else{//有网络则显示原有页面
				mNoNetworkView.setVisibility(View.INVISIBLE);
				mMyVideoList.setVisibility(View.VISIBLE);
				mNoItemContainer.setVisibility(View.INVISIBLE);
				mLoadingStateContainer.setVisibility(View.VISIBLE);
				// Retries whatever page holds now, which is 1 if the first load failed.
				getMyVideoList(mUid, page);
			}
			break;
		}
	}
	
	/**
	 * 分页加载数据时需要执行的操作
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Assumes 20 rows per page and fetches 10 rows before the end. Example: with page 1 the
		// threshold is 10, so a first visible item of 3 with 7 visible rows triggers page 2, and
		// the threshold then becomes 30.
		int loadDataPosition = page * 20 - 10;
		if (firstVisibleItem + visibleItemCount >= loadDataPosition) {
			page++;
			getMyVideoList(mUid, page);
			DebugLog.log(TAG, "current page is:"+page);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}


}
