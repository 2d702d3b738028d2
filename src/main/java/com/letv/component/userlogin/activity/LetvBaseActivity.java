package com.letv.component.userlogin.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 登录组件中带 Fragment 的页面的基类
 */
public class LetvBaseActivity extends FragmentActivity {
}
