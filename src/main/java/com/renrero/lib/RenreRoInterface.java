package com.renrero.lib;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.renrero.lib.utils.DeviceUuidFactory;

/**
 * @ClassName: RenreRoInterface
 * @Description: SDK入口。init之后，把收到的码交给postApplyCode；结果以Message(what=1)发给init给的
 *               Handler，Bundle里"renrero_agent"是RenreRoAgent，"lastCacheValue"是码
 *
 */
public final class RenreRoInterface {

	private static Context mContext;
	private static String mAppKey;
	private static boolean mReceiveSignalAtNoNetWork;
	private static Handler mHandler;
	private static ConnectionChangeReceiver mReceiver;

	private RenreRoInterface() {
	}

	/**
	 * Keeps the app key and the handler, gets a token, and listens for the network coming back
	 * (ConnectionChangeReceiver) to send the codes kept while offline.
	 *
	 * @param receiveSignalAtNoNetWork keep codes received without network and send them later
	 */
	public static void init(Context context, String appKey, boolean receiveSignalAtNoNetWork, Handler handler) {
		mContext = context.getApplicationContext();
		mAppKey = appKey;
		mReceiveSignalAtNoNetWork = receiveSignalAtNoNetWork;
		mHandler = handler;
		Preferences.init(mContext);
		RenreRoService.UUID = new DeviceUuidFactory(mContext).getJpushUUid().toString();
		new GetTokenAsynTask(mContext).execute();
		if (mReceiver == null) {
			mReceiver = new ConnectionChangeReceiver();
			mContext.registerReceiver(mReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * 查询码对应的互动信息；没有网络时按离线策略处理
	 */
	public static void postApplyCode(final String applyCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RenreRoCache.getInstance().disPoseSignal(applyCode);
			}
		}).start();
	}

	public static String getAppKey() {
		return mAppKey;
	}

	public static boolean getReceiveSignalAtNoNetWork() {
		return mReceiveSignalAtNoNetWork;
	}

	static Context getContext() {
		return mContext;
	}

	static Handler getHandler() {
		return mHandler;
	}
}
