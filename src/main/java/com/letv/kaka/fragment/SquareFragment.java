/*
 * Shows the square tab: a pull-to-refresh list of talk blocks with a footer of clickable labels.
 * On the first view creation it shows cached talk and label data read from the app's files
 * directory. After that, loadDate sends a talk request and a label request. Their callbacks
 * regroup the talks into blocks through convert and rebuild the label footer. mTalkBlocks, mLabels
 * and the adapter are shared by the cache, network and selection paths, and the lastRequestTime
 * from each accepted talk list goes out with the next talk request. onFragmentSelected uses a
 * tab-click flag and an elapsed-time threshold to choose between starting a pull refresh and only
 * showing the retry page.
 */
package com.letv.kaka.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.R;
import com.letv.kaka.activity.LabelCategoryActivity;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.adapter.HomeSquareListViewAdapter;
import com.letv.kaka.bean.LabelList;
import com.letv.kaka.bean.TalkBlock;
import com.letv.kaka.bean.TalkInfoList;
import com.letv.kaka.bean.TalkInfoList.TalkInfo;
import com.letv.kaka.http.parser.HomeSquareLabelParser;
import com.letv.kaka.http.parser.HomeSquareTalkParser;
import com.letv.kaka.http.request.HttpHomeSquareLabelRequest;
import com.letv.kaka.http.request.HttpHomeSquareTalkRequest;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.view.FlowLayout;
import com.letv.kaka.view.PublicLoadingLayout;
import com.letv.kaka.view.pullrefreshview.PullToRefreshBase;
import com.letv.kaka.view.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

public class SquareFragment extends BaseTabFragment {

    /**
     * Set in onAttach by casting the host activity, so attaching to any activity other than
     * MainActivity throws ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Loading layout that wraps the whole page; it is built once in onCreateView and reused when
     * the view is recreated, until onDestroy sets it to null.
     */
    private PublicLoadingLayout mRoot;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    /**
     * Block list handed to the adapter; convert refills this same list in place rather than
     * replacing it.
     */
    private ArrayList<TalkBlock> mTalkBlocks;
    private HomeSquareListViewAdapter mHomeSquareListViewAdapter;
    private ArrayList<LabelList.Label> mLabels;
    private ViewGroup mLabelsLayout;
    /**
     * Taken from the last talk list that passed the size check (cache or network) and passed to
     * the next HttpHomeSquareTalkRequest.
     */
    private long lastRequestTime;
    /**
     * Becomes true once onFragmentSelected has triggered a refresh, so later selections within the
     * refresh interval skip the automatic pull.
     */
    private boolean mIsRefreshed = false;
    private ViewGroup mTopToastLayout;
    // Hides the top toast after its display delay
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mTopToastLayout.setVisibility(View.GONE);
        };
    };
    private int netType;
    /**
     * Handles the talk response; states 1 and 2 are treated the same way, and state 3 differs only
     * in calling errorNoNetwork.
     */
    private TaskCallBack talkTaskCallBack = new TaskCallBack() {
        public void callback(int state, String message, Object bean) {
            try {
                if (state == 0) {
                    TalkInfoList mTalkInfoList = (TalkInfoList) bean;
                    // convert lays out at least 8 talks; a shorter list counts as no data.
                    if (null != mTalkInfoList && mTalkInfoList.size() >= 8) {
                        lastRequestTime = mTalkInfoList.lastRequestTime;
                        convert(mTalkInfoList);
                        mRoot.finish();
                        ((TextView) mTopToastLayout.findViewById(R.id.top_toast)).setText(mActivity.getResources().getString(R.string.square_load_complete));
                        mTopToastLayout.setVisibility(View.VISIBLE);
                        // Message 0 reaches mHandler after 3000 ms and hides the toast; every path
                        // that shows the toast schedules this message.
                        mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
                        updateUI();
                    } else {
                        ((TextView) mTopToastLayout.findViewById(R.id.top_toast)).setText(mActivity.getResources().getString(R.string.square_no_data));
                        mTopToastLayout.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
                        // Existing content is kept when a refresh returns too little data; the
                        // full retry page appears only when nothing is on screen yet.
                        if (mTalkBlocks == null || mTalkBlocks.isEmpty()) {
                            mRoot.errorRefresh();
                            mRoot.setOnRefreshDataListener(onRefreshDataListener);
                        }
                    }
                    // Re-enables pulling after any state 0 response, undoing the DISABLED mode
                    // that onFragmentSelected sets while talks or labels are empty.
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (state == 2) {
                    // With content already shown, the list stays and only errorNetworkConnect is
                    // called; with no content, the retry page with onRefreshDataListener replaces
                    // it.
                    if (mTalkBlocks != null && !mTalkBlocks.isEmpty()) {
                        mRoot.errorNetworkConnect();
                    } else {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    }
                } else if (state == 3) {
                    if (mTalkBlocks != null && !mTalkBlocks.isEmpty()) {
                        mRoot.errorNoNetwork();
                    } else {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    }
                } else if (state == 1) {
                    if (mTalkBlocks != null && !mTalkBlocks.isEmpty()) {
                        mRoot.errorNetworkConnect();
                    } else {
                        mRoot.errorRefresh();
                        mRoot.setOnRefreshDataListener(onRefreshDataListener);
                    }
                }
                // Runs for every state so the pull header leaves its refreshing state whatever the
                // result.
                mPullToRefreshListView.onRefreshComplete();
            } catch (Exception e) {

            }
        }
    };
    /**
     * Handles the label response: on success it replaces mLabels and rebuilds the footer; states 1
     * and 2 call errorNetworkConnect and state 3 changes nothing.
     */
    private TaskCallBack labelTaskCallBack = new TaskCallBack() {
        @Override
        public void callback(int state, String message, Object bean) {
            try {
                if (state == 0) {
                    mLabels = (LabelList) bean;
                    buildLabelUI();
                } else if (state == 2) {
                    mRoot.errorNetworkConnect();
                } else if (state != 3 && state == 1) {
                    mRoot.errorNetworkConnect();
                }
            } catch (Exception e) {

            }
        }
    };
    
    /**
     * Retry action for the error page; with a net type of 0 nothing happens and the error page
     * stays.
     */
    private PublicLoadingLayout.OnRefreshDataListener onRefreshDataListener = new PublicLoadingLayout.OnRefreshDataListener() {

        @Override
        public void onRefreshData() {
            netType = NetWorkTypeUtils.getNetType(mActivity);
            if (netType != 0) {
                mRoot.startLoading(true);
                loadDate();
            }
        }
    };
  
    /**
     * Both pull directions issue the same pair of requests through loadDate.
     */
    private PullToRefreshBase.OnRefreshListener2 pullOnRefreshListener =
            new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    loadDate();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    loadDate();
                }
            };

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("squarelog", "SquareFragment--->" + "onAttach()");
        this.mActivity = (MainActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("squarelog", "SquareFragment--->" + "onCreateView()");
        // The first call builds the layout, shows the loading state and tries the cache; later
        // calls return the same mRoot, which onDestroyView has already detached from its old
        // parent.
        if (mRoot == null) {
            mRoot = new PublicLoadingLayout(mActivity, R.layout.home_square_layout);
            findView();
            mRoot.startLoading(true);
            loadCacheDate();
        }
        return mRoot;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("squarelog", "SquareFragment--->" + "onViewCreated()");
    }

    private void findView() {
        mPullToRefreshListView = (PullToRefreshListView) mRoot.findViewById(R.id.pull_listView);
        mPullToRefreshListView.setOnRefreshListener(pullOnRefreshListener);
        mListView = mPullToRefreshListView.getRefreshableView();
        mTopToastLayout = (ViewGroup) mRoot.findViewById(R.id.top_toast_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("squarelog", "SquareFragment--->" + "onStart()");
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

    /**
     * Reads the "squaretalk" file and shows it only when it parses to 8 or more talks. Labels from
     * "squarelabel" are loaded only inside that branch, so a missing or short talk cache also
     * leaves the label footer unbuilt. On failure the page stays in the loading state started by
     * onCreateView.
     */
    private void loadCacheDate() {
        try {
            String talkCacheContent = FileUtil.readFileContent(mActivity.getFilesDir().getAbsolutePath() + File.separator
                    + "squaretalk");
            if (!TextUtils.isEmpty(talkCacheContent)) {
                TalkInfoList mTalkInfoList = (TalkInfoList) new HomeSquareTalkParser("squaretalk")
                        .initialParse(talkCacheContent);
                if (null != mTalkInfoList && mTalkInfoList.size() >= 8) {
                    lastRequestTime = mTalkInfoList.lastRequestTime;
                    convert(mTalkInfoList);
                    mRoot.finishLoading();
                    updateUI();
                    String labelCacheContent = FileUtil.readFileContent(mActivity.getFilesDir().getAbsolutePath()
                            + File.separator
                            + "squarelabel");
                    if (!TextUtils.isEmpty(labelCacheContent)) {
                        mLabels = (LabelList) new HomeSquareLabelParser("squarelabel")
                                .initialParse(labelCacheContent);
                        buildLabelUI();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets up the adapter if needed and scrolls to the top before firing the talk request with
     * lastRequestTime and the label request with -1; results arrive through talkTaskCallBack and
     * labelTaskCallBack.
     */
    private void loadDate() {
        // mTalkBlocks may still be null here when neither cache nor network has filled it.
        if (mHomeSquareListViewAdapter == null) {
            mHomeSquareListViewAdapter = new HomeSquareListViewAdapter(mActivity, mTalkBlocks);
            mListView.setAdapter(mHomeSquareListViewAdapter);
        }
        mHomeSquareListViewAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
        HttpHomeSquareTalkRequest httpHomeSquareTalkRequest = new HttpHomeSquareTalkRequest(mActivity, talkTaskCallBack);
        httpHomeSquareTalkRequest.execute(lastRequestTime);
        HttpHomeSquareLabelRequest httpHomeSquareLabelRequest = new HttpHomeSquareLabelRequest(mActivity, labelTaskCallBack);
        httpHomeSquareLabelRequest.execute(-1);
    }    
    
    /**
     * Removes the previous footer and inflates a new one on each call, so repeated label responses
     * never stack footers.
     */
    private void buildLabelUI() {
        mListView.removeFooterView(mLabelsLayout);
        mLabelsLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.label_layout, null);
        mLabelsLayout.setClickable(false);
        FlowLayout fl = (FlowLayout) mLabelsLayout.findViewById(R.id.flowlayout);
        fl.removeAllViews();
        if (mLabels != null) {
            for (int i = 0; i < mLabels.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tag = new TextView(mActivity);
                // ThemeUtils picks one entry from each two-element array, giving the label text
                // color and background for the current theme.
                tag.setTextColor(ThemeUtils.getColor(new int[] { Color.parseColor("#888888"), Color.parseColor("#8990a2") }));
                tag.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.tag_add_selector,
                        R.drawable.tag_add_black_selector }));
                // The visible text wraps the trimmed name in '#', while the view tag holds the
                // bare trimmed name and the view id holds the label id; the click handler reads
                // both back from the view.
                tag.setText("#" + mLabels.get(i).name.trim() + "#");
                tag.setTag(mLabels.get(i).name.trim());
                tag.setId(mLabels.get(i).id);
                tag.setTextSize(14);
                int paddingLeft = (int) mActivity.getResources().getDimension(R.dimen.tag_padding);
                int paddingRight = (int) mActivity.getResources().getDimension(R.dimen.tag_padding);
                tag.setPadding(paddingLeft, 0, paddingRight, 0);
                tag.setGravity(Gravity.CENTER_VERTICAL);
                tag.setLayoutParams(lp);
                fl.addView(tag);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelCategoryActivity.launch(mActivity, v.getId(), String.valueOf(v.getTag()));
                    }
                });
            }
        }
        mListView.addFooterView(mLabelsLayout);
    }
    
    /**
     * Builds the adapter on first use, then hands it the current block list through frash.
     */
    private void updateUI() {
        if (mHomeSquareListViewAdapter == null) {
            mHomeSquareListViewAdapter = new HomeSquareListViewAdapter(mActivity, mTalkBlocks);
            mListView.setAdapter(mHomeSquareListViewAdapter);
        }
        if (mHomeSquareListViewAdapter != null) {
            mHomeSquareListViewAdapter.frash(mTalkBlocks);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("squarelog", "SquareFragment--->" + "onDestroyView()");
        // Detaching the retained mRoot from its old container lets the next onCreateView return it
        // without it still having a parent.
        if (mRoot != null && ((ViewGroup) mRoot.getParent()) != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    /**
     * Releases the adapter and clears the block list and root view so a later onCreateView builds
     * everything again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("squarelog", "SquareFragment--->" + "onDestroy()");
        if (mHomeSquareListViewAdapter != null) {
            mHomeSquareListViewAdapter.release();
            mHomeSquareListViewAdapter = null;
        }
        if (mTalkBlocks != null) {
            mTalkBlocks.clear();
            mTalkBlocks = null;
        }
        if (mRoot != null) {
            mRoot.removeAllViews();
            mRoot = null;
        }
    }
    
    // Groups the talk list into display blocks: 1 full, 3 half, 1 full, 3 normal, and 3 more full when 11 talks
    private void convert(ArrayList<TalkInfo> mTalkInfoList) {
        // Clearing instead of reallocating keeps the list object that the adapter already holds.
        if (mTalkBlocks == null) {
            mTalkBlocks = new ArrayList<TalkBlock>();
        }
        mTalkBlocks.clear();
        TalkBlock mTalkBlock = new TalkBlock();
        mTalkBlock.style = 6;
        mTalkBlock.talks = new ArrayList<TalkInfo>();
        TalkInfo mTalkInfo = mTalkInfoList.get(0);
        mTalkBlock.talks.add(mTalkInfo);
        mTalkBlocks.add(mTalkBlock);

        TalkBlock mTalkBlock1 = new TalkBlock();
        mTalkBlock1.style = 4;
        mTalkBlock1.talks = new ArrayList<TalkInfoList.TalkInfo>();
        for (int i = 1; i < 1 + 3; i++) {
            TalkInfo mTalkInfo1 = mTalkInfoList.get(i);
            mTalkBlock1.talks.add(mTalkInfo1);
        }
        mTalkBlocks.add(mTalkBlock1);

        TalkBlock mTalkBlock2 = new TalkBlock();
        mTalkBlock2.style = 6;
        mTalkBlock2.talks = new ArrayList<TalkInfoList.TalkInfo>();
        TalkInfo mTalkInfo2 = mTalkInfoList.get(4);
        mTalkBlock2.talks.add(mTalkInfo2);
        mTalkBlocks.add(mTalkBlock2);

        TalkBlock mTalkBlock3 = new TalkBlock();
        mTalkBlock3.style = 5;
        mTalkBlock3.talks = new ArrayList<TalkInfoList.TalkInfo>();
        for (int i = 5; i < 5 + 3; i++) {
            TalkInfo mTalkInfo3 = mTalkInfoList.get(i);
            mTalkBlock3.talks.add(mTalkInfo3);
        }
        mTalkBlocks.add(mTalkBlock3);
        // Only a size of exactly 11 adds the trailing blocks; they use indexes 8, 9 and 10.
        if (mTalkInfoList.size() == 11) {
            TalkBlock mTalkBlock4 = new TalkBlock();
            mTalkBlock4.style = 6;
            mTalkBlock4.talks = new ArrayList<TalkInfoList.TalkInfo>();
            TalkInfo mTalkInfo4 = mTalkInfoList.get(8);
            mTalkBlock4.talks.add(mTalkInfo4);
            mTalkBlocks.add(mTalkBlock4);

            TalkBlock mTalkBlock5 = new TalkBlock();
            mTalkBlock5.style = 6;
            mTalkBlock5.talks = new ArrayList<TalkInfoList.TalkInfo>();
            TalkInfo mTalkInfo5 = mTalkInfoList.get(9);
            mTalkBlock5.talks.add(mTalkInfo5);
            mTalkBlocks.add(mTalkBlock5);

            TalkBlock mTalkBlock6 = new TalkBlock();
            mTalkBlock6.style = 6;
            mTalkBlock6.talks = new ArrayList<TalkInfoList.TalkInfo>();
            TalkInfo mTalkInfo6 = mTalkInfoList.get(10);
            mTalkBlock6.talks.add(mTalkInfo6);
            mTalkBlocks.add(mTalkBlock6);
        }

    }

    /**
     * Fills mTalkBlocks with fixed sample blocks of styles 6, 4, 5 and 1, and fills mLabels with
     * ten generated labels; it does not call updateUI or buildLabelUI.
     */
    private void testData() {
        mTalkBlocks = new ArrayList<TalkBlock>();
        TalkBlock mTalkBlock = new TalkBlock();
        mTalkBlock.style = 6;
        mTalkBlock.talks = new ArrayList<TalkInfo>();
        TalkInfo mTalkInfo = new TalkInfo();
        mTalkInfo.id = (int) System.currentTimeMillis();
        mTalkInfo.picUrl = "http://images.example/cms/201410/31/baeeff08c2db4ddd819042de93e180a9.jpg";
        mTalkInfo.title = "测试";
        mTalkBlock.talks.add(mTalkInfo);
        mTalkBlocks.add(mTalkBlock);
        TalkBlock mTalkBlock1 = new TalkBlock();
        mTalkBlock1.style = 4;
        mTalkBlock1.talks = new ArrayList<TalkInfoList.TalkInfo>();
        for (int i = 1; i < 1 + 3; i++) {
            TalkInfo mTalkInfo1 = new TalkInfo();
            mTalkInfo1.id = (int) System.currentTimeMillis();
            mTalkInfo1.picUrl = "http://images.example/cms/201410/31/baeeff08c2db4ddd819042de93e180a9.jpg";
            mTalkInfo1.title = "测试";
            mTalkBlock1.talks.add(mTalkInfo1);
        }
        mTalkBlocks.add(mTalkBlock1);
        TalkBlock mTalkBlock3 = new TalkBlock();
        mTalkBlock3.style = 5;
        mTalkBlock3.talks = new ArrayList<TalkInfoList.TalkInfo>();
        for (int i = 5; i < 5 + 3; i++) {
            TalkInfo mTalkInfo3 = new TalkInfo();
            mTalkInfo3.id = (int) System.currentTimeMillis();
            mTalkInfo3.picUrl = "http://images.example/cms/201410/31/baeeff08c2db4ddd819042de93e180a9.jpg";
            mTalkInfo3.title = "测试";
            mTalkBlock3.talks.add(mTalkInfo3);
        }
        mTalkBlocks.add(mTalkBlock3);
        TalkBlock mTalkBlock4 = new TalkBlock();
        mTalkBlock4.style = 1;
        mTalkBlock4.talks = new ArrayList<TalkInfoList.TalkInfo>();
        for (int i = 5; i < 5 + 2; i++) {
            TalkInfo mTalkInfo3 = new TalkInfo();
            mTalkInfo3.id = (int) System.currentTimeMillis();
            mTalkInfo3.picUrl = "http://images.example/cms/201410/31/baeeff08c2db4ddd819042de93e180a9.jpg";
            mTalkInfo3.title = "测试";
            mTalkBlock4.talks.add(mTalkInfo3);
        }
        mTalkBlocks.add(mTalkBlock4);
        mLabels = new ArrayList<LabelList.Label>();
        for (int i = 0; i < 10; i++) {
            LabelList.Label label = new LabelList.Label();
            label.id = i;
            label.name = "test[" + i + "]";
            mLabels.add(label);
        }
    }

    /**
     * Called when the tab is shown. autoRefresh is true when more than the preference value in
     * minutes has passed since mStartTime; with a value of 5, that is 300000 ms. It stays false
     * when mActivity is null.
     */
    public void onFragmentSelected() {
        Log.i("squarelog", "SquareFragment--->" + "onFragmentSelected()");
        boolean autoRefresh = false;
        if(mActivity != null){
           if((System.currentTimeMillis() - mStartTime) > PreferencesUtil.getHomeRefreshTime(mActivity) * 60 * 1000){
              autoRefresh = true;
           } else {
              autoRefresh = false;
           }
           // Restarting the interval only when it has elapsed means the next automatic refresh is
           // measured from this selection.
           if(autoRefresh){
              mStartTime = System.currentTimeMillis();              
           }
        }
        // An explicit tab click always refreshes and clears its flag, whatever the timer says.
        if (sqaureTabClick) {
            sqaureTabClick = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.setRefreshing(false);
                // Pulling is disabled while talks or labels are missing; the talk callback turns
                // it back on with any state 0 response.
                if(mTalkBlocks == null || mTalkBlocks.size() == 0 || mLabels == null || mLabels.size() == 0){
                   mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        } else if (mIsRefreshed && !autoRefresh) {
            if ((mTalkBlocks == null || mTalkBlocks.isEmpty())) {
                // If the retry page is already showing, a refresh is started again; if it is not,
                // the next check shows it with the retry listener.
                if (mRoot != null && mRoot.isErrorRefresh) {
                    mIsRefreshed = true;
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.setRefreshing(false);
                        if(mTalkBlocks == null || mTalkBlocks.size() == 0 || mLabels == null || mLabels.size() == 0){
                           mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                }
                if(mRoot != null && !mRoot.isErrorRefresh){
                   mRoot.errorRefresh();
                   mRoot.setOnRefreshDataListener(onRefreshDataListener);
                }
            }
        } else {
            mIsRefreshed = true;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.setRefreshing(false);
                if(mTalkBlocks == null || mTalkBlocks.size() == 0 || mLabels == null || mLabels.size() == 0){
                   mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        }
    }
}
