/*
 * Registers and unregisters this app with an external push service. It sends a command intent to
 * that service and blocks the calling thread until a reply broadcast arrives or 45 seconds pass.
 * Each public register or unRegister call runs a "before" step (thread, network and
 * installed-service checks, plus a timeout posted on the main-thread handler), lets a helper fill
 * the intent, then runs an "after" step that starts the service and waits on a lock object.
 * RegistReceiver, or the timeout runnable, stores the result in that lock object and wakes the
 * waiter. Any nonzero result becomes a PushException.
 */
package com.letv.android.lcm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 推送SDK 统一版
 *
 */
public final class LetvPushManager {

    /**
     * Created on the first getInstance call and reused afterwards; later context arguments are
     * ignored.
     */
    public static LetvPushManager letvPushManager;
    private static final String PREFIX = "com.stv.stvpush";
    private static final String ACTION_RECEIVE_PUSH_COMMAND = PREFIX + ".ACTION_RECEIVE_PUSH_COMMAND";
    static final String EXTRA_VALUE_REGISTER = PREFIX + ".EXTRA_VALUE_REGISTER";
    static final String EXTRA_VALUE_UNREGISTER = PREFIX + ".EXTRA_VALUE_UNREGISTER";

    static final String EXTRA_VALUE_REGISTER2 = PREFIX + ".EXTRA_VALUE_REGISTER2";
    static final String EXTRA_VALUE_UNREGISTER2 = PREFIX + ".EXTRA_VALUE_UNREGISTER2";


    static final String ACTION_NOTIFICATION_MESSAGE =
            PREFIX + ".ACTION_NOTIFICATION_MESSAGE";
    static final String ACTION_RECEIVE_PUSH_MESSAGE =
            PREFIX + ".ACTION_RECEIVE_PUSH_MESSAGE";

    static final String ACTION_SERVICE_PUSH =
            PREFIX + ".ACTION_SERVICE_PUSH";

    /**
     * One lock object per operation kind, so every concurrent register call shares registLockObj.
     * A single reply wakes all of them, and each reads the same regID and result.
     */
    private final RegistLockObj registLockObj = new RegistLockObj();
    private final UnRegistLockObj unRegistLockObj = new UnRegistLockObj();
    private final RegistCancle registCancle = new RegistCancle();
    private final UnRegistCancle unRegistCancle = new UnRegistCancle();
    private final PushLogUtil logUtil = new PushLogUtil("LetvPushManager");
    private final Context context;
    private final RegistReceiver receiver;
    private final RegistAppidUtil registAppidUtil;
    private final RegistSendUtil registSendUtil;
    /**
     * Milliseconds, that is 45 seconds, for both the register and unregister timeouts.
     */
    private final long timeout = 45000;
    /**
     * Fixed package and class of the push service. checkRunBefore checks this package is present,
     * and each command intent is addressed to it.
     */
    ComponentName component = new ComponentName("com.stv.stvpush", "com.stv.stvpush.service.StvPushService");
    /**
     * Bound to the main looper, so the timeout runnables run on the main thread, as
     * RegistReceiver's callbacks do.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    ActivityManager am;

    /**
     * 单利模式
     *
     * @param context 上下文
     */
    private LetvPushManager(Context context) {
        // The application context is stored so the singleton does not hold on to an Activity or
        // Service.
        this.context = context.getApplicationContext();
        String packageName = context.getPackageName();
        registSendUtil = new RegistSendUtil(packageName);
        registAppidUtil = new RegistAppidUtil(packageName);
        receiver = new RegistReceiver();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        registerReceiver();
        // The filtered list is used only for the logged count.
        List<RunningServiceInfo> infos = getRunningServiceInfo();
        logUtil.d("LetvPushManager:infos=" + infos.size());
        try {
            // Only NameNotFoundException is caught here. The SecurityException thrown for a
            // missing push permission propagates out of getInstance, and the singleton stays
            // unset.
            checkPermission();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RECEIVE_PUSH_COMMAND);
        // Adds this app's package as a category. An incoming intent matches only if each category
        // it carries is listed here, so a reply tagged with another package's category is filtered
        // out.
        intentFilter.addCategory(context.getPackageName());
        context.registerReceiver(receiver, intentFilter);

    }

    /**
     * 调用初始化此对象
     *
     * @param context 上下文
     * @return LetvPushManager
     */
    public static LetvPushManager getInstance(Context context) {
        // Not synchronized: the null check and the assignment are two separate steps.
        if (letvPushManager == null) {
            letvPushManager = new LetvPushManager(context);
        }
        return letvPushManager;
    }


    public String getDeviceToken() {
        return null;
    }

    /**
     * 注册推送服务
     *
     * @param appid  应用appid
     * @param appKey 应用appKey
     * @param token  token
     * @return 返回设备注册id
     * @throws PushException
     */
    public String register(String appid, String appKey, String token) throws PushException {
        // Blocks the calling thread until the service replies or the 45-second timeout fires. It
        // returns the regID only when the result code is 0.
        Intent intent = registBefore();
        registAppidUtil.register(intent, appid, appKey, token);
        return registAfter(intent);
    }


    /**
     * 注册推送服务
     *
     * @param appid  应用appid
     * @param appKey 应用appKey
     * @return 返回设备注册id
     * @throws PushException
     */
    public String register(String appid, String appKey) throws PushException {
        Intent intent = registBefore();
        registAppidUtil.register(intent, appid, appKey, null);
        return registAfter(intent);
    }


    /**
     * 注册推送服务
     *
     * @param sendIds 监听列表，表示设置监听的列表，根据推送时应用设置的发送ids接收推送
     * @return 返回设备注册id
     * @throws PushException
     */
    public String register(List<String> sendIds) throws PushException {
        Intent intent = registBefore();
        // A null token is passed through unchanged to the helper.
        registSendUtil.registerWithSendid(intent, null, sendIds);
        return registAfter(intent);
    }


    /**
     * 注册推送服务
     *
     * @param token   token
     * @param sendIds 监听列表，表示设置监听的列表，根据推送时应用设置的发送ids接收推送
     * @return 返回设备注册id
     * @throws PushException
     */
    public String register(String token, List<String> sendIds) throws PushException {
        Intent intent = registBefore();
        registSendUtil.registerWithSendid(intent, token, sendIds);
        return registAfter(intent);

    }


    /**
     * 反注册推送服务
     *
     * @param appid  应用appid
     * @param appkey 应用appKey
     * @return 返回是否操作成功
     * @throws PushException
     */
    public boolean unRegister(String appid, String appkey) throws PushException {
        Intent intent = unRegistBefore();
        registAppidUtil.unRegister(intent, appid, appkey);
        return unRegistAfter(intent);
    }


    /**
     * 反注册推送服务
     *
     * @return 返回是否操作成功
     * @throws PushException
     */
    public boolean unRegister() throws PushException {
        logUtil.d("unRegister");
        Intent intent = unRegistBefore();
        // Passes the literal "[all]" where a single send id would go.
        registSendUtil.unregisterWithSendid(intent, null, "[all]");
        return unRegistAfter(intent);
    }

    /**
     * 反注册推送服务
     *
     * @param sendId 要取消监听的发送id
     * @return 返回是否操作成功
     * @throws PushException
     */
    public boolean unRegister(String sendId) throws PushException {
        logUtil.d("unRegister");
        Intent intent = unRegistBefore();
        registSendUtil.unregisterWithSendid(intent, null, sendId);
        return unRegistAfter(intent);
    }

    /**
     * 注册之前的操作
     *
     * @return Intent
     * @throws PushException PushException
     */
    private Intent registBefore() throws PushException {
        checkRunBefore();
        //注册超时时间为45秒
        handler.removeCallbacks(registCancle);
        // Removing first keeps at most one pending timeout, so a repeated call restarts the
        // 45-second window from now.
        handler.postDelayed(registCancle, timeout);
        Intent intent = new Intent(ACTION_SERVICE_PUSH);
        intent.setComponent(component);
        return intent;
    }

    /**
     * 判断当前机器是否安装了推送服务端
     *
     * @param packageName 服务端的packagename
     * @return 是否安装了推送服务端
     */
    public boolean checkBrowser(String packageName) {
        // Null or empty names return false before PackageManager is asked.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also finds apps removed while keeping their data. A lookup
            // that succeeds counts as installed; NameNotFoundException falls through to false.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
        }
        return false;
    }


    /**
     * 注册后的操作和返回
     *
     * @param intent Intent
     * @return 当前regid
     * @throws PushException PushException
     */
    private String registAfter(Intent intent) throws PushException {
        // Cleared before startService so that this request's reply, not a flag left over from an
        // earlier call, ends the wait. Clearing after starting the service could erase a fast
        // reply.
        synchronized (registLockObj) { registLockObj.done = false; }
        context.startService(intent);
        registLockObj.register();
        logUtil.d("registAfter:result=" + registLockObj.result);
        // Only result 0 counts as success. Any other code becomes a PushException carrying that
        // code and errorInfo, for example 2030 from the timeout, or -2 when the reply has no
        // result extra.
        if (registLockObj.result > 0) {
            throw new PushException(registLockObj.result, registLockObj.errorInfo);
        } else if (registLockObj.result < 0) {
            throw new PushException(registLockObj.result, registLockObj.errorInfo);
        }
        return registLockObj.regID;
    }

    /**
     * 反注册之前调用
     *
     * @return Intent
     * @throws PushException PushException
     */
    private Intent unRegistBefore() throws PushException {
        checkRunBefore();
        //反注册超时时间为45秒
        handler.removeCallbacks(unRegistCancle);
        // Same single-pending-timeout rule as registBefore, but for unregister.
        handler.postDelayed(unRegistCancle, timeout);
        Intent intent = new Intent(ACTION_SERVICE_PUSH);
        intent.setComponent(component);
        return intent;
    }

    /**
     * 反注册后调用值返回
     *
     * @param intent intent
     * @return 是否反注册成功
     * @throws PushException PushException
     */
    private boolean unRegistAfter(Intent intent) throws PushException {
        // Same reset-before-start ordering as registAfter, applied to the unregister lock.
        synchronized (unRegistLockObj) { unRegistLockObj.done = false; }
        context.startService(intent);
        unRegistLockObj.unRegister();
        logUtil.d("unRegistAfter:result=" + unRegistLockObj.result);
        if (unRegistLockObj.result > 0) {
            throw new PushException(unRegistLockObj.result, unRegistLockObj.errorInfo);
        } else if (unRegistLockObj.result < 0) {
            throw new PushException(unRegistLockObj.result, unRegistLockObj.errorInfo);
        }
        // Reaching here means the result was 0, so this method returns true or throws.
        return true;
    }

    /**
     * 获得当前运行的服务
     *
     * @return 获得当前运行的服务
     */
    private List<RunningServiceInfo> getRunningServiceInfo() {
        // Asks the system for at most 20 running services.
        List<RunningServiceInfo> infos = am.getRunningServices(20);
        // Walks backwards so that removing index i does not shift entries not yet visited. For
        // example, with three entries where only index 1 matches, indexes 2 and 0 are removed and
        // one entry is left.
        for (int i = infos.size() - 1; i >= 0; i--) {
            RunningServiceInfo info = infos.get(i);
            ComponentName componentName = info.service;
            if (componentName.getClassName().equals("com.stv.stvpush.service.StvPushService")) {
                logUtil.d("registAfter:componentName=" + componentName.getPackageName() + "," + componentName.getClassName());
            } else {
                infos.remove(i);
            }
        }
        return infos;
    }

    /**
     * 检查运行之前的数据
     *
     * @throws PushException
     */
    private void checkRunBefore() throws PushException {
        // Waiting on the main thread would block the handler timeout and RegistReceiver, both of
        // which run there, so the wait could never end. Codes used: 2000 main thread, 2010 no
        // network, 2020 service package absent.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new PushException(2000, "error_main_thread");
        }
        if (!isNetworkConnected(context)) {
            throw new PushException(2010, "network is not available");
        }
        if (!checkBrowser(component.getPackageName())) {
            throw new PushException(2020, "server does not exit");
        }
    }

    /**
     * 检查权限
     *
     * @throws NameNotFoundException
     */
    private void checkPermission() throws NameNotFoundException {
        PackageManager mPackageMgr = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo pack = mPackageMgr.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        PermissionInfo[] infos = pack.permissions;
        boolean havePermission = false;
        String permission = packageName + ".permission.PUSH_RECEIVER";
        // The first pass checks that the app declares the PUSH_RECEIVER permission it owns.
        for (int i = 0; i < infos.length; i++) {
            PermissionInfo info = infos[i];
            String name = info.name;
            if (permission.equals(name)) {
                havePermission = true;
                break;
            }
        }
        if (havePermission) {
            // The second pass checks that the app also requests that same permission. Both are
            // needed to return normally.
            String[] usesPermissionsArray = pack.requestedPermissions;
            for (int i = 0; i < usesPermissionsArray.length; i++) {
                if (permission.equals(usesPermissionsArray[i])) {
                    return;
                }
            }
        }
        // Reached when the permission is not declared, or is declared but not requested.
        throw new SecurityException("Permission denied (missing "
                + permission + " permission?)");
    }

    /**
     * 网络连接的状况
     *
     * @param context Context
     * @return 网络是否连接
     */
    static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, gives false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Uses isAvailable rather than isConnected, matching getAvailableNetWorkInfo in
                // the download utilities.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 注册广播，在注册反注册操作后进行回调
     */
    private class RegistReceiver extends BroadcastReceiver {
        private static final String EXTRA_VALUE_COMMAND = "value_command";
        private static final String EXTRA_VALUE_REGID = "value_regid";
        private static final String EXTRA_VALUE_RESULT = "value_result";
        private static final String EXTRA_VALUE_ERROR_INFO = "value_error_info";
        PushLogUtil logUtil = new PushLogUtil("RegistReceiver");

        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra(EXTRA_VALUE_COMMAND);
            // -2 is the default when the reply carries no result, which registAfter and
            // unRegistAfter then turn into a PushException.
            int result = intent.getIntExtra(EXTRA_VALUE_RESULT, -2);
            String errorInfo = intent.getStringExtra(EXTRA_VALUE_ERROR_INFO);
            logUtil.d("onReceive:result=" + result);
            if (EXTRA_VALUE_REGISTER.equals(command)) {
                // Cancels the pending timeout so it cannot later overwrite this reply with 2030.
                handler.removeCallbacks(registCancle);
                String regID = intent.getStringExtra(EXTRA_VALUE_REGID);
                registLockObj.setRegIDAndResult(regID, result, errorInfo);
                logUtil.d("onReceive:regID=" + regID);
            } else {
                handler.removeCallbacks(unRegistCancle);
                unRegistLockObj.setResult(result, errorInfo);
            }
        }

    }

    class RegistCancle implements Runnable {
        @Override
        public void run() {
            logUtil.d("RegistCancle:cancle");
            // Fires after 45 seconds without a reply. It stores an empty regID, result 2030 and
            // "time out", which registAfter then throws as a PushException.
            registLockObj.setRegIDAndResult("", 2030, "time out");
        }

    }


    /**
     * Hand-off point between the thread blocked in registAfter and the main thread, which stores
     * the reply or the timeout; done is the condition being waited on.
     */
    class RegistLockObj {
        int result;
        String regID;
        String errorInfo;
        boolean done;

        public void register() {
            synchronized (this) {
                // done is checked again after each wake, so a spurious wakeup does not end the
                // wait.
                try {
                    logUtil.d("register:wait:Thread=" + Thread.currentThread().getName());
                    while (!done) wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setRegIDAndResult(String regID, int result, String errorInfo) {
            // These plain writes happen before this thread releases the lock below. The waiter
            // acquires that lock on waking, so it sees all three values.
            this.regID = regID;
            this.result = result;
            this.errorInfo = errorInfo;
            synchronized (this) {
                done = true;
                notifyAll();
            }
        }
    }

    class UnRegistCancle implements Runnable {
        @Override
        public void run() {
            logUtil.d("RegistCancle:cancle");
            // Fires after 45 seconds without an unregister reply and stores result 2030 with "time
            // out".
            unRegistLockObj.setResult(2030, "time out");
        }
    }

    /**
     * Same wait-and-notify hand-off as RegistLockObj, without a regID.
     */
    class UnRegistLockObj {
        int result;
        String errorInfo;
        boolean done;

        public void unRegister() {
            synchronized (this) {
                try {
                    logUtil.d("unRegister:wait:Thread=" + Thread.currentThread().getName());
                    while (!done) wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setResult(int result, String errorInfo) {
            // As in setRegIDAndResult, these writes become visible to the waiter through the lock
            // released below.
            this.result = result;
            this.errorInfo = errorInfo;
            synchronized (this) {
                done = true;
                notifyAll();
            }
        }
    }
}
