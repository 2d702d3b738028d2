/*
 * An abstract activity base that shows a list of video entries inside a loading layout, plays
 * inline video for the row at the list's vertical middle, and handles the share, like, play,
 * detail and join actions from rows. onCreate builds the views in findView, reads intent extras in
 * readParameters, and then calls the subclass's loadDate. Subclasses fill mVideoDetailInfos and
 * call updateUI, which creates the adapter once and refreshes it on each later call. Scroll
 * callbacks attach the one shared CategoryVideoPlayer to the middle row and call loadDate near the
 * end of the list. mHandler is given to the player and detaches video that never started, and
 * lifecycle methods pause, restart and release the player.
 */
package com.letv.kaka.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.share.IShareCallBackVoice;
import com.letv.component.share.ShareManager;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.adapter.CategoryListViewAdapter;
import com.letv.kaka.bean.LikeStateInfo;
import com.letv.kaka.bean.VideoDetailInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.http.request.HttpLikeStateRequest;
import com.letv.kaka.http.request.HttpVideoBeLikeRequest;
import com.letv.kaka.share.LetvShareUtil;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.view.CategoryVideoPlayer;
import com.letv.kaka.view.PreviewDialog;
import com.letv.kaka.view.PublicLoadingFooterLayout;
import com.letv.kaka.view.PublicLoadingLayout;
import com.letv.kaka.view.pullrefreshview.PullToRefreshBase;
import com.letv.kaka.view.pullrefreshview.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我要上镜的分享功能在 LetvShareUtil，统计在LetvDatastatisticsManager
 */
@SuppressLint("NewApi")
public abstract class BaseCategoryActivity extends Activity implements PullToRefreshBase.OnRefreshListener<ListView>,
                PublicLoadingLayout.OnRefreshDataListener, AccountManagerCallback<Bundle>,
                ILoginCallBackListener {

    /**
     * Loading wrapper inflated from category_layout_content and added to R.id.content; findView
     * looks up the pull-to-refresh list inside it, not in the activity layout.
     */
    protected PublicLoadingLayout mRoot;
    protected TextView mJoin;
    protected ImageView mBackLayout;
    protected RelativeLayout mBackLayoutContainer;
    /**
     * Application context set in findView; the handler uses it for the load-failure toast.
     */
    private Context mContext;
    protected PublicLoadingFooterLayout mFooterLayout;

    /**
     * Set by onShare; the voice-share callback and onActivityResult read it later, so they depend
     * on a share having started first.
     */
    protected VideoDetailInfo mCurrentVideo = null;

    /**
     * Number of positions from the end of the list at which an idle list triggers loadDate; see
     * the worked example in onScrollStateChanged.
     */
    private final static int AUTO_LOAD_LIMIT = 6;

    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;
    /**
     * One player shared by all rows, created lazily by the scroll listener or by onPlayOrPause; it
     * is moved between rows rather than created per row.
     */
    protected CategoryVideoPlayer mCategoryVideoPlayer;
    protected CategoryListViewAdapter mCategoryListViewAdapter;
    protected ArrayList<VideoDetailInfo> mVideoDetailInfos;
    protected LinearLayout mHeadLayout;

    protected int netType;

    protected int mPage = 1;
    /**
     * Read from the intent with a default of -1; values 4 and 5 select which statistics call and
     * which LetvShareUtil share constant the handlers use.
     */
    protected int mContentType;
    /**
     * Read from the intent with a default of -1 and passed as a string to CameraRecorderActivity
     * when the join button is tapped.
     */
    protected int mId;
    protected String mTitle;
    protected TextView mTitleTextView;
    protected long lastRequestTime;

    private Handler mHandler;
    /**
     * Message code handled by mHandler; the player is constructed with mHandler, so it can post
     * this code to it.
     */
    public static final int IS_VIDEO_PLAY_IN_2_MINUTE = 10000;

    protected ShareManager mShareManager;

    /**
     * One-shot flag, so the delayed idle replay in onScroll runs only for the first scroll event
     * that has visible rows.
     */
    private boolean isFirstScroll = true;

    /**
     * Set to true after a share is started, and reset in onResume along with
     * LoginUtil.showShareDialog.
     */
    private boolean isShowShareDialog = false;

    /**
     * Handles the back and join buttons in the title bar; findView registers it on both.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commonLeftBtn:
                    finish();
                    break;
                case R.id.commonRightTextBtn:
                    // Both branches send the same values: the user's uid (or null) and a flag that
                    // is 1 when logged out and 0 when logged in. LoginUtil.getLoginUserInfo is
                    // called again for each argument.
                    if (4 == mContentType) {
                        LetvDatastatisticsManager.getInstance().sendTopicDetailsJoin(
                            BaseCategoryActivity.this,
                            LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                                .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                            LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) == null ? 1 : 0);
                    } else {
                    LetvDatastatisticsManager.getInstance().sendTopicDetailsJoin(
                        BaseCategoryActivity.this,
                        LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                            .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                        LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? 0 : 1);
                    }
                    // The "" + mId concatenation turns the int id into a string, so a missing
                    // extra is sent as "-1".
                    CameraRecorderActivity.launchFromTopic(BaseCategoryActivity.this, "" + mId, mTitle);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onScroll stores the latest counts in these two fields, and onScrollStateChanged reads them
     * to decide whether to load more.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private int totalItemCount;
        private int lastItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            DebugLog.log("lepai", "CategoryActivity------->onScrollStateChanged(),scrollState=" + scrollState
                + ", childCount=" + view.getChildCount() + ", firstVisiblePosition=" + view.getFirstVisiblePosition());
            // Only the idle and touch-scroll states move the player; during a fling the rows
            // change too fast for this.
            if (scrollState != SCROLL_STATE_FLING) {

                // Picks the row that crosses the list's vertical midpoint, not the first fully
                // visible row.
                View currentView = findFirstFullViewInScreen(view);

                CategoryListViewAdapter.ViewHolder viewHolder = (CategoryListViewAdapter.ViewHolder) currentView.getTag();

                // A row without a holder tag ends the method here, so the load-more check below is
                // skipped for this event as well.
                if (viewHolder == null) {
                    return;
                }

                // Decides whether to attach the player to this row. A newly created player always
                // attaches, and so does a row with a different vid. For the same vid, it
                // reattaches only when the list is idle, the play button is visible and the video
                // is playing, and it pauses and stops first. Otherwise the current playback is
                // left alone.
                boolean attach = true;
                if (mCategoryVideoPlayer == null) {
                    mCategoryVideoPlayer = new CategoryVideoPlayer(BaseCategoryActivity.this, mHandler);
                } else {
                    if (viewHolder.vid == mCategoryVideoPlayer.getVid()) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (viewHolder.playBtn.getVisibility() == View.VISIBLE) {
                                if (mCategoryVideoPlayer.isVideoPlaying()) {
                                    mCategoryVideoPlayer.pause();
                                    mCategoryVideoPlayer.stop();
                                } else {
                                    attach = false;
                                }
                            } else {
                                attach = false;
                            }
                        } else {
                            attach = false;
                        }
                    }
                }

                if (attach) {
                    mCategoryVideoPlayer.attatchVideoView(viewHolder.videoLayout, viewHolder.vid);
                }
            }
            // Load more once the list is idle and the last visible position is within
            // AUTO_LOAD_LIMIT of the total count. For example, with 20 items counted, a last
            // visible count of 14 triggers loadDate(). The early return above also skips this
            // check.
            if ((scrollState == 0)) {
                if (lastItemCount >= totalItemCount - AUTO_LOAD_LIMIT) {
                    // When the footer reports no more data, no further loadDate calls are made
                    // from scrolling.
                    if (!mFooterLayout.isNoMore()) {
                        loadDate();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // lastItemCount is one past the last visible position. For example, firstVisibleItem
            // 10 with 4 visible rows gives 14.
            this.totalItemCount = totalItemCount;
            this.lastItemCount = firstVisibleItem + visibleItemCount;

            // Waiting until visibleItemCount is above 0 ensures rows exist, so
            // findFirstFullViewInScreen has children to inspect.
            if (isFirstScroll && visibleItemCount > 0) {
                isFirstScroll = false;

                // replay the idle state once the first items are laid out
                Message msg = Message.obtain();
                // The listener puts itself in msg.obj so the handler can call back into it after
                // the 500 ms delay.
                msg.obj = this;
                // Replays state 0, SCROLL_STATE_IDLE, on the main thread. The player then attaches
                // to the middle row, and a short list may trigger loadDate without the user
                // scrolling.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ((AbsListView.OnScrollListener) msg.obj).onScrollStateChanged(view, 0);
                    }
                }.sendMessageDelayed(msg, 500);
            }
        }
    };

    /**
     * Voice-share action passed to LetvShareUtil.operShare; it reads mCurrentVideo, which onShare
     * sets before the share dialog opens.
     */
    IShareCallBackVoice iShareCallBackVoice = new IShareCallBackVoice() {

        @Override
        public void oper() {
            LetvShareUtil.operShareByVoice(BaseCategoryActivity.this, String.valueOf(mCurrentVideo.getId()),
                mCurrentVideo.gettStatus(), mCurrentVideo.getNickName(), mCurrentVideo.getPicUrl(),
                mCurrentVideo.getPublishTime(), mCurrentVideo.getGender(), mCurrentVideo.getUserIcon(),
                mCurrentVideo.getVid());
        }
    };

    private CategoryListViewAdapter.onClickEventListener onClickEventListener = new CategoryListViewAdapter.onClickEventListener() {
        @Override
        public void onShare(VideoDetailInfo videoDetailInfo, ImageView imageView) {
            // Stored so the voice callback and onActivityResult can act on the same video after
            // the share UI returns.
            mCurrentVideo = videoDetailInfo;
            // 我要上镜分享相关
            LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(BaseCategoryActivity.this);
            // uid stays "" when logged out. The viewer's own nickname is then used only when the
            // viewer's uid equals the video author's uid.
            String uid = "";
            if (loginUserInfo != null) {
                uid = loginUserInfo.uid;
            }
            DebugLog.log("videoUserId", videoDetailInfo.getVideoAuthorUid());
            String videoauthername;
            if (uid.equals(videoDetailInfo.getVideoAuthorUid())) {
                videoauthername = loginUserInfo.nickname;
            } else {
                videoauthername = videoDetailInfo.getNickName();
            }
            String[] desc = LetvShareUtil.getDesc(BaseCategoryActivity.this, uid, videoDetailInfo.getVideoAuthorUid(),
                videoauthername, videoDetailInfo.getTags(), videoDetailInfo.getDescription(),
                videoDetailInfo.getMiniVideoURL());
            // These two values are the appName strings that onActivityResult matches to choose the
            // voice share or the link copy.
            String[] vcArray = new String[] { "voice", "copy" };// 声音搜索,拷贝链接
            String[] titleValues = LetvShareUtil.getTitle(BaseCategoryActivity.this, uid,
                videoDetailInfo.getVideoAuthorUid(), videoauthername, videoDetailInfo.getTags(),
                videoDetailInfo.getDescription(), videoDetailInfo.getMiniVideoURL());

            // Type 4 sends the topic-details share statistic with SHARE_TALK_CATEGORY. Type 5 and
            // every other type send the category share statistic with SHARE_LABEL_CATEGORY.
            if (4 == mContentType) {
                LetvDatastatisticsManager.getInstance().sendTopicDetailsShareBtn(
                    BaseCategoryActivity.this,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                        .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) == null ? 1 : 0);
                LetvShareUtil.operShare(BaseCategoryActivity.this, videoDetailInfo.getMiniVideoURL(), desc, titleValues,
                    videoDetailInfo.getPicUrl(), vcArray, imageView, iShareCallBackVoice,
                    LetvShareUtil.SHARE_TALK_CATEGORY);
            } else if (5 == mContentType) {
                LetvDatastatisticsManager.getInstance().sendCategroryShareBtn(
                    BaseCategoryActivity.this,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                        .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) == null ? 1 : 0);
                LetvShareUtil.operShare(BaseCategoryActivity.this, videoDetailInfo.getMiniVideoURL(), desc, titleValues,
                    videoDetailInfo.getPicUrl(), vcArray, imageView, iShareCallBackVoice,
                    LetvShareUtil.SHARE_LABEL_CATEGORY);
            } else {
                LetvDatastatisticsManager.getInstance().sendCategroryShareBtn(
                    BaseCategoryActivity.this,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                        .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) == null ? 1 : 0);
                LetvShareUtil.operShare(BaseCategoryActivity.this, videoDetailInfo.getMiniVideoURL(), desc, titleValues,
                    videoDetailInfo.getPicUrl(), vcArray, imageView, iShareCallBackVoice,
                    LetvShareUtil.SHARE_LABEL_CATEGORY);
            }
            isShowShareDialog = true;
        }

        @Override
        public void onPraiseOrNot(VideoDetailInfo videoDetailInfo, View praiseLayout) {
            LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(BaseCategoryActivity.this);
            // When no user is logged in, the login flow starts with this activity as both listener
            // and AccountManagerCallback (see run), and the like is not applied; the user has to
            // tap again.
            if (loginUserInfo == null) {
                LoginUtil.loginByLetvMobile(BaseCategoryActivity.this, BaseCategoryActivity.this,
                    BaseCategoryActivity.this);
            } else {
                // The row is updated locally before the server call. For example, isLike "1" with
                // goodNum "12" becomes isLike "0" with goodNum "11", and the label shows 喜欢(11).
                // Only the like branch sends statistics. The request at the end sends the already
                // toggled isLike, which is the new desired state. If isLike is neither 0 nor 1,
                // nothing changes locally, but the request is still sent.
                if (Integer.valueOf(videoDetailInfo.getIsLike()) == 1) {// 消掉红色赞
                    videoDetailInfo.setIsLike("0");
                    ((ImageView) praiseLayout.findViewById(R.id.praiseIcon)).setImageResource(ThemeUtils.getDrawable(new int[] {
                                R.drawable.detail_icon_like_nor, R.drawable.detail_icon_like_nor_black }));
                    int conut = Integer.valueOf(videoDetailInfo.getGoodNum());
                    videoDetailInfo.setGoodNum(String.valueOf(conut - 1));
                    ((TextView) praiseLayout.findViewById(R.id.praise)).setText(String.format("喜欢(%s)",
                                videoDetailInfo.getGoodNum()));
                } else if (Integer.valueOf(videoDetailInfo.getIsLike()) == 0) {// 变红色赞
                    videoDetailInfo.setIsLike("1");
                    ((ImageView) praiseLayout.findViewById(R.id.praiseIcon)).setImageResource(ThemeUtils.getDrawable(new int[] {
                                R.drawable.detail_icon_like, R.drawable.detail_icon_like_black }));
                    int conut = Integer.valueOf(videoDetailInfo.getGoodNum());
                    videoDetailInfo.setGoodNum(String.valueOf(conut + 1));
                    ((TextView) praiseLayout.findViewById(R.id.praise)).setText(String.format("喜欢(%s)",
                                videoDetailInfo.getGoodNum()));
                    // 数据统计
                    FrontiaManager.getInstance().onEvent(BaseCategoryActivity.this, "listtozan", "List页点赞");
                    LetvDatastatisticsManager.getInstance().sendTopicDetailsLove(
                        BaseCategoryActivity.this,
                        LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                            .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                        LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? 0 : 1);
                }
                // 调用赞Api
                praiseRequest(loginUserInfo.uid, videoDetailInfo.getId(), videoDetailInfo.getIsLike());
            }
        }

        @Override
        public void onPlayOrPause(VideoDetailInfo videoDetailInfo, ViewGroup videoFrameLayout) {

            // Same lazy creation as in the scroll listener, so a tap before any scroll still has a
            // player.
            if (mCategoryVideoPlayer == null) {
                mCategoryVideoPlayer = new CategoryVideoPlayer(BaseCategoryActivity.this, mHandler);
            }

            // The player receives the row's frame and the video id and decides for itself whether
            // this tap plays or pauses.
            mCategoryVideoPlayer.clickPlay(videoFrameLayout, videoDetailInfo.getId());
        }

        @Override
        public void onGotoDetailActivity(VideoDetailInfo videoDetailInfo) {
            // Statistics are chosen the same way as in onShare: type 4 sends the topic-details
            // statistic, and type 5 and all other types send the category statistic.
            if (4 == mContentType) {
                LetvDatastatisticsManager.getInstance().sendTopicDetailsComments(
                    BaseCategoryActivity.this,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                        .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? 0 : 1);
            } else if (5 == mContentType) {
                LetvDatastatisticsManager.getInstance().sendCategroryComment(
                    BaseCategoryActivity.this,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                        .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? 0 : 1);
            } else {
                LetvDatastatisticsManager.getInstance().sendCategroryComment(
                    BaseCategoryActivity.this,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                        .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                    LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? 0 : 1);
            }
            // Stops inline playback before opening the detail screen, so the two videos do not
            // play at once.
            if (mCategoryVideoPlayer != null) {
                mCategoryVideoPlayer.stop();
            }
            VideoDetailActivity.launchActivtiy(BaseCategoryActivity.this, videoDetailInfo.getId(), 2);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; any sender of
     * KeysUtil.CLOSE_ACTIVITY_BROAD closes this screen.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(KeysUtil.CLOSE_ACTIVITY_BROAD)) {
                DebugLog.log("lepai", "receiver broad close BaseCategoryActivity....");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        ThemeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.category_layout);
        mRoot = new PublicLoadingLayout(this, R.layout.category_layout_content);
        LinearLayout lless = (LinearLayout) findViewById(R.id.content);
        // -1, -1 are MATCH_PARENT for both width and height.
        lless.addView(mRoot, new LinearLayout.LayoutParams(-1, -1));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Shows the loading state; subclasses are expected to change it once data arrives.
        mRoot.startLoading(true);

        IntentFilter intentFilter = new IntentFilter(KeysUtil.CLOSE_ACTIVITY_BROAD);
        registerReceiver(closeActivityReceiver, intentFilter);

        // findView must run before readParameters, because setTitle writes to mTitleTextView. Both
        // must run before loadDate, which needs the list and the intent values.
        findView();
        readParameters();

        loadDate();
        // mHandler is created only after loadDate returns, and it is the handler given to any
        // player created later.
        initHandler();
        LetvDatastatisticsManager.getInstance().sendTopicDetailsTable(
            this,
            LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
            LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
    }

    /**
     * Builds the main-thread handler that the player posts IS_VIDEO_PLAY_IN_2_MINUTE to.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case IS_VIDEO_PLAY_IN_2_MINUTE:
                        // A playing video needs no action. The mHandler null check stops work
                        // after onDestroy has cleared the field.
                        if (mCategoryVideoPlayer != null && mCategoryVideoPlayer.isVideoPlaying()) {
                            return;
                        }
                        if (mHandler == null) {
                            return;
                        }
                        // A video that is neither playing nor paused is detached from its row, and
                        // a load-failure toast is shown. A paused video stays attached.
                        if (mCategoryVideoPlayer != null && !mCategoryVideoPlayer.isVideoPause()) {
                            mCategoryVideoPlayer.deattatchVideoView();
                            ToastUtil.showMessage(mContext, R.string.video_load_fail);
                        }
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * Looks up the title bar and list views, wires listeners, and adds the footer.
     */
    private void findView() {
        mContext = getApplicationContext();
        mBackLayoutContainer = (RelativeLayout) findViewById(R.id.bottom_back);
        mBackLayout = (ImageView) findViewById(R.id.commonLeftBtn);
        mTitleTextView = (TextView) findViewById(R.id.title);

        mTitleTextView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mJoin = (TextView) findViewById(R.id.commonRightTextBtn);
        ((ImageView) findViewById(R.id.commonRightImageBtn)).setVisibility(View.GONE);
        mJoin.setVisibility(View.VISIBLE);
        mJoin.setText(R.string.join);

        mBackLayout.setOnClickListener(onClickListener);
        mJoin.setOnClickListener(onClickListener);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listView);

        // This lookup replaces the one above; the list is found inside mRoot, and this is the one
        // that is used.
        mPullToRefreshListView = (PullToRefreshListView) mRoot.findViewById(R.id.pull_listView);
        mPullToRefreshListView.setOnRefreshListener(this);

        // Pull gestures are turned off, so the list loads more only through scrolling and the
        // footer retry.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(1);
        mListView.setOnScrollListener(onScrollListener);

        mFooterLayout = new PublicLoadingFooterLayout(this);
        // The footer's retry tap calls loadDate again.
        mFooterLayout.setOnRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDate();
            }
        });
        // The footer is added here, before updateUI sets any adapter, and stays hidden until a
        // subclass shows it.
        mListView.addFooterView(mFooterLayout);

        mFooterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player restarts only when no preview dialog is open. It clears the isStopActivity
        // flag that onPause set and calls the player's restart methods.
        if ((mCategoryVideoPlayer != null) && (PreviewDialog.myDialog == null)) {
            mCategoryVideoPlayer.isStopActivity = false;
            mCategoryVideoPlayer.requestVideoURl(false);
            mCategoryVideoPlayer.check2MinPlayVideo();
        }
    }

    /**
     * Shows or hides the join button and the bottom back container together with one visibility
     * value.
     */
    protected void setJoinVisiable(int visiable) {
        mJoin.setVisibility(visiable);
        mBackLayoutContainer.setVisibility(visiable);
    }

    protected void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Subclass data load. It is called from onCreate, when an idle list nears its end, and from
     * the footer's retry tap, so it may run many times.
     */
    abstract public void loadDate();

    /**
     * Sends the push statistic when input_from is "from_push", then reads contentType, id and
     * title. A missing title is passed to setTitle as null.
     */
    public void readParameters() {
        Intent intent = getIntent();
        String from_push = intent.getStringExtra("input_from");
        if (from_push != null && from_push.equals("from_push")) {
            LetvDatastatisticsManager.getInstance().sendPushBtn(
                this,
                LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) != null ? LoginUtil
                    .getLoginUserInfo(BaseCategoryActivity.this).uid : null,
                LoginUtil.getLoginUserInfo(BaseCategoryActivity.this) == null ? 1 : 0);
        }
        mContentType = intent.getIntExtra("contentType", -1);
        mId = intent.getIntExtra("id", -1);
        mTitle = intent.getStringExtra("title");
        setTitle(mTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowShareDialog = false;
        LoginUtil.showShareDialog = false;
        FrontiaManager.getInstance().activityOnResume(this);
    }

    /**
     * Builds the list header at most once, and only if the description or background URL is
     * non-empty. For example, des "abc" with an empty bgUrl shows only the text.
     */
    protected void initHeadView(String des, String bgUrl) {
        if (mHeadLayout != null) {
            return;
        }

        if ((des == null || des.isEmpty()) && (bgUrl == null || bgUrl.isEmpty())) {
            return;
        }

        mHeadLayout = (LinearLayout) UIs.inflate(this, R.layout.category_head_layout, null);
        mListView.addHeaderView(mHeadLayout);

        if (des != null && !des.isEmpty()) {
            ((TextView) mHeadLayout.findViewById(R.id.headDes)).setVisibility(View.VISIBLE);
            ((TextView) mHeadLayout.findViewById(R.id.headDes)).setText(des);
        }

        if (bgUrl != null && !bgUrl.isEmpty()) {
            ((ImageView) mHeadLayout.findViewById(R.id.bg)).setVisibility(View.VISIBLE);
            LepaiCacheMannager.getInstance().loadImage(bgUrl, ((ImageView) mHeadLayout.findViewById(R.id.bg)));
        }
    }

    /**
     * The first call creates the adapter over mVideoDetailInfos and attaches the row listener.
     * Every call, including the first, then refreshes the adapter with the current list.
     */
    protected void updateUI() {
        if (mCategoryListViewAdapter == null) {
            mCategoryListViewAdapter = new CategoryListViewAdapter(BaseCategoryActivity.this, mVideoDetailInfos);
            mListView.setAdapter(mCategoryListViewAdapter);
            mCategoryListViewAdapter.setOnClickEventListener(onClickEventListener);
        }

        if (mVideoDetailInfos != null && mCategoryListViewAdapter != null) {
            mCategoryListViewAdapter.frash(mVideoDetailInfos);
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void noDateByRefresh() {

    }

    /**
     * Uses the midpoint (top + height) >> 1. For example, top 0 and height 1000 give 500, so rows
     * spanning 0–400 and 400–800 return the second. An empty list returns null, and if no row
     * crosses the midpoint, the last child is returned.
     */
    public View findFirstFullViewInScreen(AbsListView view) {
        View childView = null;
        int childCount = view.getChildCount();

        if (childCount == 0) {
            return childView;
        }

        if (childCount >= 1) {

            for (int i = 0; i < childCount; i++) {
                childView = view.getChildAt(i);
                if ((childView.getTop() <= ((view.getTop() + view.getHeight()) >> 1))
                    && (childView.getBottom() > ((view.getTop() + view.getHeight()) >> 1))) {
                    return childView;
                }
            }
        }

        return childView;
    }

    /**
     * Handles results from the share UI: "voice" sends the voice share and "copy" copies the link,
     * both for mCurrentVideo. Any SSO login result is forwarded only when the Intent has extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            String appName = data.getExtras().getString("appName");
            if (appName != null && appName.equals("voice")) {
                LetvShareUtil.sendShareByVoice(this, requestCode, resultCode, data,
                    String.valueOf(mCurrentVideo.getId()), mCurrentVideo.gettStatus(), mCurrentVideo.getNickName(),
                    mCurrentVideo.getPicUrl(), mCurrentVideo.getPublishTime(), mCurrentVideo.getGender(),
                    mCurrentVideo.getUserIcon(), mCurrentVideo.getVid());
            } else if (appName != null && appName.equals("copy")) {
                LetvShareUtil.copyLink(this, mCurrentVideo.getMiniVideoURL());
            }
            if (LoginUtil.mSsoHandler != null) {
                LoginUtil.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sends the like state to the server; the callback ignores the result, because the row was
     * already updated locally.
     */
    private void praiseRequest(String uid, int vid, String isLike) {
        HttpVideoBeLikeRequest request = new HttpVideoBeLikeRequest(this, new TaskCallBack() {

            @Override
            public void callback(int what, String error, Object t) {
            }
        });
        request.execute(vid, uid, isLike);
    }

    /**
     * Asks the server for the like state. A null result leaves likeState as "", which counts as
     * not liked.
     */
    private void getPraiseState(String uid, int vid) {
        HttpLikeStateRequest request = new HttpLikeStateRequest(this, new TaskCallBack() {

            @Override
            public void callback(int what, String error, Object t) {
                String likeState = "";
                if (t != null) {
                    LikeStateInfo likeStateInfo = (LikeStateInfo) t;
                    likeState = likeStateInfo.getLikeState();
                }
                boolean isState = likeState.equals("1");// 假如相等，则已经赞过了，不能再赞了。
            }
        });
        request.execute(vid, uid);
    }

    /**
     * Pauses the player and sets isStopActivity, which onStart clears, then stops any preview
     * dialog video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCategoryVideoPlayer != null) {
            mCategoryVideoPlayer.pause();
            mCategoryVideoPlayer.isStopActivity = true;
        }
        FrontiaManager.getInstance().activityOnPause(this);
        if (PreviewDialog.myDialog != null) {
            PreviewDialog.stopVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the player's timer while the screen is not visible; onStart calls
        // check2MinPlayVideo again.
        if (mCategoryVideoPlayer != null) {
            mCategoryVideoPlayer.cancelTimerAndTimerTask();
        }
    }

    /**
     * Releases the player, handler, data list and adapter. The header and footer are removed only
     * when all three views exist, so the footer stays when no header was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCategoryVideoPlayer != null) {
            mCategoryVideoPlayer.destroy();
        }

        if (mHandler != null) {
            mHandler = null;
        }

        if (mVideoDetailInfos != null) {
            mVideoDetailInfos.clear();
            mVideoDetailInfos = null;
        }

        if (mCategoryListViewAdapter != null) {
            mCategoryListViewAdapter.release();
            mCategoryListViewAdapter = null;
        }

        if ((mFooterLayout != null) && (mHeadLayout != null) && (mListView != null)) {
            mListView.removeHeaderView(mHeadLayout);
            mListView.removeFooterView(mFooterLayout);
        }

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(closeActivityReceiver);
    }

    /**
     * Fills the list with 30 sample entries that all have id 2086. isLike is set twice, and the
     * second call wins, alternating "0" and "1". For example, i = 3 gives goodNum "503" and isLike
     * "1".
     */
    protected void testData() {
        if (mVideoDetailInfos == null) {
            mVideoDetailInfos = new ArrayList<VideoDetailInfo>();
        }
        for (int i = 0; i < 30; i++) {
            VideoDetailInfo info = new VideoDetailInfo();
            info.setPicUrl("http://img.example/cms/201410/31/baeeff08c2db4ddd819042de93e180a9.jpg");
            info.setDescription("This is a test " + i);
            info.setUserIcon("http://img.example/img/201207/30/tx200.png");
            info.setCreateTime("1416809944");
            info.setCommentNum("10" + i);
            info.setGender(i % 2);
            info.setGoodNum("50" + i);
            info.setIsLike("20" + i);
            info.setPlayNum("1000" + i);
            info.setTopic("#话题" + i);
            info.setId(2086);
            info.setIsLike(i % 2 + "");
            info.setVideoURL("/mnt/sdcard/test.mp4");
            info.setPublishAddr("测试市测试区测试路");
            mVideoDetailInfos.add(info);
        }

        DebugLog.log("lepai", "RecommendFragment:mHomePageInfos num=" + mVideoDetailInfos.size());
    }

    /**
     * AccountManager callback for the login that onPraiseOrNot starts. It reloads user info when
     * login succeeded, then reads the result and prints any cancel, authenticator or IO exception.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> result) {
        if (LoginUtil.isLogin(BaseCategoryActivity.this)) {
            LoginUtil.initUserInfo(this);
        }
        try {
            Bundle bundle = result.getResult();
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
