package com.letv.component.upgrade.utils;

import android.os.Environment;

/**
 * 升级组件的常量
 */
public class AppUpgradeConstants {
	/** 升级包的下载目录 (外部存储) */
	public static final String DOWLOAD_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/letv/upgrade/";
}
