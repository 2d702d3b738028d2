/*
 * Wraps one shared location client for single-shot fixes. init must run before startLocation,
 * because startLocation uses the client that init creates. The result callback can be set at any
 * time before a result arrives.
 */
package com.letv.kaka.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：init 建定位客户端，startLocation 取一次位置，结果交给 setOnLocationListener 设的回调
 */
public class BaiduLocationUtils {

	private static BaiduLocationUtils instance;
	private LocationClient mLocationClient;
	private ICoallBack mCallBack;

	public static synchronized BaiduLocationUtils getInstance() {
		if (instance == null) {
			instance = new BaiduLocationUtils();
		}
		return instance;
	}

	public void init(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping on the first result makes each startLocation yield one fix. The
				// callback field is read at that moment, so the latest setOnLocationListener wins.
				mLocationClient.stop();
				if (mCallBack != null) {
					mCallBack.setOnLocationResultListener(location);
				}
			}
		});
	}

	public void setOnLocationListener(ICoallBack callBack) {
		mCallBack = callBack;
	}

	public void startLocation() {
		mLocationClient.start();
	}

	public interface ICoallBack {
		void setOnLocationResultListener(BDLocation location);
	}
}
