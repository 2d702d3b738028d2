/*
 * Shows the home recommendation feed as a paged pull-to-refresh list, with a header of the user's
 * local videos shown only while someone is logged in. Every fetch goes through loadDate(int),
 * which allows one request at a time and sends HttpHomeRecommendRequest the page number and
 * lastRequestTime. The reply arrives in myCallBack, which either replaces the list (pull-down) or
 * appends to it, then advances mRequestPageNum and sets the footer and adapter. Refreshes start
 * from onStart, onFragmentSelected, a pull-down gesture, the error-screen retry, the footer retry,
 * or scrolling near the end. mRoot and its views outlive onDestroyView and are reused when the
 * view is created again.
 */
package com.letv.kaka.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.common.upload.impl.UploadManager;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.adapter.HomeListViewAdapter;
import com.letv.kaka.bean.HomePageInfoList;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.parser.HomeRecommendParser;
import com.letv.kaka.http.request.HttpHomeRecommendRequest;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.play.Interface.LogoutCallback;
import com.letv.kaka.receiver.AccountChangeReceiver;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.view.LinearLayoutForHead;
import com.letv.kaka.view.PublicLoadingFooterLayout;
import com.letv.kaka.view.PublicLoadingLayout;
import com.letv.kaka.view.pullrefreshview.PullToRefreshBase;
import com.letv.kaka.view.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 首页推荐
 */
public class RecommendFragment extends BaseTabFragment {
    private final String TAG = RecommendFragment.class.getSimpleName();
    /**
     * The scroll listener loads the next page once the last visible position is within this many
     * rows of the total; with 40 rows, stopping at position 34 or later loads (34 >= 40 - 6).
     */
    private static final int AUTO_LOAD_LIMIT = 6;
    /**
     * Static, so it is created only once, by the first instance that runs findView. Its callback
     * clears the header of that instance.
     */
    public static LogoutListener mLogoutListener;
    /**
     * In the shown code this is only ever reset to false, in onResume.
     */
    public static boolean isShowShareDialog = false;
    private MainActivity mActivity;
    private PullToRefreshListView mPullToRefreshListView;
    private PublicLoadingLayout mRoot;
    private LinearLayoutForHead mHeaderLayout;
    private ListView mListView;
    private PublicLoadingFooterLayout mFooterLayout;
    private HomeListViewAdapter mHomeListViewAdapter;
    /**
     * Feed items; null until the cache or a successful response fills it, and set back to null in
     * onDestroy.
     */
    private ArrayList<HomePageInfoList.HomePageInfo> mHomePageInfos;
    /**
     * Set by a pull-down only when no request is pending. It makes myCallBack replace the list
     * instead of appending, and every callback clears it.
     */
    private boolean isPullDownRefresh = false;
    /**
     * Marks that the first refresh has been started, so onStart starts it only once per instance.
     */
    private boolean mIsRefreshed = false;
    /**
     * Works as the flag for any pending request, not just pull-up: loadDate(int) sets it and
     * myCallBack clears it first, so calls made while a request is pending are dropped.
     */
    private boolean isPullUpRefreshing = false;
    /**
     * Next page to request. It starts at 1, becomes 2 after a pull-down that returns items, and
     * rises by one after each non-empty appended page.
     */
    private int mRequestPageNum = 1;
    /**
     * Sent with every request and replaced by the value in the response or cache; the error-screen
     * retry resets it to 0.
     */
    private long lastRequestTime = 0;
    public AccountChangeReceiver mAccountChangeReceiver;
    private LoginUserInfo mLoginUserInfo;
    private ViewGroup mTopToastLayout;
    private int netType;
    private HashMap<String, Integer> mVideoListState;
    /**
     * True when the fragment was recreated from saved state; it stops onStart from starting the
     * first refresh.
     */
    boolean isRecovered = false;
    /**
     * Tracks whether mHeaderLayout is attached as a list header, so onStart never adds it twice.
     */
    private boolean isAddHeadView = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("lifecycle", "RecommendFragment--->onAttach()");
        // The host must be a MainActivity; any other activity makes this cast throw.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("lifecycle", "RecommendFragment--->onCreate()");
        if (savedInstanceState != null) {
            isRecovered = true;
        }
        // onFragmentSelected measures elapsed time from this moment to decide on an automatic
        // refresh.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("lifecycle", "RecommendFragment--->onCreateView()");
        // Built only once; later onCreateView calls return the same root, which onDestroyView has
        // already detached from its old parent.
        if (mRoot == null) {
            mRoot = new PublicLoadingLayout(mActivity, R.layout.home_recommend_layout);
            findView();
            // Shows the full-screen loading state until a callback calls finish or one of the
            // error states.
            mRoot.startLoading(true);
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("lifecycle", "RecommendFragment--->onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The header is added inside initUploadHeadView before setAdapter runs, which older Android
     * releases require for ListView headers.
     */
    private void findView() {
        mTopToastLayout = (ViewGroup) mRoot.findViewById(R.id.top_toast_layout);
        mPullToRefreshListView = (PullToRefreshListView) mRoot.findViewById(R.id.pull_listView);
        mPullToRefreshListView.setOnRefreshListener(pullOnRefreshListener);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnScrollListener(onScrollListener);
        /* 上传显示区域 */
        initUploadHeadView();
        mFooterLayout = new PublicLoadingFooterLayout(mActivity);
        mFooterLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page that failed, because mRequestPageNum only advances after a
                // successful page.
                loadDate(mRequestPageNum);
            }
        });
        mListView.addFooterView(mFooterLayout);
        // Stays hidden until the first successful response makes it visible.
        mFooterLayout.setVisibility(View.INVISIBLE);
        if (mHomeListViewAdapter == null) {
            // The list may still be null here; updateUI passes the filled list later through
            // frash.
            mHomeListViewAdapter = new HomeListViewAdapter(mActivity, mHomePageInfos);
            mListView.setAdapter(mHomeListViewAdapter);
        }
        if (mLogoutListener == null) {
            mLogoutListener = new LogoutListener();
            mLogoutListener.setOnLogoutListener(new LogoutCallback() {
                @Override
                public void onLogOut() {
                    if (mHeaderLayout != null) {
                        mHeaderLayout.removeAllViews();
                    }
                }
            });
        }
    }

    /**
     * Holds a single LogoutCallback and forwards onLogout to it when one has been set.
     */
    public class LogoutListener {
        public LogoutCallback mLogoutCallback;

        public void onLogout() {
            if (mLogoutCallback != null) {
                mLogoutCallback.onLogOut();
            }
        }

        public void setOnLogoutListener(LogoutCallback l) {
            mLogoutCallback = l;
        }
    }

    /**
     * Walks backwards so that removing an entry does not skip the next one. Long videos are
     * dropped when both paths are set and either file is missing. Other types are dropped when
     * fpath is missing. Each dropped entry is also deleted through VideoInfoBuiness by id and
     * origin.
     */
    private void deleteVertualVideo(ArrayList<VideoInfo> videoInfoList) {
        if (videoInfoList != null && videoInfoList.size() > 0) {
            for (int i = videoInfoList.size() - 1; i >= 0; i--) {
                VideoInfo videoInfo_tem = videoInfoList.get(i);
                if (videoInfo_tem.videoType == VideoInfo.VIDEO_TYPE_LONG) {
                    if (videoInfo_tem.fpath != null && videoInfo_tem.previewPath != null) {
                        File fpath = new File(videoInfo_tem.fpath);
                        File previewPath = new File(videoInfo_tem.previewPath);
                        if (!fpath.exists() || !previewPath.exists()) {
                            VideoInfoBuiness.delete(videoInfo_tem.id, videoInfo_tem.origin);
                            videoInfoList.remove(videoInfo_tem);
                        }
                    }
                } else {
                    File fpath_short = new File(videoInfo_tem.fpath);
                    if (!fpath_short.exists()) {
                        VideoInfoBuiness.delete(videoInfo_tem.id, videoInfo_tem.origin);
                        videoInfoList.remove(videoInfo_tem);
                    }
                }
                Log.i("RecommendFragment", "--->>>doInBackground:mVideoInfoList" + videoInfoList.size());
            }
        }
    }

    @Override
    public void onStart() {
        Log.i("lifecycle", "RecommendFragment--->onStart()");
        super.onStart();
        // Starts the list's refresh state once per instance, but not after restoring from saved
        // state.
        if (!mIsRefreshed && !isRecovered) {
            mIsRefreshed = true;
            mPullToRefreshListView.setRefreshing(false);
        }
        // With no items yet, pull gestures stay off; a successful callback turns on
        // PULL_FROM_START again.
        if (mHomePageInfos == null || mHomePageInfos.size() == 0) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // getInstance is called before the static getter is read; its return value is not used.
        VideoInfoManager.getInstance(mActivity);
        ArrayList<VideoInfo> videoInfos = VideoInfoManager.getmVideoInfoMBeanList();
        /**本地视频 **/
        if (mActivity != null && mActivity.isPublic()) {
            if (videoInfos != null && !videoInfos.isEmpty()) {
                mHeaderLayout.UpdateItems(videoInfos);
            }
            mListView.setSelection(0);
            mActivity.setPublish(false);
        } else if (videoInfos != null && !videoInfos.isEmpty()) {
            mHeaderLayout.UpdateItems(videoInfos);
        } else {
            mHeaderLayout.removeAllViews();
        }

        mLoginUserInfo = LoginUtil.getLoginUserInfo(mActivity);
        // Logged out: clear the list object the manager returned, empty the header and detach it.
        // Logged in: reattach it if it was detached.
        if (mLoginUserInfo == null && mHeaderLayout != null) {
            /**
             * 未登录时移除本地视频列表*
             */
            DebugLog.log("RecommendFragment", "mHeaderLayout be removed!");
            if (videoInfos != null && !videoInfos.isEmpty()) {
                videoInfos.clear();
            }
            mHeaderLayout.removeAllViews();
            mListView.removeHeaderView(mHeaderLayout);
            isAddHeadView = false;
        } else if (mLoginUserInfo != null && mHeaderLayout != null) {
            if (!isAddHeadView) {
                mListView.addHeaderView(mHeaderLayout);
                isAddHeadView = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowShareDialog = false;
        FrontiaManager.getInstance().fragmentOnResume(getActivity());

        // Each entry whose state is 4 is reported to UploadManager with notifyChange(id, 402, 0).
        mVideoListState = VideoInfoManager.getInstance(LepaiApplication.getContext()).getVideoState();
        Iterator<String> iter = mVideoListState.keySet().iterator();
        while (iter.hasNext()) {
            String id = iter.next();
            if (mVideoListState.get(id) == 4) {
                UploadManager.getInStance(LepaiApplication.getContext()).notifyChange(id, 402, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FrontiaManager.getInstance().fragmentOnPause(mActivity);
    }

    /**
     * Attaches the header straight away and fills it from the manager's current list when that
     * list is non-empty.
     */
    private void initUploadHeadView() {
        mHeaderLayout = new LinearLayoutForHead(mActivity);
        mListView.addHeaderView(mHeaderLayout);
        isAddHeadView = true;
        VideoInfoManager.getInstance(mActivity);
        ArrayList<VideoInfo> videoInfos = VideoInfoManager.getmVideoInfoMBeanList();
        if (videoInfos != null && !videoInfos.isEmpty()) {
            mHeaderLayout.UpdateItems(videoInfos);
        }
    }

    /**
     * Runs only while the list is null. It parses the file "recommend" in the app's files
     * directory, restores lastRequestTime and advances mRequestPageNum (1 to 2) so that the next
     * page follows the cached one. Exceptions are printed and ignored.
     */
    private void loadCacheDate() {
        try {
            if (mHomePageInfos == null) {
                String cachejson = FileUtil.readFileContent(mActivity.getFilesDir().getAbsolutePath()
                        + File.separator
                        + "recommend");
                if (!TextUtils.isEmpty(cachejson)) {
                    HomeRecommendParser parser = new HomeRecommendParser("recommend");
                    HomePageInfoList i = (HomePageInfoList) parser.initialParse(cachejson);
                    if (i != null) {
                        lastRequestTime = i.lastRequestTime;
                        mRequestPageNum++;
                        if (mHomePageInfos == null) {
                            mHomePageInfos = new ArrayList<HomePageInfoList.HomePageInfo>();
                        }
                        mHomePageInfos.addAll(i);
                        mRoot.finishLoading();
                        updateUI();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TaskCallBack myCallBack = new TaskCallBack() {

        @Override
        public void callback(int code, String msg, Object object) {
            try {
                // Cleared before anything else, so every outcome, errors included, allows the next
                // load.
                isPullUpRefreshing = false;
                if (code == 0) {
                    HomePageInfoList i = (HomePageInfoList) object;
                    if (i != null) {
                        if (mHomePageInfos == null) {
                            mHomePageInfos = new ArrayList<HomePageInfoList.HomePageInfo>();
                        }
                        if (isPullDownRefresh) {
                            // A count of 0 keeps the current items and only updates
                            // lastRequestTime and the toast. For example, a count of 12 on page 1
                            // is below 30, so the footer is marked as having no more pages.
                            if (i.count != 0) {
                                for (int j = 0; j < i.size(); j++) {
                                    i.get(j).defaultUserIcon = LepaiCacheMannager.getIcon();
                                }
                                if (i.count < 30 && mRequestPageNum == 1) {
                                    mFooterLayout.setNoMore();
                                }
                                mHomePageInfos.clear();
                                mHomePageInfos.addAll(i);
                                mFooterLayout.setVisibility(View.VISIBLE);
                                // Resetting to 1 and then incrementing leaves the next page at 2,
                                // whatever page was loaded before.
                                mRequestPageNum = 1;
                                mRequestPageNum++;
                            }
                            lastRequestTime = i.lastRequestTime;

                            showTopToast(i.count);
                            mFooterLayout.setVisibility(View.VISIBLE);
                        } else {
                            // An empty appended page marks the footer as having no more pages,
                            // which stops scroll loading because the scroll listener checks
                            // isNoMore.
                            if (!i.isEmpty()) {
                                for (int j = 0; j < i.size(); j++) {
                                    i.get(j).defaultUserIcon = LepaiCacheMannager.getIcon();
                                }
                                mHomePageInfos.addAll(i);
                                mFooterLayout.setVisibility(View.VISIBLE);
                                mRequestPageNum++;
                            } else {
                                mFooterLayout.setNoMore();
                            }
                        }
                        // Any successful parse turns pull-down back on and removes the loading
                        // overlay.
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mRoot.finish();
                        updateUI();
                        DebugLog.log("lepai", "mHomePageInfos.size()=" + mHomePageInfos.size());
                    }
                } else if (code == 2) {
                    if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    } else {
                        if (isPullDownRefresh) {
                            mRoot.errorNetworkConnect();
                        } else {
                            mFooterLayout.setNetError();
                        }
                    }
                } else if (code == 3) {
                    if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    } else {
                        if (isPullDownRefresh) {
                            mRoot.errorNoNetwork();
                        } else {
                            mFooterLayout.setNetError();
                        }
                    }
                } else if (code == 1) {
                    if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    } else {
                        if (isPullDownRefresh) {
                            mRoot.errorNetworkConnect();
                        } else {
                            mFooterLayout.setNetError();
                        }
                    }
                }
                // Runs for every code, so the pull-down header always stops spinning once a reply
                // arrives.
                isPullDownRefresh = false;
                mPullToRefreshListView.onRefreshComplete();
            } catch (Exception e) {

            }
        }
    };

    private PublicLoadingLayout.OnRefreshDataListener onRefreshDataListener = new PublicLoadingLayout.OnRefreshDataListener() {
        @Override
        public void onRefreshData() {
            // Does nothing when getNetType returns 0; otherwise it restarts from page 1 with
            // lastRequestTime reset to 0.
            netType = NetWorkTypeUtils.getNetType(mActivity);
            if (netType != 0) {
                mRoot.startLoading(true);
                lastRequestTime = 0;
                loadDate();
            }
        }
    };

    /**
     * Does not set isPullDownRefresh, so when reached from the retry screen the results go through
     * the append branch into the empty list.
     */
    private void loadDate() {
        mHomeListViewAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
        loadDate(1);
    }

    private void loadDate(int pageNum) {
        // If a request is already pending, this call is dropped, along with its page number.
        if (!isPullUpRefreshing) {
            isPullUpRefreshing = true;
            // Clears any no-more or error state on the footer before the new request.
            mFooterLayout.reset();
            HttpHomeRecommendRequest httpHomeRecommendRequest = new HttpHomeRecommendRequest(mActivity, myCallBack);
            httpHomeRecommendRequest.execute(pageNum, lastRequestTime);
        }
    }

    private void updateUI() {
        if (mHomePageInfos != null) {
            mHomeListViewAdapter.frash(mHomePageInfos);
        }
    }

    /**
     * A count of 5 fills the top_toast_message format with 5, while 0 or less shows the no-data
     * text. mHandler hides the banner 3000 ms later.
     */
    private void showTopToast(int num) {
        String topToast;
        if (num > 0) {
            topToast = mActivity.getResources().getString(R.string.top_toast_message);
            ((TextView) mTopToastLayout.findViewById(R.id.top_toast)).setText(String.format(topToast, num));
        } else {
            topToast = mActivity.getResources().getString(R.string.top_toast_refresh_no_data);
            ((TextView) mTopToastLayout.findViewById(R.id.top_toast)).setText(topToast);
        }
        mTopToastLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTopToastLayout.setVisibility(View.GONE);
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> pullOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // If a request is pending, the flag stays false and loadDate drops the call, so the
            // pending reply is handled as before.
            if (!isPullUpRefreshing) {
                isPullDownRefresh = true;
            }
            loadDate();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Asks for the next page. The shown code only ever sets PULL_FROM_START or DISABLED,
            // so this mainly runs if the widget's mode is changed elsewhere.
            loadDate(mRequestPageNum);
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("lifecycle", "RecommendFragment--->onDestroyView()");
        // mRoot is reused by the next onCreateView, so it must leave its old container first or
        // adding it again would fail.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("lifecycle", "RecommendFragment--->onDestroy()");
        // Frees adapter, data and views, so this instance's views cannot be used after this point.
        if (mHomeListViewAdapter != null) {
            mHomeListViewAdapter.release();
            mHomeListViewAdapter = null;
        }
        if (mHomePageInfos != null) {
            mHomePageInfos.clear();
            mHomePageInfos = null;
        }
        if (mRoot != null) {
            mRoot.removeAllViews();
            mRoot = null;
        }
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            mHeaderLayout = null;
        }
        if (mListView != null) {
            mListView.removeHeaderView(mHeaderLayout);
            mListView.removeFooterView(mFooterLayout);
            mListView = null;
        }
    }

    @Override
    public void onFragmentSelected() {
        Log.i("lifecycle", "RecommendFragment--->onFragmentSelected()");
        boolean autoRefresh = false;
        if (mActivity != null) {
            // Auto refresh is due when more time than the preferred interval has passed since
            // mStartTime; a preference of 10 means 600000 ms. The timer restarts when it fires.
            autoRefresh = (System.currentTimeMillis() - mStartTime) > (PreferencesUtil.getHomeRefreshTime(mActivity) * 60 * 1000) ? true : false;
            if (autoRefresh) {
                mStartTime = System.currentTimeMillis();
            }
        }
        // A set recommentTabClick is consumed here and always starts a refresh.
        if (recommentTabClick) {
            recommentTabClick = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.setRefreshing(false);
            }
        } else {
            // When already refreshed and not yet due: with no items, a screen already in error
            // state starts a refresh, and any other screen is switched to the error state with its
            // retry listener.
            if (mIsRefreshed && !autoRefresh) {
                if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                    if (mRoot != null && mRoot.isErrorRefresh) {
                        mIsRefreshed = true;
                        if (mPullToRefreshListView != null) {
                            mPullToRefreshListView.setRefreshing(false);
                        }
                    }
                    if (mRoot != null && !mRoot.isErrorRefresh) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    }
                }
            } else {
                mIsRefreshed = true;
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.setRefreshing(false);
                }
            }
        }
    }

    private void testData() {
        if (mHomePageInfos == null) {
            mHomePageInfos = new ArrayList<HomePageInfoList.HomePageInfo>();
        }
        for (int i = 0; i < 30; i++) {
            HomePageInfoList.HomePageInfo infoList = new HomePageInfoList.HomePageInfo();
            infoList.id = (int) System.currentTimeMillis();
            infoList.cover = "http://images.example/cms/cover.jpg";
            infoList.desc = "This is a test " + i;
            infoList.userIcon = "http://images.example/img/icon.png";
            mHomePageInfos.add(infoList);
        }
        DebugLog.log("lepai", "RecommendFragment:mHomePageInfos num=" + mHomePageInfos.size());
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        // Filled in by onScroll and read when scrolling stops; ListView counts header and footer
        // rows in these totals.
        private int lastItemCount;
        private int totalItemCount;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // near the end of the list: load the next page
                if (lastItemCount >= totalItemCount - AUTO_LOAD_LIMIT) {
                    if (!mFooterLayout.isNoMore()) {
                        loadDate(mRequestPageNum);
                    }
                }
                // Every scroll state sets the busy flag to false; only idle also refreshes the
                // adapter.
                mHomeListViewAdapter.setFlagBusy(false);
                mHomeListViewAdapter.notifyDataSetChanged();
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                mHomeListViewAdapter.setFlagBusy(false);
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mHomeListViewAdapter.setFlagBusy(false);
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.totalItemCount = totalItemCount;
            this.lastItemCount = firstVisibleItem + visibleItemCount;
        }
    };
}
