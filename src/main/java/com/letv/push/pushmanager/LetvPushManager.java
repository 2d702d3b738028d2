/*
 * Process-wide singleton facade for push operations. Each public call logs through the shared
 * logger and forwards to a PushActionEngine created with this instance. Binding and unbinding a
 * user both reuse register with a fixed device registration id, and unbinding passes an empty user
 * id. The device token comes straight from CommonUtil.
 */
package com.letv.push.pushmanager;

import android.content.Context;

import com.letv.push.constant.LetvPushConstants;
import com.letv.push.exception.PushException;
import com.letv.push.utils.CommonUtil;
import com.letv.push.utils.PushServiceUtils;

public class LetvPushManager implements PushClientUseInterface {

	private static LetvPushManager sInstance = null;

	public final Context mContext;

	private PushClientUseInterface actionImpl;

	private LetvPushManager(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; later calls ignore
	 * their context argument and return the first instance.
	 */
	public synchronized static LetvPushManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LetvPushManager(context);
			// The engine is assigned after construction because it is given the manager itself,
			// which must already exist.
			sInstance.actionImpl = new PushActionEngine(sInstance);
		}
		return sInstance;
	}

	@Override
	public String register(String appId, String userId) throws PushException {
		PushServiceUtils.mLogger.i("register:" + appId);
		return actionImpl.register(appId, userId);
	}

	@Override
	public String unRegister(String appId, String userId) throws PushException {
		PushServiceUtils.mLogger.i("unRegister:" + appId);
		return actionImpl.unRegister(appId, userId);
	}

	@Override
	public void sendMessage(String toToken, String toAppId, String userId, String packageName, String message)
			throws PushException {
		PushServiceUtils.mLogger.i("sendMessage");
		actionImpl.sendMessage(toToken, toAppId, userId, packageName, message);

	}

	@Override
	public String bindUser(String userId) throws PushException {
		PushServiceUtils.mLogger.i("bindUser:" + userId);
		return actionImpl.register(LetvPushConstants.DEVICE_REGISTER_ID, userId);
	}

	@Override
	public String unBindUser() throws PushException{
		PushServiceUtils.mLogger.i("unBindUser");
		return actionImpl.register(LetvPushConstants.DEVICE_REGISTER_ID, "");
	}


	@Override
	public void checkDeviceInfo(CheckDevInfoCallback callback,String userId) {
		PushServiceUtils.mLogger.i("checkDeviceInfo:" + userId);
		actionImpl.checkDeviceInfo(callback, userId);
	}

	@Override
	public String getDeviceToken(Context context) {
		// The token is fetched twice: once for the log line and once for the return value.
		PushServiceUtils.mLogger.i("getDeviceToken:" + CommonUtil.getDeviceToken(context));
		return CommonUtil.getDeviceToken(context);
	}

}
