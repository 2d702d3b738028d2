package com.renrero.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: RenreRoCache
 * @Description: 码的处理：有网络时查询互动信息，没有网络时保存码（离线策略）
 *
 */
final class RenreRoCache {

	/**
	 * The last agent of each code, filled by RenreRoDataLoader before it posts the result.
	 */
	static Map<String, RenreRoAgent> mCache = Collections.synchronizedMap(new HashMap<String, RenreRoAgent>());

	private static final RenreRoCache mRenreRoCache = new RenreRoCache();

	static RenreRoCache getInstance() {
		return mRenreRoCache;
	}

	/**
	 * Runs on a worker thread.
	 */
	void disPoseSignal(String applyCode) {
		Context context = RenreRoInterface.getContext();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			disPoseSignalWithNetWork(applyCode);
		} else {
			disPoseSignalWithoutNetWork(applyCode);
		}
	}

	/**
	 * Fetches the code's interactive index on the calling thread and posts the agent.
	 */
	void disPoseSignalWithNetWork(String applyCode) {
		new RenreRoDataLoader(RenreRoInterface.getContext(), applyCode, RenreRoInterface.getHandler()).run();
	}

	/**
	 * Keeps the code and its time when the offline strategy is on (sent again by
	 * ConnectionChangeReceiver), and posts a no-network agent.
	 */
	private void disPoseSignalWithoutNetWork(String applyCode) {
		if (RenreRoInterface.getReceiveSignalAtNoNetWork()) {
			Preferences.putApplyCodeToArray(applyCode);
			Preferences.putApplyCodeTime(applyCode, RenreRoHelper.translateLocalTimestampToSqlTimestamp());
		}
		Message msg = new Message();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("renrero_agent", RenreRoHelper.generateRecognizeAgentByNoNet());
		mBundle.putString("lastCacheValue", applyCode);
		msg.setData(mBundle);
		msg.what = 1;
		RenreRoInterface.getHandler().sendMessage(msg);
	}
}
