/*
 * Keeps the push connection and this service's context in static fields that other push classes
 * read. Registrations live in two preference files keyed by appId, one holding the user id and one
 * the package that registered it. Each binder call either answers its IActionCallBack at once, for
 * bad input or a known state, or starts an HTTP request whose TaskCallBack updates the files and
 * answers later.
 */
package com.letv.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.letv.push.aidl.IActionCallBack;
import com.letv.push.aidl.ILetvPushService;
import com.letv.push.connectserver.client.PushClient;
import com.letv.push.connectserver.handler.ConnectToServerHandle;
import com.letv.push.constant.BusinessStatusEnum;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.http.common.TaskCallBack;
import com.letv.push.http.parameter.RegisterParameter;
import com.letv.push.http.parameter.UnRegisterParameter;
import com.letv.push.http.request.RegisterRequest;
import com.letv.push.http.request.UnRegistRequest;
import com.letv.push.utils.CommonUtil;
import com.letv.push.utils.PushServiceUtils;
import com.letv.push.utils.PushUtil;
import com.letv.push.utils.StringUtils;

import io.netty.channel.Channel;

/**
 * The push service: when started it registers the device and keeps the connection to the push
 * server (ConnectToServerHandle); bound, it registers and unregisters apps over HTTP and sends
 * messages on that connection, answering each call through its IActionCallBack.
 */
public class LetvCloudPushService extends Service {

	/** 与推送服务器的连接 **/
	public static Channel sChannel;

	public static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here and again in onStartCommand, so the static context points at this instance
		// before any start work runs.
		sContext = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sContext = this;
		// A live channel skips the login, so repeated starts do not connect again.
		if (sChannel == null || !sChannel.isActive()) {
			PushServiceUtils.mLogger.i("service start, connect to server");
			new ConnectToServerHandle(this).loginAndConnectToServer(CommonUtil.getDeviceToken(this));
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * appId to userId of the apps registered from this device; SharedPreferences adds the ".xml"
	 * of the file name itself.
	 */
	private SharedPreferences registeredApps() {
		String file = LetvPushConstants.REGISTERD_APPLIST_FILE;
		// The constant must end in ".xml": e.g. "apps.xml" opens the preferences named "apps".
		return getSharedPreferences(file.substring(0, file.length() - ".xml".length()), Context.MODE_PRIVATE);
	}

	/** appId to the package that registered it, so that an app unregisters only its own */
	private SharedPreferences registeringPackages() {
		return getSharedPreferences("registerd_app_packages", Context.MODE_PRIVATE);
	}

	private final ILetvPushService.Stub mBinder = new ILetvPushService.Stub() {

		@Override
		public void onRegister(final String appId, final String userId, final IActionCallBack callBack)
				throws RemoteException {
			PushServiceUtils.mLogger.i("service onRegister:" + appId + "," + userId);
			if (StringUtils.isBlank(appId)) {
				callBack.onRegisterCallBack(BusinessStatusEnum.APP_REG_PARAM_ERROR.getCode());
				return;
			}
			final String user = userId == null ? "" : userId;
			// Read now, during the binder call, because Binder.getCallingUid no longer names this
			// caller once the request's callback runs.
			final String pkgName = getPackageManager().getNameForUid(Binder.getCallingUid());
			// An appId stored under another user registers again and its entry is overwritten; a
			// null userId counts as "".
			if (registeredApps().contains(appId) && user.equals(registeredApps().getString(appId, null))) {
				callBack.onRegisterCallBack(BusinessStatusEnum.APP_REG_ALREADY.getCode());
				return;
			}
			RegisterRequest request = new RegisterRequest(LetvCloudPushService.this, new TaskCallBack() {
				@Override
				public void callback(String code, Object object) {
					String status;
					if (CODE_OK.equals(code)) {
						// Both files are written only on success, and commit finishes writing
						// before the caller is answered.
						registeredApps().edit().putString(appId, user).commit();
						registeringPackages().edit().putString(appId, pkgName).commit();
						status = BusinessStatusEnum.APP_REG_SUCCESS.getCode();
					} else if (CODE_PARAMETER_INVALID.equals(code)) {
						status = BusinessStatusEnum.APP_REG_PARAM_ERROR.getCode();
					} else {
						status = BusinessStatusEnum.APP_REG_FAIL.getCode();
					}
					// The callback runs outside the binder method, so a RemoteException from a
					// gone caller is only printed.
					try {
						callBack.onRegisterCallBack(status);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
			request.execute(new RegisterParameter(CommonUtil.getDeviceToken(LetvCloudPushService.this), user, appId)
					.combineParams());
		}

		@Override
		public void sendP2PMsg(String msg, IActionCallBack callBack) throws RemoteException {
			String status;
			if (StringUtils.isBlank(msg)) {
				status = BusinessStatusEnum.SEND_MSG_EMPTY.getCode();
			} else if (PushClient.p2pMsgSend(sChannel, msg)) {
				status = BusinessStatusEnum.SEND_MSG_SUCCESS.getCode();
			} else {
				status = BusinessStatusEnum.SEND_MSG_FAIL.getCode();
			}
			callBack.onSendMsgCallBack(status);
		}

		@Override
		public void onUnRegister(String appId, String userId, IActionCallBack callBack) throws RemoteException {
			PushServiceUtils.mLogger.i("service onUnRegister:" + appId + "," + userId);
			// The userId is only logged; unregistering goes by appId alone.
			unRegister(appId, callBack);
		}

		@Override
		public void onUnRegisterAll(String pkgName, IActionCallBack callBack) throws RemoteException {
			PushServiceUtils.mLogger.i("service onUnRegisterAll:" + pkgName);
			// The package name must pass PushUtil.checkValid for the calling uid before any app is
			// unregistered.
			if (!PushUtil.checkValid(LetvCloudPushService.this, Binder.getCallingUid(), pkgName)) {
				callBack.onUnRegisterCallBack(BusinessStatusEnum.PKGNAME_INVALID.getCode());
				return;
			}
			boolean registered = false;
			// Each appId this package registered gets its own request and its own reply, so a
			// package with two apps gets two callbacks.
			for (String appId : registeredApps().getAll().keySet()) {
				if (pkgName.equals(registeringPackages().getString(appId, null))) {
					registered = true;
					unRegister(appId, callBack);
				}
			}
			if (!registered) {
				// Sent once, only when no stored appId belongs to this package.
				callBack.onUnRegisterCallBack(BusinessStatusEnum.APP_UNREG.getCode());
			}
		}

		private void unRegister(final String appId, final IActionCallBack callBack) throws RemoteException {
			if (StringUtils.isBlank(appId)) {
				callBack.onUnRegisterCallBack(BusinessStatusEnum.APP_UNREG_PARAM_ERROR.getCode());
				return;
			}
			UnRegistRequest request = new UnRegistRequest(LetvCloudPushService.this, new TaskCallBack() {
				@Override
				public void callback(String code, Object object) {
					String status;
					// OK and already-unregistered both drop the appId from the registered list; a
					// parameter error or other failure keeps it.
					if (CODE_OK.equals(code)) {
						registeredApps().edit().remove(appId).commit();
						status = BusinessStatusEnum.APP_UNREG_SUCCESS.getCode();
					} else if (CODE_APP_UNREGISTER.equals(code)) {
						registeredApps().edit().remove(appId).commit();
						status = BusinessStatusEnum.APP_UNREG.getCode();
					} else if (CODE_PARAMETER_INVALID.equals(code)) {
						status = BusinessStatusEnum.APP_UNREG_PARAM_ERROR.getCode();
					} else {
						status = BusinessStatusEnum.APP_UNREG_FAIL.getCode();
					}
					try {
						callBack.onUnRegisterCallBack(status);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
			request.execute(new UnRegisterParameter(CommonUtil.getDeviceToken(LetvCloudPushService.this), appId)
					.combineParams());
		}
	};
}
