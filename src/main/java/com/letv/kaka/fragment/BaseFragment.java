package com.letv.kaka.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页各页面(推荐、热门、广场与我的)的基类
 */
public class BaseFragment extends Fragment {

}
