/*
 * Shows the about screen. onCreate applies the app theme, drops the title bar and inflates the
 * layout, then makes the logo the only click target. Tapping the logo starts
 * PhoneInfoLepaiActivity. Pause and resume are forwarded to FrontiaManager.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.upgrade.utils.LetvUtil;
import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;

public class AboutLepaiActivity extends Activity implements OnClickListener {

    private ImageView iv_back;
    private ImageView iv_logo;
    private TextView tv_version;
    private String versionName;

    /**
     * The annotation silences lint for the layout-fullscreen system UI flag, which the platform
     * added in API 16.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window feature must be set before setContentView; requesting a window feature
        // after content is set throws.
        ThemeUtils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.setContentView(R.layout.activity_about_lepai);   
        iv_logo = (ImageView) this.findViewById(R.id.iv_logo);
        
        // Asks the system to lay the window out as if the status bar were hidden.
        iv_logo.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setListener();
    }
    @Override
    protected void onPause() {
        FrontiaManager.getInstance().activityOnPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        FrontiaManager.getInstance().activityOnResume(this);
        super.onResume();
    }

    private void initData() {
        versionName = LetvUtil.getClientVersionName(this);
    }

    private void setListener() {
        iv_logo.setOnClickListener(this);
    }

    private void initView() {
        iv_logo = (ImageView) this.findViewById(R.id.iv_logo);     
    }

    @Override
    public void onClick(View v) {
        // setListener registers only iv_logo, so no current view reaches the default branch.
        switch (v.getId()) {
        case R.id.iv_logo:
        	Intent intent=new Intent(AboutLepaiActivity.this,PhoneInfoLepaiActivity.class);
        	startActivity(intent);
            break;
        default:
            break;
        }

    }

}
