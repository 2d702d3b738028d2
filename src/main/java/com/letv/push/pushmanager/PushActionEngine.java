/*
 * Runs the push client's register, unregister and send-message calls by binding to
 * LetvCloudPushService with a PushServiceConnection tagged by action type. Each call first posts
 * its lock runnable on the main-thread handler and refuses to run on the main thread. It then
 * hands off to the lock object together with this engine. Once the service connects, the
 * connection reads the pending app ID, user ID or message back from that same lock object and
 * invokes the matching AIDL method. Result codes come back through ActionCallBackImpl, or from
 * connection errors, and are written into the lock objects, which are the state all these paths
 * share.
 */
package com.letv.push.pushmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.letv.push.actionlockrunnable.RegisterLockRunnable;
import com.letv.push.actionlockrunnable.SendMsgLockRunnable;
import com.letv.push.actionlockrunnable.UnRegisterLockRunnable;
import com.letv.push.aidl.IActionCallBack;
import com.letv.push.aidl.ILetvPushService;
import com.letv.push.connectserver.protocol.MessageInfo;
import com.letv.push.constant.BusinessStatusEnum;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.exception.PushException;
import com.letv.push.http.bean.CommonListResponse;
import com.letv.push.http.common.TaskCallBack;
import com.letv.push.http.model.DevInfoModel;
import com.letv.push.http.parameter.QueryDevInfoParameter;
import com.letv.push.http.request.QueryDevInfoRequest;
import com.letv.push.service.LetvCloudPushService;
import com.letv.push.utils.CommonUtil;
import com.letv.push.utils.PushServiceUtils;
import com.letv.push.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PushClientUseInterface 接口实现类
 **/
public class PushActionEngine implements PushClientUseInterface {

    private final Context mContext;
    /**
     * Bound to the main looper, so posted lock runnables run on the main thread whatever thread
     * register, unRegister or sendMessage is called from.
     */
    private final Handler mHandler;
    public LetvPushManager manager = null;
    /**
     * Each lock object holds its action's pending parameters and receives that action's result
     * code from both the connection and the AIDL callback; there is one instance per action, so
     * all calls of the same action share it.
     */
    private final RegisterLockRunnable registerLockObj = new RegisterLockRunnable();
    private final UnRegisterLockRunnable unRegisterLockObj = new UnRegisterLockRunnable();
    private final SendMsgLockRunnable sendMsgLockRunnable = new SendMsgLockRunnable();
    /**
     * A single stub is handed to every AIDL call and routes each result to the lock object of the
     * matching action.
     */
    private final IActionCallBack actionCallback = new ActionCallBackImpl();
    /**
     * The connection bound for each action type, kept so that the same instance is unbound.
     */
    private final Map<ActionTypeEnum, PushServiceConnection> boundConnections =
            new ConcurrentHashMap<ActionTypeEnum, PushServiceConnection>();

    PushActionEngine(LetvPushManager manager) {
        this.manager = manager;
        this.mContext = this.manager.mContext;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts the push service before handing over to the lock object, unlike unRegister, which
     * goes straight to its lock object.
     */
    @Override
    public String register(String appId, String userId) throws PushException {
        // 超时处理
        mHandler.removeCallbacks(registerLockObj);
        // Dropping any earlier post first keeps at most one pending timeout per lock object;
        // CALLBACK_TIME_OUT is 10 s.
        mHandler.postDelayed(registerLockObj, LetvPushConstants.CALLBACK_TIME_OUT);
        // Calls made on the main thread are rejected with ERROR_MAIN_THREAD, so callers must
        // invoke register from another thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new PushException(PushException.PushExceptionEnum.ERROR_MAIN_THREAD);
        }
        // 注册
        PushServiceUtils.startPushService(mContext);
        // The connection's REGISTER branch later reads the IDs back through getCurAppId and
        // getCurUserId; whatever string the lock object returns is passed on as the business
        // status.
        return registerLockObj.register(mContext, this, userId, appId);
    }

    @Override
    public String unRegister(String appId, String userId) throws PushException {
        String businessStatus;
        // Same timeout handling as register, but the push service is not started first.
        mHandler.removeCallbacks(unRegisterLockObj);
        mHandler.postDelayed(unRegisterLockObj, LetvPushConstants.CALLBACK_TIME_OUT);
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new PushException(PushException.PushExceptionEnum.ERROR_MAIN_THREAD);
        // The connection's UN_REGISTER_ONE branch reads the app and user IDs back from this lock
        // object.
        businessStatus = unRegisterLockObj.unRegister(mContext, this, userId, appId);
        return businessStatus;
    }

    /**
     * Always returns null without contacting the service.
     */
    @Override
    public String bindUser(String userId) throws PushException {
        return null;
    }

    /**
     * Always returns null without contacting the service.
     */
    @Override
    public String unBindUser() throws PushException {
        return null;
    }

    /**
     * 异步查询指定用户的设备信息，结果通过 callback.getDevInfo 返回，失败时为 null
     *
     * @param callback 结果回调，为 null 时不发起请求
     * @param userId   推送用户ID
     */
    @Override
    public void checkDeviceInfo(final CheckDevInfoCallback callback, String userId) {
        // With a null callback no request is made, since there would be nobody to receive the
        // result.
        if (callback != null) {
            TaskCallBack response = new TaskCallBack() {

                @Override
                public void callback(String statusCode, Object object) {
                    PushServiceUtils.mLogger.i("request-checkDeviceInfo callback:" + statusCode);
                    List<DevInfoModel> devInfolists = null;
                    CommonListResponse<DevInfoModel> resp = null;
                    // 请求成功
                    if (CODE_OK.equals(statusCode)) {
                        // The list stays null unless the status is CODE_OK and a response object
                        // arrived; a successful response with an empty list passes the empty list
                        // on, not null.
                        if (object != null) {
                            // Unchecked cast: the request is expected to deliver a
                            // CommonListResponse of DevInfoModel, and any other type throws
                            // ClassCastException here.
                            resp = (CommonListResponse<DevInfoModel>) object;
                            if (resp != null) {
                                devInfolists = resp.getData();
                                if (devInfolists != null && devInfolists.size() > 0) {
                                    for (DevInfoModel devInfoModel : devInfolists) {
                                        PushServiceUtils.mLogger.d("devInfoModel:" + devInfoModel.toString());
                                    }
                                }
                            }
                        }
                    }
                    // Reached on every outcome of the request, so the caller gets one reply per
                    // completed request, with null meaning failure.
                    callback.getDevInfo(devInfolists);
                }

            };
            QueryDevInfoParameter params = new QueryDevInfoParameter(userId);
            QueryDevInfoRequest request = new QueryDevInfoRequest(mContext, response);
            // The parameter object turns userId into the request parameters, and the request
            // reports back through the TaskCallBack above.
            request.execute(params.combineParams());
        }
    }

    @Override
    public void sendMessage(String toToken, String toAppId, String userId,
                            String packageName, String message) throws PushException {
        // Same timeout handling as register, applied to the send lock.
        mHandler.removeCallbacks(sendMsgLockRunnable);
        mHandler.postDelayed(sendMsgLockRunnable, LetvPushConstants.CALLBACK_TIME_OUT);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new PushException(PushException.PushExceptionEnum.ERROR_MAIN_THREAD);
        }
        // 发送消息
        MessageInfo messageInfo = initMsgInfo(CommonUtil.getDeviceToken(mContext), toToken,
                toAppId, userId, packageName, message);
        // The connection's SEND_MESSAGE branch takes this message back from the lock object and
        // serializes it to JSON for sendP2PMsg.
        sendMsgLockRunnable.sendMsg(mContext, this, messageInfo);
    }

    @Override
    public String getDeviceToken(Context mContext) {
        // Uses the Context argument rather than the engine's own context field.
        return CommonUtil.getDeviceToken(mContext);
    }

    /**
     * Creates a fresh connection for each bind and records it under the action type, so that
     * unBindPushService can pass the very same instance, as unbindService requires.
     */
    public void bindPushService(ActionTypeEnum type) {
        PushServiceConnection pushConnection = new PushServiceConnection(type);
        boundConnections.put(type, pushConnection);
        Intent intent = new Intent();
        intent.setClass(mContext, LetvCloudPushService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the action itself runs only
        // once onServiceConnected fires.
        mContext.bindService(intent, pushConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindPushService(ActionTypeEnum type) {
        // Because the entry is removed rather than read, a second unbind for the same type finds
        // nothing and skips unbindService, which throws IllegalArgumentException for a connection
        // that is not bound.
        PushServiceConnection pushConnection = boundConnections.remove(type);
        if (pushConnection != null) {
            mContext.unbindService(pushConnection);
        }
        PushServiceUtils.mLogger.d("unbindservice");
    }

    /**
     * The sender token is this device's own token, and the message ID comes from
     * CommonUtil.getCurMsgId.
     */
    private MessageInfo initMsgInfo(String fromToken, String toToken,
                                    String toAppId, String userId,
                                    String packageName, String messageBody) {
        MessageInfo msgInfo = new MessageInfo();
        msgInfo.setFromToken(fromToken);
        msgInfo.setToAppId(toAppId);
        msgInfo.setToToken(toToken);
        msgInfo.setPackageName(packageName);
        msgInfo.setUserId(userId);
        msgInfo.setMessageBody(messageBody);
        msgInfo.setMsgId(CommonUtil.getCurMsgId());
        return msgInfo;
    }

    /**
     * UN_REGISTER_ALL has no branch in onServiceConnected; it reaches the default case and nothing
     * is done.
     */
    public enum ActionTypeEnum {
        REGISTER,
        SEND_MESSAGE,
        UN_REGISTER_ALL,
        UN_REGISTER_ONE
    }

    /**
     * businessType decides which pending request is forwarded once the binder arrives.
     */
    private class PushServiceConnection implements ServiceConnection {
        private ILetvPushService iLetvPushService;
        private final ActionTypeEnum businessType;

        private PushServiceConnection(ActionTypeEnum businessType) {
            this.businessType = businessType;
        }

        @Override
        public void onServiceConnected(ComponentName cn, IBinder service) {
            // If asInterface yields null, the method returns without calling the service or
            // recording any result code.
            iLetvPushService = ILetvPushService.Stub.asInterface(service);
            if (iLetvPushService == null) {
                PushServiceUtils.mLogger.e("bind service fail");
                return;
            } else {
                PushServiceUtils.mLogger.d("bind service sucess");
            }
            switch (businessType) {
                case REGISTER:
                    PushServiceUtils.mLogger.i("onServiceConnected register");
                    try {
                        // A blank app ID is never sent and records APP_REG_PARAM_ERROR instead; a
                        // RemoteException records APP_REG_FAIL.
                        if (!StringUtils.isBlank(registerLockObj.getCurAppId())) {
                            iLetvPushService.onRegister(registerLockObj.getCurAppId(), registerLockObj.getCurUserId(), actionCallback);
                        } else {
                            registerLockObj.setRegResult(BusinessStatusEnum.APP_REG_PARAM_ERROR.getCode());
                        }
                    } catch (RemoteException e) {
                        registerLockObj.setRegResult(BusinessStatusEnum.APP_REG_FAIL.getCode());
                        e.printStackTrace();
                    }
                    break;
                case SEND_MESSAGE:
                    PushServiceUtils.mLogger.i("onServiceConnected send msg");
                    // The pending MessageInfo reaches the service as a JSON string; a blank string
                    // records SEND_MSG_EMPTY without calling the service.
                    String messageInfoStr = JSON.toJSONString(sendMsgLockRunnable.getmCurMsg());
                    if (!StringUtils.isBlank(messageInfoStr)) {
                        try {
                            iLetvPushService.sendP2PMsg(messageInfoStr, actionCallback);
                        } catch (RemoteException e) {
                            sendMsgLockRunnable.setResult(BusinessStatusEnum.SEND_MSG_FAIL.getCode());
                            e.printStackTrace();
                        }
                    } else {
                        sendMsgLockRunnable.setResult(BusinessStatusEnum.SEND_MSG_EMPTY.getCode());
                    }
                    break;
                case UN_REGISTER_ONE:
                    PushServiceUtils.mLogger.i("onServiceConnected unregister");
                    try {
                        // Unlike the REGISTER branch, the IDs are not checked for blank before the
                        // call; a RemoteException records APP_UNREG_FAIL.
                        iLetvPushService.onUnRegister(unRegisterLockObj.getCurAppId(), unRegisterLockObj.getCurUserId(), actionCallback);
                    } catch (RemoteException e) {
                        unRegisterLockObj.setUnRegResult(BusinessStatusEnum.APP_UNREG_FAIL.getCode());
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            // Only logs; no result code is recorded for a pending request when the service
            // connection drops.
            PushServiceUtils.mLogger.i("onServiceDisconnected");
        }

    }

    /**
     * Receives result codes from the service over AIDL and stores each in its action's lock
     * object, the same place where connection errors are recorded.
     */
    class ActionCallBackImpl extends IActionCallBack.Stub {
        @Override
        public void onRegisterCallBack(String statusCode) throws RemoteException {
            // Logs the code, its message from BusinessStatusEnum and the pending IDs before
            // storing the code.
            PushServiceUtils.mLogger.i("onRegisterCallBack:" + statusCode + ">>msg>>"
                    + BusinessStatusEnum.getMsgByCode(statusCode) + ">>userID>>"
                    + registerLockObj.getCurUserId() + ">>APPID>>" + registerLockObj.getCurAppId());
            registerLockObj.setRegResult(statusCode);
        }

        @Override
        public void onUnRegisterCallBack(String statusCode) throws RemoteException {
            PushServiceUtils.mLogger.i("onUnRegisterCallBack:" + statusCode + ">>msg>>"
                    + BusinessStatusEnum.getMsgByCode(statusCode) + ">>userID>>"
                    + unRegisterLockObj.getCurUserId() + ">>APPID>>"
                    + unRegisterLockObj.getCurAppId());
            unRegisterLockObj.setUnRegResult(statusCode);
        }

        @Override
        public void onSendMsgCallBack(String statusCode) throws RemoteException {
            PushServiceUtils.mLogger.i("onSendMsgCallBack code:" + statusCode);
            sendMsgLockRunnable.setResult(statusCode);
        }


    }
}
