/*
 * Gives subclass screens a shared frame. onCreate inflates base_layout, which holds a title bar, a
 * content container and a loading panel, then runs initView and initData, both overridable hooks.
 * Subclasses put their own layout into the container with setBaseContentView. They react to the
 * title bar through onclickTopLeft and onclickToRight, which onClick dispatches to. Every resume
 * and pause sends a login state of 0 or 1 to DataReportAgent, and the loading callbacks hide the
 * panel and turn error codes into toasts.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.kaka.R;
import com.letv.kaka.datastatistics.DataReportAgent;
import com.letv.kaka.utils.Tools;

import java.util.HashMap;

/**
 * Activity基类
 *  
 */
public abstract class BaseActivity extends Activity implements android.view.View.OnClickListener {

    public static final String WIFI_SETTING_FLAG = "Intent_wifi_upload";
    /**
     * Static, so one value is shared by all screens in the process and outlives each activity
     * instance.
     */
    public static boolean if_confirm_upload_flag = false;

    // content layout
    RelativeLayout content;

    protected LinearLayout progressLinearLayout;

    // top view layout
    RelativeLayout topViewLayout;

    // top view title
    TextView titleTextView;

    // top left button
    TextView leftTextView;

    // top right button
    TextView rightTextView;

    // top right button layout
    RelativeLayout rightTitleLayout;

    // top left button layout
    RelativeLayout leftTitleLayout;

    private LayoutInflater inflater;

    /**
     * Fill-parent params reused by setBaseContentView so each subclass layout spans the whole
     * content container.
     */
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

    // Keyboard manager
    private InputMethodManager inputManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; requesting a window feature afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(R.layout.base_layout);

        } catch (OutOfMemoryError e) {
            // If inflating the frame runs out of memory the screen closes, but super.onCreate is
            // still called because the framework throws when an activity skips it.
            finish();
            super.onCreate(savedInstanceState);
            return;
        }

        // in order to show keyboard
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        inflater = LayoutInflater.from(this);
        // init runs before super.onCreate, so subclass initView and initData already see the frame
        // views but run ahead of the framework's own onCreate work.
        init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 0 marks the screen as in front; onPause sends 1.
        DataReportAgent.getInstance().sendLoginState(0);
    };

    @Override
    protected void onPause() {
        super.onPause();
        DataReportAgent.getInstance().sendLoginState(1);
    };

    private void init() {
        // Views are looked up first so initData can already fill them.
        initView();
        initData();
    }

    protected void initData() {

    }

    /**
     * 设置content中定制的view
     */
    protected void setBaseContentView(int layoutid) {

        // Inflating with a null root drops the layout's own root params, so rl decides its size;
        // call only after onCreate, since inflater and content are set there.
        View view = inflater.inflate(layoutid, null);

        content.addView(view, rl);

    }

    /**
     * Initialize view
     */
    protected void initView() {
        // Subclasses that override this must call super, or content, the title bar views and the
        // click wiring stay unset and later helpers throw NullPointerException.
        content = (RelativeLayout) findViewById(R.id.content);
        progressLinearLayout = (LinearLayout) findViewById(R.id.loading_linearlayout);

        progressLinearLayout.setVisibility(View.GONE);
        titleTextView = (TextView) findViewById(R.id.ttvl_titleTextView);
        leftTextView = (TextView) findViewById(R.id.ttvl_leftTabButton);
        rightTextView = (TextView) findViewById(R.id.ttvl_rightTabButton);
        leftTitleLayout = (RelativeLayout) findViewById(R.id.ttvl_leftlayout);
        rightTitleLayout = (RelativeLayout) findViewById(R.id.ttvl_rightlayout);

        // Each button and its surrounding layout are both registered, so a tap on either lands in
        // onClick.
        leftTextView.setOnClickListener(this);
        leftTitleLayout.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightTitleLayout.setOnClickListener(this);

        topViewLayout = (RelativeLayout) findViewById(R.id.top_view_layout_relativelayout);
    }

    /**
     * Hide loading progress
     */
    public void hideProgressLayout() {
        progressLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Show loading progress
     */
    public void showProgressLayout() {
        progressLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hide top view
     */
    protected void hideTopViewLayout() {
        if (topViewLayout != null)
            topViewLayout.setVisibility(View.GONE);
    }

    /**
     * Set top view right button as image drawable
     */
    protected void setTopRightDrawable(int drawbleId) {

        rightTextView.setBackgroundResource(drawbleId);
    }

    /**
     * Set top view left button as image drawable
     */
    protected void setTopLeftDrawable(int drawbleId) {
        leftTextView.setBackgroundResource(drawbleId);
    }

    /**
     * Set top view title as string
     */
    protected void setTopTitle(int stringId) {
        titleTextView.setText(stringId);
    }

    /**
     * Set top view title as string
     */
    protected void setTopSTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Set top view left button as string
     */
    protected void setTopLeftText(int stringId) {
        leftTextView.setText(stringId);
    }

    /**
     * Set top view right button as string
     */
    protected void setTopRightText(int stringId) {
        rightTextView.setText(stringId);
    }

    /**
     * set rightTextView is Enable
     */
    protected void setTopRightEnable(boolean enable) {

        rightTextView.setEnabled(enable);
    }

    /**
     * Handle top view left button's click
     */
    protected void onclickTopLeft() {
        // By default the left button acts like the back key; subclasses override it for other
        // behaviour.
        onBackPressed();
    }

    /**
     * Handle top view right button's click
     */
    protected void onclickToRight() {
    }

    /**
     * if hide top left button
     */
    protected void hideTopLeft(boolean isHide) {
        if (isHide) {
            // INVISIBLE keeps the button's space reserved, unlike GONE.
            leftTitleLayout.setVisibility(View.INVISIBLE);
        } else {
            leftTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * if hide top right button
     */
    protected void hideTopRight(boolean isHide) {
        if (isHide) {
            rightTitleLayout.setVisibility(View.INVISIBLE);
        } else {
            rightTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void setTopLeftTextLength(int width, int height) {
        RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are multiplied by the value Tools.getDisplayDensity returns and truncated to whole
        // pixels, so width 40 with 1.5 gives 60 px.
        relp.height = (int) (height * Tools.getDisplayDensity(this));
        relp.width = (int) (width * Tools.getDisplayDensity(this));
        // New params replace the old ones, so the vertical centering and edge alignment must be
        // added again here.
        relp.addRule(RelativeLayout.CENTER_VERTICAL);
        relp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTextView.setLayoutParams(relp);
    }

    protected void setTopRightTextLength(int width, int height) {
        RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relp.height = (int) (height * Tools.getDisplayDensity(this));
        relp.width = (int) (width * Tools.getDisplayDensity(this));
        relp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Same as the left variant but pinned to the right edge.
        relp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextView.setLayoutParams(relp);
    }

    /**
     * OnClick event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ttvl_leftlayout:
        case R.id.ttvl_leftTabButton:
            onclickTopLeft();
            break;
        case R.id.ttvl_rightlayout:
        case R.id.ttvl_rightTabButton:
            // Empty by default, so the right button does nothing unless a subclass overrides
            // onclickToRight.
            onclickToRight();
            break;

        default:
            break;
        }
    }

    /**
     * No-op hook for subclasses; nothing here touches the loading panel.
     */
    public void loadingSucess() {

    }

    public void loadingDataSucess(HashMap<String, Object> result) {
        // The result map is unused at this level; only the loading panel is hidden.
        hideProgressLayout();
    }

    public void loadingException(String errorMessage) {
        hideProgressLayout();
        // A trimmed 20401 shows no toast and an exact 2001 shows the wrong-credentials message.
        // Null or anything else, including 2001 with surrounding spaces, shows the network-failure
        // message.
        if (errorMessage == null || !errorMessage.trim().equals("20401")) {
            if (errorMessage != null && errorMessage.equals("2001")) {
                Toast.makeText(this, "用户名或密码错误！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "获取数据失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fold keyboard
     */
    protected void foldKeybord(View view) {
        // Flags 0 sets no special hide conditions; the view only supplies the window token, so any
        // attached view in the window works.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show keyboard
     */
    protected void showKeybord(View view) {
        // Flags 0 requests a plain show, neither forced nor implicit.
        inputManager.showSoftInput(view, 0);
    }
}
