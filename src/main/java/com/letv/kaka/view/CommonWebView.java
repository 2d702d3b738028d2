/*
 * Wraps an inflated WebView with a navigation toolbar (back, close, title, refresh), a progress
 * bar and an empty view, so a caller builds it with an Activity and a WebViewCallBackInterface,
 * adds getExploreView() to its layout and calls loadUrl. The constructor inflates and configures
 * the WebView, binds the toolbar views, then installs the client and download listener the
 * callback supplies. AbsWebViewCallBack gives a default client that sends non-web schemes to
 * intents and shows the empty view on errors. The WebView, close button, empty view, progress bar
 * and isDoWithResult are static, so every instance shares them and the last one constructed owns
 * them. Each load first checks connectivity, and tapping the empty view repeats the last load.
 */
package com.letv.kaka.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建这个类的目的是方便使用内嵌webview时的逻辑处理，
 * 调用者只需要执行loadUrl即可,内部会处理加载等待和错误显示
 */
public class CommonWebView {
    private static final String TAG = "CommonWebView";
    /**
     * Phone number dialed when an iqiyi: link contains "service".
     */
    private static final String IQIYI_SERVICE_CALL_NUMBER = "4000000000";
    private Activity mActivity;
    private WebViewCallBackInterface mWebViewCallBackInterface;
    /**
     * Static so the static helpers and the client built by AbsWebViewCallBack, which holds no
     * instance reference, can reach the current WebView; each constructor overwrites it.
     */
    private static WebView mWebview;
    private static RelativeLayout webview_toolbar_right_view_RL;
    private TextView backTV;
    private static TextView closeTV;
    private RelativeLayout webview_navigate_toolbar_RL;
    private ImageView refreshBtn;
    private static RelativeLayout emptyRL; // 空白页面
    private View mContentView;
    static ProgressBar hint_webview_skip_progress;// 跳转中等待条目
    private TextView titleTV;
    private String jumpUrl;
    private NavigateBarBackAndCloseCallBack stopMyselfCallBack;
    private int netType;
    /**
     * Becomes true once a load ends in an error, whether from onReceivedError or from an error
     * title, so onPageFinished does not swap the empty view back for the page. Each onPageStarted
     * resets it.
     */
    static boolean isDoWithResult = false; // 是否已经处理了结果
    private String origal_url;
    /**
     * Records which method made the last load: 0 for none yet, 1 for loadUrl, 2 for
     * loadUrlInBillboard. The empty view's click replays that method with origal_url.
     */
    private int type = 0;
    private String gpsInfo = "0.000000,0.000000";

    /**
     * 内部封装实现WebViewCallBackInterface
     */
    public static abstract class AbsWebViewCallBack implements WebViewCallBackInterface {
        /**
         * Used to start the download and call intents.
         */
        protected Activity mActivity;

        public AbsWebViewCallBack(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Returning false means the touch is not consumed, so the WebView still scrolls and clicks
         * normally.
         */
        @Override
        public boolean onWebViewTouched() {
            return false;
        }

        /**
         * Refreshes the close button from the shared WebView's history and returns the flag
         * unchanged.
         */
        @Override
        public boolean haveOverrideUrlLoading(boolean isLoading) {
            checkIfCanBack();
            return isLoading;
        }

        @Override
        public WebViewClient onSetWebViewClient() {
            return new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // False lets the WebView load the URL itself; true means it was handled here.
                    boolean result = false;
                    Uri mUri = Uri.parse(url);
                    List<String> browerList = new ArrayList<String>();
                    browerList.add("http");
                    browerList.add("https");
                    browerList.add("about");
                    browerList.add("javascript");
                    // Web schemes leave result false and load in place. A URL without a scheme
                    // matches no branch and reaches the ACTION_VIEW fallback.
                    if (browerList.contains(mUri.getScheme())) {
                    } else if ("iqiyi".equals(mUri.getScheme())) {
                        // Only "service" and "share" iqiyi: links are consumed; see
                        // doWebViewBtnAction.
                        result = doWebViewBtnAction(mUri);
                    } else if (mUri.getScheme() != null && mUri.getScheme().equals("wtai")) {
                        Uri number = Uri.parse("tel:" + url.substring(url.indexOf(";") + 1));
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, number);
                        try {
                            view.getContext().startActivity(dialIntent);
                        } catch (ActivityNotFoundException ex) {
                        }
                        // Consumed even when no dialer activity exists, so the WebView never tries
                        // to load the wtai URL.
                        result = true;
                    } else if (mUri.getScheme() != null && mUri.getScheme().equals("iqiyi-phone")) {
                        result = true;
                        // Passed on to the caller's doCommonNativeJump through onCommonNativeJump.
                        onCommonNativeJump(mUri);
                    } else {
                        // Any other scheme is offered to an external app, with this app's package
                        // name under the browser application id extra. If no activity resolves it,
                        // result stays false and the WebView tries the URL itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.putExtra("com.android.browser.application_id", view.getContext().getPackageName());
                        try {
                            view.getContext().startActivity(intent);
                            result = true;
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                    return result;
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Marks the load as handled so the onPageFinished that follows keeps the empty
                    // view up.
                    isDoWithResult = true;
                    if (hint_webview_skip_progress != null) {// 完成
                        hint_webview_skip_progress.setVisibility(View.GONE);
                    }
                    setEmptyLayout(true);
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Clears the flag for each new load, so an error on an earlier page does not
                    // block this one.
                    isDoWithResult = false;
                }

                public void onPageFinished(WebView view, String url) {
                    if (hint_webview_skip_progress != null) {// 完成
                        hint_webview_skip_progress.setVisibility(View.GONE);
                    }
                    String title = view.getTitle();
                    // Some error pages finish loading normally, so their title is checked as well.
                    if (isErrorTitle(title)) {
                        isDoWithResult = true;
                        setEmptyLayout(true);
                    }

                    if (!isDoWithResult) {
                        setEmptyLayout(false);
                        // setEmptyLayout(false) just made the progress bar visible, so it is
                        // hidden again because the page is done.
                        hint_webview_skip_progress.setVisibility(View.GONE);
                        isDoWithResult = false;
                        view.requestFocus();
                        // Called for the close-button refresh done by checkIfCanBack; the return
                        // value is ignored.
                        haveOverrideUrlLoading(true);
                    }
                }
            };
        }

        @Override
        public DownloadListener onSetDonwloadListener() {
            return new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    // Any URL containing ".apk" anywhere, such as ".../app.apk?x=1", goes to an
                    // ACTION_VIEW intent; every other download is ignored.
                    if (url.indexOf(".apk") > -1) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            };
        }

        final boolean doWebViewBtnAction(Uri uri) {
            boolean isIntercept = false;
            String url = uri.toString();
            if (url.toLowerCase().indexOf("login") > 0) {
            } else if (url.toLowerCase().indexOf("service") > 0) {
                isIntercept = true;
                toCallService(IQIYI_SERVICE_CALL_NUMBER);
            } else if (url.toLowerCase().indexOf("share") > 0) {
                isIntercept = true;
                toShare(uri);
            }
            return isIntercept;
        }

        /**
         * ACTION_CALL places the call directly, which needs the CALL_PHONE permission; any
         * failure, including a denied permission, is only printed.
         */
        private void toCallService(String phoneNumber) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCommonNativeJump(Uri uri) {
            doCommonNativeJump(uri);
        }

        /**
         * 由调用者处理原生跳转行为
         */
        public abstract void doCommonNativeJump(Uri uri);

        private void toShare(Uri uri) {
            String p = uri.getQueryParameter("p");
            String t = uri.getQueryParameter("t");
            String data = uri.getQueryParameter("d");
            JSONObject jsonObject;
            try {
                // Parses the d parameter as JSON. optString with a null fallback gives null for a
                // missing text, url or pic key, and a missing or malformed d ends in the empty
                // catch.
                jsonObject = new JSONObject(data);
                String shareContent = jsonObject.optString("text", null);
                String shareUrl = jsonObject.optString("url", null);
                String picUrl = jsonObject.optString("pic", null);
            } catch (Exception e) {

            }
        }

    }

    /**
     * The constructor asks the implementer once for the client and the download listener, and the
     * touch listener calls onWebViewTouched on every touch event.
     */
    public interface WebViewCallBackInterface {
        /**
         * 通知调用者，当前触摸到了webview，onTouch事件可以考虑拦截掉
         *
         * @return false 不拦截，true拦截
         */
        boolean onWebViewTouched();

        /**
         * 通知是否有重定向加载事件
         *
         * @param overrideUrlLoading 对于连接有url重定向时true，否则false
         */
        boolean haveOverrideUrlLoading(boolean overrideUrlLoading);

        /**
         * 通知调用者需要开启定位
         */
        void onRequestLocation(boolean needToNotify);

        /**
         * 通知调用者需要停止定位
         */
        void onStopLocation(boolean needToNotify);

        /**
         * 处理webView注册的点击事件
         */
        void onCommonNativeJump(Uri uri);

        /**
         * 获取WebviewClient
         */
        WebViewClient onSetWebViewClient();

        /**
         * Provides the DownloadListener installed on the WebView at construction.
         */
        DownloadListener onSetDonwloadListener();
    }

    /**
     * 第一个参数需要activity,第二个实现WebViewCallBackInterface来取得回调
     */
    public CommonWebView(Activity mActivity, WebViewCallBackInterface mWebViewCallBackInterface) {
        this.mActivity = mActivity;
        this.mWebViewCallBackInterface = mWebViewCallBackInterface;
        // Must run before initView, because it inflates mContentView, which initView searches for
        // the toolbar views.
        mWebview = initWebview();
        initView();
        // Every touch goes to the callback, and its return value decides whether the WebView still
        // receives the event.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CommonWebView.this.mWebViewCallBackInterface != null)
                    return CommonWebView.this.mWebViewCallBackInterface.onWebViewTouched();
                return false;
            }
        });
        // Both objects are requested from the callback only here, and the ones from
        // AbsWebViewCallBack act on the static views assigned just above.
        mWebview.setDownloadListener(mWebViewCallBackInterface.onSetDonwloadListener());
        mWebview.setWebViewClient(mWebViewCallBackInterface.onSetWebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Turns on hardware acceleration for the Activity window; see setWindowFlg.
        setWindowFlg();
    }

    /**
     * Trims the title and flags it when it starts with 502, 404 or the Chinese "page not found"
     * text; a null title is never an error. For example, " 404 Not Found" trims to "404 Not Found"
     * and returns true.
     */
    static boolean isErrorTitle(String title) {
        boolean isLog = false;
        if (title != null) {
            title = title.trim();
            if (title.startsWith("502") || title.startsWith("404") || title.startsWith("找不到网页".trim()))
                isLog = true;
        }
        return isLog;
    }

    /**
     * The click handlers need refreshBtn, backTV, closeTV and emptyRL already bound.
     * checkIfCanBack then hides close, because the fresh WebView has no history.
     */
    private void initView() {
        webview_navigate_toolbar_RL = (RelativeLayout) mContentView.findViewById(R.id.webview_toolbar);
        backTV = (TextView) mContentView.findViewById(R.id.wb_backward);
        closeTV = (TextView) mContentView.findViewById(R.id.wb_closed);
        titleTV = (TextView) mContentView.findViewById(R.id.wb_title);
        webview_toolbar_right_view_RL = (RelativeLayout) mContentView.findViewById(R.id.webview_toolbar_right_view_RL);
        hint_webview_skip_progress = ((ProgressBar) mContentView.findViewById(R.id.hint_webview_skip_progressBar));
        refreshBtn = (ImageView) mContentView.findViewById(R.id.refrest);
        emptyRL = (RelativeLayout) mContentView.findViewById(R.id.empty_layout);
        dowithClickEvent();
        checkIfCanBack();
    }

    public void setNavigateTitle(String title) {
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    public RelativeLayout getNavigeRightRelativeLayout() {
        return webview_toolbar_right_view_RL;
    }

    public TextView getCloseTV() {
        return closeTV;
    }

    public RelativeLayout getNavigateToolBarLayout() {
        return webview_navigate_toolbar_RL;
    }

    private void dowithClickEvent() {
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mWebview != null) {
                    mWebview.reload();
                }
            }
        });

        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A registered NavigateBarBackAndCloseCallBack takes over back completely.
                // Otherwise back walks the WebView history and finishes the Activity once it is at
                // the first page.
                if (stopMyselfCallBack != null) {// 外部处理
                    stopMyselfCallBack.backUpper();
                    return;
                }

                if (!mWebview.canGoBack()) {
                    if (mActivity != null)
                        mActivity.finish();
                } else {// 返回上一个页面
                    mWebview.goBack();
                    checkIfCanBack();
                }
            }
        });

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Close finishes the Activity at once, whatever the history, unless the external
                // callback handles it.
                if (stopMyselfCallBack != null) {// 外部处理
                    stopMyselfCallBack.closeMyself();
                    return;
                }
                if (mActivity != null) // 自己处理
                    mActivity.finish();
            }
        });

        emptyRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebview != null) {
                    // Retries with the same method as the last load; type 0 means nothing was
                    // loaded yet, so the tap does nothing.
                    if (type == 1) {
                        loadUrl(origal_url);
                    } else if (type == 2) {
                        loadUrlInBillboard(origal_url);
                    }
                }
            }
        });
    }

    /**
     * Close is visible only while the WebView has history. At the first page only back shows, and
     * back then finishes the Activity.
     */
    private static void checkIfCanBack() {
        if (mWebview != null && closeTV != null) {
            if (mWebview.canGoBack()) {
                closeTV.setVisibility(View.VISIBLE);
            } else {
                closeTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自行处理返回和关闭时可以调用该方法设置回调
     *
     * @param mStopMyselfCallBack
     */
    public void setCloseMyselfCallback(NavigateBarBackAndCloseCallBack mStopMyselfCallBack) {
        stopMyselfCallBack = mStopMyselfCallBack;
    }

    /**
     * 导航栏点击事件返回回调，主要是用于处理关闭和返回事件
     *
     */
    public interface NavigateBarBackAndCloseCallBack {
        public void closeMyself();

        public void backUpper();
    }

    /**
     * Inflates the page layout into mContentView as a side effect and returns the configured
     * WebView found in it. JavaScript, DOM storage and the database API are enabled for page
     * scripts.
     */
    private WebView initWebview() {
        mContentView = View.inflate(mActivity, R.layout.phone_common_webview, null);
        WebView mWebview = (WebView) mContentView.findViewById(R.id.phone_common_webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebview.getSettings().setUseWideViewPort(true); // 自适应屏幕
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setLoadsImagesAutomatically(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.requestFocus();
        mWebview.requestFocusFromTouch();
        return mWebview;
    }

    /**
     * Toggles between the empty view and the page. Showing the page also shows the progress bar
     * until onPageFinished or onReceivedError hides it. initView must have run first, since the
     * static views are used without null checks.
     */
    static void setEmptyLayout(boolean show) {
        if (show) {
            emptyRL.setVisibility(View.VISIBLE);
            hint_webview_skip_progress.setVisibility(View.GONE);
            mWebview.setVisibility(View.GONE);
        } else {
            emptyRL.setVisibility(View.GONE);
            mWebview.setVisibility(View.VISIBLE);
            hint_webview_skip_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The URL and type are stored before the network check, so tapping the empty view after an
     * offline attempt can retry it.
     */
    public void loadUrl(String normalUrl) {
        if (!TextUtils.isEmpty(normalUrl)) {
            type = 1;
            origal_url = normalUrl;
            if (loadUrlForCheckNetwork()) {
                // appendParams returns the URL as passed, so sources 0 and 1 load the same
                // address.
                String url = appendParams(mActivity, normalUrl, 0);
                mWebview.loadUrl(url);
            }
        }
    }

    /**
     * Same as loadUrl, but records type 2 and passes source 1.
     */
    public void loadUrlInBillboard(String normalUrl) {
        if (!TextUtils.isEmpty(normalUrl)) {
            type = 2;
            origal_url = normalUrl;
            if (loadUrlForCheckNetwork()) {
                String url = appendParams(mActivity, normalUrl, 1);
                mWebview.loadUrl(url);
            }
        }
    }

    /**
     * A non-null network info from NetWorkTypeUtils counts as online: the page and progress bar
     * are shown and the caller loads. Otherwise the empty view is shown and the load is skipped.
     */
    private boolean loadUrlForCheckNetwork() {
        if (NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity) != null) {
            if (mWebview != null) {
                setEmptyLayout(false);
            }
            return true;
        } else {
            setEmptyLayout(true);
            return false;
        }
    }

    private String appendParams(Context mContext, String donnot_use, int source) {
        return donnot_use;
    }

    /**
     * FLAG_HARDWARE_ACCELERATED exists from API 11, which is what the SDK_INT > 10 check matches.
     * The flag is looked up by reflection on WindowManager.LayoutParams, and each lookup failure
     * is only printed.
     */
    private void setWindowFlg() {
        if (Build.VERSION.SDK_INT > 10) {
            try {
                Class<?> windowManager = Class.forName("android.view.WindowManager");
                Class<?>[] declaredClasses = windowManager.getDeclaredClasses();
                for (Class<?> class1 : declaredClasses) {
                    if (class1.getName().endsWith("android.view.WindowManager$LayoutParams")) {
                        Field field = class1.getField("FLAG_HARDWARE_ACCELERATED");
                        // For a static field, Field.get ignores the object passed in.
                        int flagHARDWAREACCELERATED = (Integer) field.get(class1);
                        mActivity.getWindow().setFlags(flagHARDWAREACCELERATED, flagHARDWAREACCELERATED);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls WebView.onResume by reflection; any failure, such as the method being absent, is
     * silently ignored.
     */
    public void onResume() {
        try {
            Method mm = mWebview.getClass().getMethod("onResume");
            mm.invoke(mWebview, (Object[]) null);
        } catch (Exception e) {
        }
    }

    /**
     * Calls WebView.onPause by reflection, ignoring failures the same way as onResume.
     */
    public void onPause() {
        try {
            Method mm = mWebview.getClass().getMethod("onPause");
            mm.invoke(mWebview, (Object[]) null);
        } catch (Exception e) {
        }
    }

    public void setJumpUrl(String url) {
        this.jumpUrl = url;
    }

    public void openInOtherBrowser() {

    }

    public View getExploreView() {
        return mContentView;
    }

    public boolean canGoBack() {
        return mWebview.canGoBack();
    }

    public boolean canGoBackOrForward(int steps) {
        return mWebview.canGoBackOrForward(steps);
    }

    /**
     * Unlike calling goBack on the WebView directly, this also refreshes the close button.
     */
    public void goBack() {
        mWebview.goBack();
        checkIfCanBack();
    }

    public void onLocationUpdated(String gpsInfo, boolean notify) {
    }
}
