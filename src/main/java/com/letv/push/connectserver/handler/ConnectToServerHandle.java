/*
 * Registers the device over HTTP to learn the push server's ip and port, then connects and logs in
 * on a background thread, keeping the Netty channel in the shared LetvCloudPushService.sChannel.
 * loginAndConnectToServer starts the chain and deviceRegisterCallback receives the register
 * result. When connecting or login throws, the callback falls back to reConnectToServer's bounded
 * retries and then to a new registration. deviceRegisterCount caps how many registrations one
 * instance makes before it gives up.
 */
package com.letv.push.connectserver.handler;

import java.util.HashMap;

import android.content.Context;

import com.letv.push.connectserver.client.PushClient;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.http.bean.CommonResponse;
import com.letv.push.http.common.TaskCallBack;
import com.letv.push.http.model.RegisterResponse;
import com.letv.push.http.parameter.RegisterParameter;
import com.letv.push.http.request.RegisterRequest;
import com.letv.push.service.LetvCloudPushService;
import com.letv.push.utils.CommonUtil;
import com.letv.push.utils.PushServiceUtils;
import com.letv.push.utils.StringUtils;

public class ConnectToServerHandle {

	private final Context mContext;
	/**
	 * Counts registrations since the last login that did not throw. It is reset to 0 on that
	 * success or when the cap is reached.
	 */
	private int deviceRegisterCount = 0;

	public ConnectToServerHandle(Context context) {
		mContext = context;
	}

	/**
	 * 登录推送服务器,ip&port从register接口获取
	 * 
	 * @param deviceToken
	 *            :phone device token
	 */
	public void loginAndConnectToServer(String deviceToken) {
		deviceRegisterCount++;
		RegisterRequest request = new RegisterRequest(mContext,
				deviceRegisterCallback);
		HashMap<String, String> params = new RegisterParameter(
				CommonUtil.getDeviceToken(mContext),
				LetvPushConstants.DEFAULT_VALUE,
				LetvPushConstants.DEVICE_REGISTER_ID).combineParams();
		request.execute(params);
	}

	private final TaskCallBack deviceRegisterCallback = new TaskCallBack() {

		@Override
		public void callback(String code, Object object) {
			PushServiceUtils.mLogger
					.i("device register-request callback code=" + code);
			// Only a CODE_OK reply with a body goes on to connect. A reply whose ip or port is
			// blank is logged as success but connects nothing.
			if (CODE_OK.equals(code) && object != null) {
				PushServiceUtils.mLogger.i("device register success");
				CommonResponse<RegisterResponse> response = (CommonResponse<RegisterResponse>) object;
				if (response != null) {
					RegisterResponse registerModel = response.getData();

					if (registerModel != null) {
						if (!StringUtils.isBlank(registerModel.getIp())
								&& !StringUtils.isBlank(registerModel.getPort())) {
							final String ip = registerModel.getIp();
							final int port = Integer.valueOf(registerModel
									.getPort());
							PushServiceUtils.mLogger.i("device login ip&port:"
									+ ip + ":" + port);

							// sync() blocks until the connect completes, so it runs on its own
							// thread rather than on the thread that delivered the callback.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										LetvCloudPushService.sChannel = PushClient
												.getBootstrap()
												.connect(ip, port).sync()
												.channel();
										PushClient.login(
												LetvCloudPushService.sChannel,
												CommonUtil
														.getDeviceToken(mContext));
										PushServiceUtils.mLogger
												.i("login to server success");
										// Success here only means connect and PushClient.login
										// returned without throwing. The server's answer to the
										// login arrives later in PushClientHandler.
										deviceRegisterCount = 0;
									} catch (Exception e) {
										PushServiceUtils.mLogger
												.e("deviceRegisterCallback exception:"
														+ e.toString());
										e.printStackTrace();
										PushServiceUtils.mLogger
												.i("login to server fail,reconnect");
										boolean reConnectSuccess = reConnectToServer(
												ip, port);
										if (reConnectSuccess == false) {
											PushServiceUtils.mLogger
													.i("reconnect to server fail,register again,registerCount:"
															+ deviceRegisterCount);
											// With a cap of 3 the count goes 1, 2, 3 over three
											// registrations. After the third one fails, 3 < 3 is
											// false, so the count is reset and no further
											// registration is made.
											if (deviceRegisterCount < LetvPushConstants.MAX_DEV_REGISTER_TIMES) {
												loginAndConnectToServer(CommonUtil
														.getDeviceToken(mContext));
											} else {
												deviceRegisterCount = 0;
											}
										}
									}
								}
							}).start();
						}
					}
				}
			} else if (CODE_PARAMETER_INVALID.equals(code)
					&& object != null) {
				PushServiceUtils.mLogger
						.i("device register parameter invalid");
			} else {
				PushServiceUtils.mLogger.i("device register fail");
			}
		}
	};

	/**
	 * 登录失败，重连
	 */
	private boolean reConnectToServer(String ip, int port) {
		// Tries at most MAX_RETRYCONNECT_TIMES connects and returns true at the first success. It
		// sleeps INTERVAL_TIME after every failure, including the last; an interrupted sleep is
		// only printed and the loop goes on.
		int connectTime = 0;
		while (connectTime < LetvPushConstants.MAX_RETRYCONNECT_TIMES) {
			boolean isConnectSucess = connectToServer(ip, port);
			if (isConnectSucess) {
				return true;
			} else {
				connectTime++;
				try {
					Thread.sleep(LetvPushConstants.INTERVAL_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 连接到服务器
	 * 
	 */
	private boolean connectToServer(String ip, int port) {
		// Any exception from connecting or from login gives false. If login is the step that
		// threw, sChannel already holds the new channel.
		boolean result = false;
		try {
			LetvCloudPushService.sChannel = PushClient.getBootstrap()
					.connect(ip, port).sync().channel();
			PushClient.login(LetvCloudPushService.sChannel,
					CommonUtil.getDeviceToken(mContext));
			result = true;
		} catch (Exception e) {
			PushServiceUtils.mLogger.e("connectToServer exception:"
					+ e.toString());
			e.printStackTrace();
		}
		return result;
	}

}
