/*
 * Builds and drives the lower half of the "my page" screen: a pinned-header list of the user's
 * videos grouped by tag, an entry showing the draft count, a voice entry, and overlays for empty
 * content and for no network. getDataLayout must run first, because it inflates the layout and
 * looks up every view the other methods use. initData then adds the list footer, sets its paging
 * state, starts a background draft query and binds the adapter. Later calls to updata fetch
 * further pages and append them to the tag list the adapter was built with.
 */
package com.letv.kaka.mypage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.activity.DraftActivity;
import com.letv.kaka.activity.VoiceSendVideoActivity;
import com.letv.kaka.bean.MyVideoInfo;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.request.HttpMyVideoRequest;
import com.letv.kaka.view.PublicLoadingFooterLayout;

import java.util.ArrayList;

/**
 * @category 初始化我的页面底部页面
 */
public class MyMainBottomView implements View.OnClickListener {
	protected String TAG = "MyMainBottomView";

	/**
	 * Owner hook, called after the no-network overlay is tapped and both the overlay and the list
	 * have been hidden.
	 */
	public interface Callback {
		void Callback();
	}

	private Callback callback;

	private Context mContext;
	private RelativeLayout mBottomLayout;

	// 底部页面
	private PinnedHeaderListView mListView;
	private PublicLoadingFooterLayout mFooterLayout;
	private MyPageVideoAdapter mMyVideoAdapter;

	private RelativeLayout ll_caogao, ll_voice;
	private TextView tv_caogao;

	private RelativeLayout welcome_bottom;
	private TextView text_welcome;
	private RelativeLayout mypage_nonet;

	/**
	 * This reference is passed to MyPageVideoAdapter, and updata appends new pages into it before
	 * asking the adapter to re-initialise.
	 */
	private ArrayList<MyVideoInfo.Tag> mTagList; // 底部选项卡集合

	private ChangeScollViewListener onChangeViewListener; // 上下滑动监听

	/**
	 * Only stores its arguments; no view exists until getDataLayout runs.
	 */
	public MyMainBottomView(Context context, Callback callback) {
		mContext = context;
		this.callback = callback;
	}

	public boolean onCreate(Object... args) {
		return true;
	}

	/**
	 * Requires getDataLayout first, since addBottom needs mListView and initView needs the welcome
	 * views. The footer is added before the adapter is set.
	 */
	public void initData(ArrayList<MyVideoInfo.Tag> TagList) {
		mTagList = TagList;
		addBottom();
		initView();
		setOnclickListener();
	}

	/**
	 * Reruns the draft query so the draft label and icon reflect the current database contents.
	 */
	public void caogaoxiangdata() {
		new QueryAsyTask().execute();
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Detaches the footer and drops the list reference, and leaves mFooterLayout set.
		if (mListView != null) {
			mListView.removeFooterView(mFooterLayout);
			mListView = null;
		}
	}

	/**
	 * Static, so the latest draft query result is shared by every instance; it is written on the
	 * background thread.
	 */
	private static ArrayList<VideoInfo> mVideoInfoList;

	/**
	 * Queries the current user's drafts off the UI thread, then updates the draft label and icon
	 * on the UI thread in onPostExecute.
	 */
	public class QueryAsyTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {

		protected void onPreExecute() {

		}

		protected ArrayList<VideoInfo> doInBackground(Void... params) {
			Log.i("caogaoxiang", "--->>> ==doinbackground==================");
			LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(mContext);
			String userId = ""; // 临时用户id
			// 如果登录用户不为空
			if (loginUserInfo != null) {
				userId = loginUserInfo.uid;
			}

			// The old list is left as it is; the new query result replaces it.
			ArrayList<VideoInfo> result = (ArrayList<VideoInfo>) VideoInfoBuiness
					.queryDraftByUserId(userId);
			mVideoInfoList = result;
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoInfo> result) {
			// A null result shows the plain welcome text and hides the icon. Otherwise the label
			// is the prefix string plus the count plus ")": for 3 drafts it is the prefix followed
			// by "3)", with the icon shown. A count of 0 hides the icon.
			if (result == null) {
				tv_caogao
						.setText(mContext.getResources().getString(
								R.string.welcome_caogao));
				iv_caogao.setVisibility(View.GONE);
			} else {
				tv_caogao.setText(mContext.getResources().getString(
						R.string.welcome_mycaogao)
						+ result.size() + ")");
				if (result.size() == 0) {
					iv_caogao.setVisibility(View.GONE);
				} else {
					iv_caogao.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	private ImageView imageView;

	/**
	 * Shows and animates the loading image only while there are no tags yet. The image's
	 * background must be an AnimationDrawable, or the cast fails.
	 */
	public void startLoad() {
		imageView = (ImageView) mBottomLayout
				.findViewById(R.id.my_loadingImageView);
		if (mTagList == null || mTagList.size() == 0) {
			imageView.setVisibility(View.VISIBLE);
			AnimationDrawable ad = (AnimationDrawable) imageView
					.getBackground();
			ad.start();
		}
	}

	/**
	 * imageView is assigned only in startLoad, so startLoad must have run before this.
	 */
	public void stopLoad() {
		imageView.setVisibility(View.GONE);
	}

	/**
	 * 底部layout
	 */
	public View getDataLayout() {
		mBottomLayout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.my_main_bottom_layout, null);
		ll_caogao = (RelativeLayout) mBottomLayout.findViewById(R.id.ll_caogao);
		ll_voice = (RelativeLayout) mBottomLayout.findViewById(R.id.ll_voice);
		tv_caogao = (TextView) mBottomLayout.findViewById(R.id.tv_caogao);
		iv_caogao = (ImageView) mBottomLayout.findViewById(R.id.iv_caogao);
		// 主页好友列表视频
		mListView = (PinnedHeaderListView) mBottomLayout
				.findViewById(R.id.friends_display);

		welcome_bottom = (RelativeLayout) mBottomLayout
				.findViewById(R.id.welcome_bottom);
		// Returning true consumes every touch on the welcome overlay, so touches do not reach the
		// list underneath.
		welcome_bottom.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				return true;
			}
		});
		mypage_nonet = (RelativeLayout) mBottomLayout
				.findViewById(R.id.welcome_nonet);
		text_welcome = (TextView) mBottomLayout
				.findViewById(R.id.text_welcome);

		ll_caogao.setOnClickListener(this);
		ll_voice.setOnClickListener(this);
		text_welcome.setOnClickListener(this);

		return mBottomLayout;
	}

	/**
	 * 添加listview底部
	 */
	public void addBottom() {
		/* 初始化footer */
		if (mFooterLayout == null) {
			mFooterLayout = new PublicLoadingFooterLayout(mContext);
			mListView.addFooterView(mFooterLayout);
		}
		/* 初始化视频列表区域分页标识 */
		if (mTagList != null && mTagList.size() == 20) {
			setBottom();
		} else {
			setBottomNO();
		}
	}

	/**
	 * 恢复底部
	 */
	public void setBottom() {
		mFooterLayout.reset();
	}

	public void setBottomNO() {
		mFooterLayout.setNoMore();
	}

	public void noContent() {
		welcome_bottom.setVisibility(View.VISIBLE);
		text_welcome.setText(mContext.getResources().getString(
				R.string.welcome_photo));
	}

	/**
	 * Each call installs a new click listener on the overlay, replacing the previous one.
	 */
	public void noNet() {
		mypage_nonet.setVisibility(View.VISIBLE);
		mypage_nonet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mypage_nonet.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				callback.Callback();
			}
		});
	}

	public void hasNet() {
		mypage_nonet.setVisibility(View.GONE);
	}

	/**
	 * Starts a fresh draft query on every call. A null list leaves the views as they are, an empty
	 * list shows the welcome overlay, and a non-empty list shows the list with the adapter.
	 */
	public void initView() {
		new QueryAsyTask().execute();
		if (mTagList != null) {
			if (mTagList.size() == 0) {
				welcome_bottom.setVisibility(View.VISIBLE);
				text_welcome.setText(mContext.getResources().getString(
						R.string.welcome_photo));
			} else {
				mListView.setVisibility(View.VISIBLE);
				welcome_bottom.setVisibility(View.GONE);
				mMyVideoAdapter = new MyPageVideoAdapter(mContext, mTagList,
						MyMainBottomView.this);
				mListView.setAdapter(mMyVideoAdapter);
				// The adapter serves both as the data source and as the scroll listener.
				mListView.setOnScrollListener(mMyVideoAdapter);
				// The pinned header is inflated against the list for layout params but is not
				// attached to it (false).
				mListView.setPinnedHeaderView(LayoutInflater.from(mContext)
						.inflate(R.layout.listview_head, mListView, false));
			}
		}
	}

	public void setOnclickListener() {
	}

	/**
	 * 注册上下滑动监听
	 * 
	 * @param changeScrollViewListener
	 */
	public void setScollChangeViewListener(
			ChangeScollViewListener changeScrollViewListener) {
		onChangeViewListener = changeScrollViewListener;
	}

	/**
	 * Forwards both events to the listener registered through setScollChangeViewListener, which
	 * must be set before any event arrives.
	 */
	ChangeScollViewListener mChangeScollBottomViewListener = new ChangeScollViewListener() {
		public void onScollView(int cur) {
			onChangeViewListener.onScollView(cur);
		}

		public void onChangeView(int cur) {
			onChangeViewListener.onChangeView(cur);
		}
	};

	/**
	 * Page number sent by updata. It starts at 2 and goes up by one each time a request is issued.
	 */
	public int start = 2;

	private ImageView iv_caogao;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_voice:
			Log.i("weign",
					"--------------------------------- voice");
			// Sends the user's uid, or null, and a flag of 0 when logged in or 1 when not.
			LetvDatastatisticsManager.getInstance().sendSelfSound(
					mContext,
					LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
							.getLoginUserInfo(mContext).uid : null,
							LoginUtil.getLoginUserInfo(mContext) != null ? 0 : 1);
			VoiceSendVideoActivity.LaunchActivity(mContext);
			break;
		case R.id.ll_caogao:
			LetvDatastatisticsManager.getInstance().sendSelfDraft(
					mContext,
					LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
							.getLoginUserInfo(mContext).uid : null,
							LoginUtil.getLoginUserInfo(mContext) != null ? 0 : 1);
			Log.i("weign",
					"--------------------------------- caogao");
			// Opens the draft screen from the stored context.
			Intent intent = new Intent(mContext, DraftActivity.class);
			mContext.startActivity(intent);			
			break;
		default:
			break;
		}		
	}

	/**
	 * Requests the next page. Codes 1 and 2 show the connection toast and code 3 shows the
	 * no-network toast; the result is still handled afterward. A null or empty result marks the
	 * footer as having no more, and any other result is appended to mTagList before the adapter
	 * re-initialises and refreshes.
	 */
	public void updata() {
		HttpMyVideoRequest httpMyVideoRequest = new HttpMyVideoRequest(
				mContext, new TaskCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void callback(int code, String msg, Object arg) {
						Log.i("tag", "code is: " + code);
						if (code == 2) {
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(mContext, R.string.error_toast_message_net_connect, 0).show();
						} else if (code == 3) {
							Toast.makeText(mContext, R.string.error_toast_message_no_net, 0).show();
						} else if (code == 1) {
							Toast.makeText(mContext, R.string.error_toast_message_net_connect, 0).show();
						}
						
						if (arg == null) {
							setBottomNO();
						} else {
							MyVideoInfo tag = (MyVideoInfo) arg;
							if (tag.size() == 0) {
								setBottomNO();
							} else {
								mTagList.addAll(tag);
								mMyVideoAdapter.initData();
								mMyVideoAdapter.notifyDataSetChanged();
							}
							Log.i("tag", "back from server is: " + arg
									+ "code is:" + code + "msg is:" + msg);
						}
					}
				});
		// A logged-in user is required here, because uid is read straight from getLoginUserInfo.
		// The final "0" is passed unchanged to the request.
		httpMyVideoRequest.execute(LoginUtil.getLoginUserInfo(mContext).uid, start,
				"0");
		// start is incremented as soon as the request is issued rather than in the callback, so
		// back-to-back calls ask for successive pages.
		start++;

	}

}
