/*
 * Tracks the device's network type (none, Wi-Fi, 2G or 3G) from connectivity broadcasts. The
 * constructor records the type at creation. Each CONNECTIVITY_ACTION broadcast reclassifies the
 * network. It shows a toast when moving onto 2G/3G from Wi-Fi or no network, and logs when a
 * connection is lost.
 */
package com.letv.common.upload.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	protected final String TAG = getClass().getSimpleName();
	
	/**
	 * 无网
	 */
	public final static int NETTYPE_NO = 0;
	/**
	 * wifi网络
	 */
	public final static int NETTYPE_WIFI = 1;
	/**
	 * 2G网络
	 */
	public final static int NETTYPE_2G = 2;
	/**
	 * 3G网络
	 */
	public final static int NETTYPE_3G = 3;
  
	/**
	 * Filled in by the constructor; networkHandle later overwrites it only with a type other than
	 * NETTYPE_NO.
	 */
	protected int currentNetType = -1;
	protected Context mActivity;
	
	public NetworkChangeReceiver(Context context) {
		this.mActivity = context;
		setCurrentNetworkStatus(getNetType(context));
		Log.i("upload_net", "-------->currentNetType="+currentNetType);
	}
	
	@Override
	public void onReceive(Context context,Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			networkHandle(context);
		}
	}
	
	private void networkHandle(Context context) {
		int netType = getNetType(context);
		Log.i("upload_net","NetworkChangeReceiver---->networkHandle();");
		// The toast depends on the stored previous type, so a switch between 2G and 3G shows
		// nothing.
		if (NETTYPE_2G == netType || NETTYPE_3G == netType) {
			// 当切换到2/3g处理任务
			if(NETTYPE_WIFI == currentNetType||NETTYPE_NO == currentNetType){
				Toast.makeText(context, "网络已变更为2G/3G", Toast.LENGTH_SHORT).show();
			}
		} else if(netType == NETTYPE_NO) {
			// 有网变无网
			if(currentNetType != NETTYPE_NO){
				Log.i("upload_net","------->有网变无网------UploadManager.getInStance(context).pauseAllJob();");
			}
		}
		
		// No-network is never stored, so currentNetType keeps the last real type. A sequence of 2,
		// then 0, then 2 gives no second toast, while 1, then 0, then 2 does, because 1 is still
		// stored.
		if(netType != NETTYPE_NO){
			currentNetType = netType;
		}
	}
	
	/**
	 * 获取网络
	 * 
	 * @param context
	 * @return
	 */
	private int getNetType(Context context) {
		int netType = NETTYPE_WIFI;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing or unavailable active network counts as no network.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			netType = NETTYPE_NO;
		}else if(ConnectivityManager.TYPE_WIFI == networkInfo.getType()){
			netType = NETTYPE_WIFI;
		} else {
			// A connected network that is not Wi-Fi is classified by telephony type. GPRS, CDMA,
			// EDGE, 1xRTT and iDEN count as 2G. Every other value, LTE included, falls to
			// NETTYPE_3G.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = telephonyManager.getNetworkType();
			switch (networkType) {
			// 联通2g
			case TelephonyManager.NETWORK_TYPE_GPRS:
				netType = NETTYPE_2G;
				break;
			// 电信2g
			case TelephonyManager.NETWORK_TYPE_CDMA:
				netType = NETTYPE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				netType = NETTYPE_2G;
				break;
			default:
				netType = NETTYPE_3G;
				break;
			}
		}
		return netType;
	}

	public int getCurrentNetworkStatus(){
		return currentNetType;
	}
	
	public void setCurrentNetworkStatus(int cStatus){
		this.currentNetType = cStatus;
	}
}
