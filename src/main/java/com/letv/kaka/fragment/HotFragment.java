/*
 * Shows a paged feed in a pull-to-refresh list inside a loading layout, fetching pages through
 * HttpHomeHotRequest and merging each result into mHomePageInfos, which updateUI hands to the
 * adapter. Pulling down requests page 1 and replaces the list. Pulling up, the footer's retry
 * click, or coming to rest within AUTO_LOAD_LIMIT rows of the end requests mRequestPageNum and
 * appends. Every request goes through loadDate(int), whose isPullUpRefreshing flag lets only one
 * run at a time, and the shared callback reads isPullDownRefresh to choose between replacing and
 * appending. findView, called from onCreateView, must run before any load, because the load
 * methods use the footer, list and adapter it creates.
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

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.utils.DebugLog;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.R;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.adapter.HomeListViewAdapter;
import com.letv.kaka.bean.HomePageInfoList;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.http.parser.HomeRecommendParser;
import com.letv.kaka.http.request.HttpHomeHotRequest;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.view.PublicLoadingFooterLayout;
import com.letv.kaka.view.PublicLoadingLayout;
import com.letv.kaka.view.pullrefreshview.PullToRefreshBase;
import com.letv.kaka.view.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Uses mStartTime and hotTabClick, which are not declared here and so are inherited through
 * BaseTabFragment; onFragmentSelected reads and resets both.
 */
public class HotFragment extends BaseTabFragment {

    /**
     * Auto-load margin: if the list has 40 rows and the last visible row count is 34, then 34 >=
     * 40 - 6, so the next page is requested when scrolling stops.
     */
    private static final int AUTO_LOAD_LIMIT = 6;

    private HomeListViewAdapter mHomeListViewAdapter;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Stays null until the first successful response. The adapter is built with whatever value it
     * holds at that moment, and later contents reach it through updateUI.
     */
    private ArrayList<HomePageInfoList.HomePageInfo> mHomePageInfos;

    /**
     * Set only by a pull-down made while no request is running. The callback reads it to choose
     * between replace and append and between layout and footer errors, then clears it.
     */
    private boolean isPullDownRefresh = false;
    private boolean mIsRefreshed = false;

    private PublicLoadingFooterLayout mFooterLayout;

    private PublicLoadingLayout mRoot;

    private ViewGroup mTopToastLayout;

    /**
     * Set in loadDate(int) before every request and cleared first thing in the callback, so it
     * marks any request in flight, not only pull-up ones.
     */
    private boolean isPullUpRefreshing = false;

    private ListView mListView;

    /**
     * Next page for an append. It starts at 1, goes up by one for each non-empty appended page,
     * and becomes 2 after a refresh that returns items.
     */
    private int mRequestPageNum = 1;

    private MainActivity mActivity;
    private int netType;
    /**
     * Sent with every request. It is replaced from the response on a pull-down refresh and zeroed
     * before an error-layout retry.
     */
    private long lastRequestTime;

    /**
     * Code 0 with a non-null result updates the list. For codes 1, 2 and 3 with no items shown,
     * the whole layout switches to its retry state. With items already shown, a failed pull-down
     * shows a layout error (errorNoNetwork for 3, errorNetworkConnect for 1 and 2), and a failed
     * page load marks the footer for retry.
     */
    private TaskCallBack myTaskCallBack = new TaskCallBack() {
        @Override
        public void callback(int code, String msg, Object object) {

            try {
                // Cleared before anything else so that the next load can start whatever branch
                // follows.
                isPullUpRefreshing = false;

                if (code == 0) {

                    HomePageInfoList info = (HomePageInfoList) object;

                    if (info != null) {

                        if(mHomePageInfos == null){
                            mHomePageInfos = new ArrayList();
                        }

                        if (isPullDownRefresh) {

                            lastRequestTime = info.lastRequestTime;

                            /*刷新*/
                            showTopToast(info.count);

                            if (info.count < 30 && mRequestPageNum == 1) {
                                mFooterLayout.setNoMore();
                            }
                            // A count of 0 leaves the current items on screen; only the top toast
                            // reports it.
                            if (info.count != 0) {
                                for (int i=0; i < info.size(); i++) {
                                    info.get(i).defaultUserIcon = LepaiCacheMannager.getIcon();
                                }
                                mHomePageInfos.clear();
                                mHomePageInfos.addAll(info);

                                // Because the refresh just loaded page 1, the next append asks for
                                // page 2.
                                mRequestPageNum = 1;
                                mRequestPageNum++;

                                mFooterLayout.setVisibility(View.VISIBLE);
                            }

                            mFooterLayout.setVisibility(View.VISIBLE);
                        } else {

                            if(!info.isEmpty()){
                                for (int i=0;i<info.size();i++) {
                                    info.get(i).defaultUserIcon = LepaiCacheMannager.getIcon();
                                }
                                mHomePageInfos.addAll(info);
                                mRequestPageNum++;

                                mFooterLayout.setVisibility(View.VISIBLE);

                            }else {
                                // An empty appended page ends paging, and the scroll listener then
                                // stops auto-loading.
                                mFooterLayout.setNoMore();
                            }

                        }

                        // Restores pull-down after onFragmentSelected may have set the mode to
                        // DISABLED while the list was empty.
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mRoot.finish();
                        updateUI();
                        DebugLog.log("lepai", "mHomePageInfos.size()="+mHomePageInfos.size());
                    }

                } else if (code == 2) {

                    if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    } else {
                        if(isPullDownRefresh){
                            mRoot.errorNetworkConnect();
                        }else {
                            mFooterLayout.setNetError();
                        }
                    }
                } else if (code == 3) {
                    if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    }else{
                        if(isPullDownRefresh){
                            mRoot.errorNoNetwork();
                        }else {
                            mFooterLayout.setNetError();
                        }
                    }
                } else if (code == 1) {

                    if (mHomePageInfos == null ||  mHomePageInfos.isEmpty()) {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    } else {
                        if(isPullDownRefresh){
                            mRoot.errorNetworkConnect();
                        }else {
                            mFooterLayout.setNetError();
                        }
                    }
                }
                // Reset after every outcome, so a later callback appends unless another pull-down
                // sets the flag again.
                isPullDownRefresh = false;
                mPullToRefreshListView.onRefreshComplete();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Retry from the full-layout error state. This listener is only installed while the list is
     * null or empty, so page 1 is requested with lastRequestTime 0, and the append path of the
     * callback acts as a fresh load. Nothing happens when getNetType returns 0.
     */
    private PublicLoadingLayout.OnRefreshDataListener onRefreshDataListener = new PublicLoadingLayout.OnRefreshDataListener() {
        @Override
        public void onRefreshData() {
            netType = NetWorkTypeUtils.getNetType(mActivity);
            if(netType != 0){
                mRoot.startLoading(true);
                lastRequestTime = 0;
                loadDate();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> pullOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down while a request is running leaves the flag unset. The loadDate(1) call
            // below is then dropped by the guard, after the list has already been redrawn and
            // scrolled to the top.
            if (!isPullUpRefreshing) {
                isPullDownRefresh = true;
            }
          loadDate();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadDate(mRequestPageNum);
        }
    };
    /**
     * Any message hides the top toast; showTopToast posts one 3000 ms after showing it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTopToastLayout.setVisibility(View.GONE);
        };
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        private int totalItemCount;
        private int lastItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                // Checked only when scrolling stops, using the counts saved by onScroll, so a
                // fling does not fire a request on every frame.
                if (lastItemCount >= totalItemCount - AUTO_LOAD_LIMIT) {
                    if(!mFooterLayout.isNoMore()){
                        loadDate(mRequestPageNum);
                    }
                }

                // The adapter's busy flag is cleared in all three states, but the rows are redrawn
                // only once scrolling is idle.
                mHomeListViewAdapter.setFlagBusy(false);
                mHomeListViewAdapter.notifyDataSetChanged();
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mHomeListViewAdapter.setFlagBusy(false);
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                mHomeListViewAdapter.setFlagBusy(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            this.totalItemCount = totalItemCount;
            // Position just past the last visible row: with firstVisibleItem 30 and 5 rows
            // visible, this gives 35.
            lastItemCount = firstVisibleItem + visibleItemCount;
        }
    };


    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("devtrace","HotFragment--->onAttach()");
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity =(MainActivity) activity;

    }

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("devtrace", "HotFragment--->onCreate()");
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("devtrace", "HotFragment--->onCreateView()");
        // mRoot is built once and reused when the view is recreated. onDestroyView detaches it
        // from its old parent so it can be returned here again, and findView and the initial
        // loading state run only on the first call.
        if (mRoot == null) {
            mRoot = new PublicLoadingLayout(mActivity, R.layout.home_hot_layout);
            findView();
            mRoot.startLoading(true);
        }

        return mRoot;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("devtrace", "HotFragment--->onViewCreated()");
    }

    private void findView() {
        mTopToastLayout = (ViewGroup) mRoot.findViewById(R.id.top_toast_layout);
        mPullToRefreshListView = (PullToRefreshListView) mRoot.findViewById(R.id.pull_listView);
        mPullToRefreshListView.setOnRefreshListener(pullOnRefreshListener);

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnScrollListener(onScrollListener);

        mFooterLayout = new PublicLoadingFooterLayout(mActivity);
        // Retry repeats the page that failed, since mRequestPageNum only goes up on success.
        mFooterLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate(mRequestPageNum);
            }
        });
        mListView.addFooterView(mFooterLayout);
        // Hidden until a successful response makes it visible.
        mFooterLayout.setVisibility(View.INVISIBLE);

        // Created once with the list as it stands; mHomePageInfos may still be null at this point.
        if (mHomeListViewAdapter == null) {
            mHomeListViewAdapter = new HomeListViewAdapter(mActivity,mHomePageInfos);
            mListView.setAdapter(mHomeListViewAdapter);
        }

    }

    @Override
    public void onStart() {
        Log.i("devtrace", "HotFragment--->onStart()");
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        FrontiaManager.getInstance().fragmentOnResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        FrontiaManager.getInstance().fragmentOnPause(mActivity);
    }

    private void loadCacheDate() {
        try {

            if(mHomePageInfos == null){

                String cachejson = FileUtil
                        .readFileContent(mActivity.getFilesDir()
                                .getAbsolutePath() + File.separator + "hot");

                if (!TextUtils.isEmpty(cachejson)) {
                    HomePageInfoList list = (HomePageInfoList) new HomeRecommendParser("hot")
                            .initialParse(cachejson);

                    for(int i =0;i<list.size();i++){
                        list.get(i).defaultUserIcon = LepaiCacheMannager.getIcon();
                    }

                    if (list != null) {

                        lastRequestTime = list.lastRequestTime;
                        mRequestPageNum++;

                        if(mHomePageInfos == null){
                            mHomePageInfos = new ArrayList();
                        }

                        mHomePageInfos.addAll(list);
                        mRoot.finishLoading();
                        updateUI();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh entry point: redraws the list and jumps to the top before asking for page 1.
     */
    private void loadDate() {
        mHomeListViewAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
        loadDate(1);
    }

    /**
     * When a request is already in flight the call is dropped silently, so a caller cannot queue a
     * second page.
     */
    private void loadDate(int pageNum) {
        if (!isPullUpRefreshing) {
            isPullUpRefreshing = true;
            // Resets the footer before each request, clearing a previous no-more or net-error
            // mark.
            mFooterLayout.reset();
            HttpHomeHotRequest httpHomeHotRequest = new HttpHomeHotRequest(mActivity,myTaskCallBack);
            httpHomeHotRequest.execute(pageNum,lastRequestTime);
        }
    }

    /**
     * The adapter is null after onDestroy, so updates that arrive later are ignored.
     */
    private void updateUI() {
        if (mHomeListViewAdapter != null) {
            mHomeListViewAdapter.frash(mHomePageInfos);
        }
    }

    /**
     * A count above 0 fills the count into the formatted message; 0 or less shows the no-data
     * text. Either way the toast is hidden again after 3000 ms.
     */
    private void showTopToast(int num){
        if(num > 0){
            String topToast = mActivity.getResources().getString(R.string.top_toast_message);
            ((TextView) mTopToastLayout.findViewById(R.id.top_toast)).setText(String.format(topToast, num));
        }else{
            String topToast = mActivity.getResources().getString(R.string.top_toast_refresh_no_data);
            ((TextView) mTopToastLayout.findViewById(R.id.top_toast)).setText(topToast);
        }
        mTopToastLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("devtrace", "HotFragment--->onDestroy()");
        if(mRoot!=null){
            // Android refuses to add a view that still has a parent, so mRoot is removed here so
            // that onCreateView can return it again.
            ViewGroup vg = (ViewGroup) mRoot.getParent();
            if(vg!=null){
                vg.removeView(mRoot);
            }
        }
    }

    /**
     * Called when the fragment is no longer in use. This is called after
     * {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        // Releases the adapter and drops the list and views. A later onCreateView then finds mRoot
        // null and builds everything again.
        super.onDestroy();
        Log.i("devtrace", "HotFragment--->onDestroy()");
        if(mHomeListViewAdapter!=null){
            mHomeListViewAdapter.release();
            mHomeListViewAdapter = null;
        }

        if(mHomePageInfos!=null){
            mHomePageInfos.clear();
            mHomePageInfos=null;
        }

        if(mRoot!=null){
            mRoot.removeAllViews();
            mRoot = null;
        }

        if(mListView!=null){
            mListView.removeFooterView(mFooterLayout);
            mListView=null;
        }
    }

    @Override
    public void onFragmentSelected() {
        Log.i("devtrace", "HotFragment--->onFragmentSelected()");
        long now = System.currentTimeMillis();
        boolean isOverOneHour = false;
        if(mActivity!=null){
            // The stored refresh time is in minutes. For example, 60 gives 60 * 60 * 1000 =
            // 3,600,000 ms, and a longer gap since mStartTime counts as over the interval and
            // restarts the timer.
            if((now-mStartTime) > PreferencesUtil.getHomeRefreshTime(mActivity)*60*1000){
                isOverOneHour=true;
            }else{
                isOverOneHour=false;
            }
            if(isOverOneHour){  // 超过设定的刷新间隔，重新计时
                mStartTime = System.currentTimeMillis();
            }

        }

        // A tab click is handled once: the flag is cleared, and the method returns before the
        // interval logic below.
        if(hotTabClick){
            hotTabClick = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.setRefreshing(false);
                if (mHomePageInfos== null || mHomePageInfos.size() == 0) {
                    // Pulling is disabled while there is nothing to show; a successful callback
                    // sets it back to PULL_FROM_START.
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            return;
        }

            // Already refreshed and still within the interval: this branch only acts when the list
            // is empty, putting the layout in its retry state unless it is already showing it.
            if(mIsRefreshed && !isOverOneHour){
                if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
                    if (mRoot != null&&mRoot.isErrorRefresh) {
                        mIsRefreshed = true;
                        if (mPullToRefreshListView != null) {
                            mPullToRefreshListView.setRefreshing(false);
                            if (mHomePageInfos == null || mHomePageInfos.size() == 0) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    }
                    if(mRoot!=null&&!mRoot.isErrorRefresh){
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    }
                }
            }else{
                // Reached on the first selection or once the interval has passed. Setting
                // mIsRefreshed sends later selections within the interval to the branch above.
                mIsRefreshed = true;
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.setRefreshing(false);
                    if (mHomePageInfos== null || mHomePageInfos.size() == 0) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }


    }

    private void testData(){
        mHomePageInfos = new ArrayList<HomePageInfoList.HomePageInfo>();
        for(int i =0;i<50;i++){
            HomePageInfoList.HomePageInfo info = new HomePageInfoList.HomePageInfo();
            info.id = (int)System.currentTimeMillis();
            info.cover = "http://img.cdn.example/cms/201410/31/baeeff08c2db4ddd819042de93e180a9.jpg";
            info.desc = "This is a test "+i;
            info.userIcon = "http://img.cdn.example/img/201207/30/tx200.png";
            mHomePageInfos.add(info);
        }
    }
}
