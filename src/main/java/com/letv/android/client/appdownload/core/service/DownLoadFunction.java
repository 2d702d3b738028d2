/*
 * Routes download commands to one of two back ends: a remote service reached through the
 * IRemoteService binder proxy, or the in-process DownloadService and DownloadManager. The choice
 * depends on the service type copied from the configuration. A single shared instance holds that
 * configuration and the proxy. initDownLoadConfig must run before any command, because the
 * commands read the fields it copies. In remote mode, bindRemoteService starts and binds the
 * service. Once it connects, the stored binder listener is registered and the configuration is
 * pushed across. A few queries and removeInMap always use the local manager, whatever the mode.
 */
package com.letv.android.client.appdownload.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration;
import com.letv.android.client.appdownload.core.service.remoteservice.IRemoteService;
import com.letv.android.client.appdownload.utils.LetvLogTool;
import com.letv.android.client.appdownload.utils.LetvUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载功能模块
 */
public class DownLoadFunction {
    /**
     * Shared instance; the context passed on the first getInstance call is kept, and contexts
     * passed on later calls are ignored.
     */
    private static DownLoadFunction mInstance;
    private Context mContext;

    /**
     * Null until RemoteConnection.onServiceConnected wraps the binder.
     */
    private IRemoteService iRemoteService;// 远程接口
    /**
     * Stored by registerListener and handed to the service by isRegistListener, which runs on
     * connection, so it must be set before binding completes to be registered there.
     */
    IDownloadClient remoteListener;// remoteservice的监听者
    /**
     * Set true on connect and false on disconnect; unRegistCallback checks it before calling the
     * proxy.
     */
    public boolean isBindSuccess = false;// 远程服务绑定成功的标识
    private RemoteConnection remoteConnection;
    private AppDownloadConfiguration config;

    public int downLoadTaskCount;// 任务数
    public int downLoadThreadCount;// 任务的线程数：本地
    public String fileDir;
    /**
     * Any value other than REMOTESERVICE, including null before configuration, sends commands down
     * the local branch.
     */
    private AppDownloadConfiguration.DownloadServiceManage downloadServiceType;// 本地合远程
    /**
     * Read only by pauseAll, to decide whether a manual pause reaches the remote service.
     */
    private AppDownloadConfiguration.DownloadStateManage downloadState;// 手动暂停和网络切换下的暂停:远程,多进程使用
    public AppDownloadConfiguration.DataCallbackCategory callbackCategory;// 反馈模式
    public AppDownloadConfiguration.DBSaveManage finishAddTaskToDB;// 完成任务存入数据库
    public AppDownloadConfiguration.DBSaveManage startAddTaskToDB; // 任务初始化时添加入数据库

    private DownLoadFunction(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public synchronized static DownLoadFunction getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new DownLoadFunction(mContext);
        }
        return mInstance;
    }

    /**
     * 初始化下载的配置文件
     * 
     * @param config
     */
    public void initDownLoadConfig(AppDownloadConfiguration config) {
        // Must be assigned before initParams, which reads every value from this.config.
        this.config = config;
        initParams();
    }

    public AppDownloadConfiguration getDownLoadConfig() {
        return config;
    }

    /**
     * 初始化下载的参数
     */
    public void initParams() {
        this.downLoadTaskCount = this.config.downloadTaskNum;
        this.downLoadThreadCount = this.config.downloadTaskThreadNum;
        this.fileDir = this.config.downloadLocation;
        this.downloadServiceType = this.config.downloadServiceType;
        this.downloadState = this.config.downloadState;
        this.callbackCategory = this.config.callbackCategory;
        this.finishAddTaskToDB = this.config.addFinishTaskToDB;
        this.startAddTaskToDB = this.config.addStartTaskToDB;
    }

    /**
     * 暂停任务
     * 
     * @param type
     *            false:正常暂停 true:异常暂停
     * @param isNetNull
     *            网络切换 tepy网络切换，暂停任务 stop 手动暂停，
     */
    public void pauseAll(boolean type, boolean isNetNull) {
        // In remote mode, a network-loss pause (isNetNull true) is always forwarded, but a manual
        // pause is forwarded only when downloadState is REMOTE_STOP. For example, type false,
        // isNetNull false and any other state sends nothing. In local mode isNetNull is ignored
        // and type alone picks errorPauseAll or pauseAll.
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                if (iRemoteService != null) {
                    if (isNetNull) {
                        iRemoteService.pauseAll(type);
                    } else {
                        if (this.downloadState == AppDownloadConfiguration.DownloadStateManage.REMOTE_STOP) {
                            iRemoteService.pauseAll(type);
                            LetvLogTool.debug("REMOTE_STOP");
                        }
                    }
                }
            } catch (RemoteException e) {
                // Remote failures are only printed; the caller gets no signal that the pause did
                // not happen.
                e.printStackTrace();
            }
        } else {// 本地
            LetvLogTool.debug("Local_STOP");
            if (type) {
                DownloadManager.getInstance(mContext).errorPauseAll();
            } else {
                DownloadManager.getInstance(mContext).pauseAll();
            }
        }
    }

    /**
     * 启动所有任务
     */
    public void startAll() {
        // In remote mode nothing happens until the service is bound.
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                if (iRemoteService != null) {
                    iRemoteService.startAll();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            // The local path goes through DownloadService helpers with the stored context.
            DownloadService.startAllDownload(mContext);
        }
    }

    /**
     * 开始下载
     * 
     * @param context
     *            上下文
     * @param packageUrl
     *            远程url
     * @param packageNmae
     *            文件名称
     * @param id
     *            添加下载的唯一标识|
     */
    public void startDownload(Context context, String packageUrl, String packageNmae, String id) {
        // When download conditions fail, the method returns silently, without a toast.
        if (LetvUtil.isDownloadConditionOk(context)) {
            // Blank input counts as empty after trimming, so a url of "  " shows the toast and
            // stops.
            if (packageUrl == null || "".equalsIgnoreCase(packageUrl.trim())) {
                Toast.makeText(context, "url不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (packageNmae == null || "".equalsIgnoreCase(packageNmae.trim())) {
                Toast.makeText(context, "文件名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
                try {
                    LetvLogTool.debug("startDownload++remote");
                    if (iRemoteService != null) {
                        // The remote service gets the shared fileDir and the configured thread
                        // count. If the proxy is still null, the request is dropped.
                        iRemoteService.add(id, packageUrl, fileDir, packageNmae, downLoadThreadCount);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {// 本地
                DownloadService.addDownload(context, id, packageUrl, fileDir, packageNmae, downLoadThreadCount);
            }
        }
    }

    /**
     * 删除任务
     */
    public void remove(String id) {
        // In remote mode this expects a bound service, since the proxy is used without a null
        // check; the same holds for the commands below.
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                iRemoteService.remove(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            DownloadService.removeDownload(mContext, id);
        }
    }

    /**
     * 启动等待队列
     */
    public void startPending() {

        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                iRemoteService.pending();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            DownloadService.pendingDownload(mContext);
        }
    }

    /**
     * 删除所有的任务
     */
    public void removeAll() {
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                iRemoteService.removeAll();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            DownloadService.removeAllDownload(mContext);
        }
    }

    /**
     * 暂停开始的下载
     */
    public void cancelDownload(String id) {
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                iRemoteService.pause(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            DownloadService.pauseDowload(mContext, id);
        }
    }

    /**
     * 立即更新下载状态
     */
    public void refreshDownloads() {
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                iRemoteService.refresh();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            DownloadService.refreshDownloads(mContext);
        }
    }

    /**
     * 重新开始某个任务
     */
    public void resumeDownload(String id) {
        // As with the four-argument startDownload, nothing is resumed when download conditions
        // fail.
        if (LetvUtil.isDownloadConditionOk(mContext)) {
            if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
                try {
                    iRemoteService.resume(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {// 本地
                DownloadService.resumeDownload(mContext, id);
            }
        }
    }

    /**
     * 完成下载，交由本地服务处理该任务
     */
    public void removeInMap(String id) {
        // Always goes to the local service, even in remote mode.
        DownloadService.comleteDownload(mContext, id);
    }

    /**
     * 获取任务的下载状态
     * 
     * @param id
     * @return
     */
    public int getDownloadStatus(String id) {
        // -1 remains if the remote call throws.
        int downloadStatus = -1;
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                downloadStatus = iRemoteService.getDownloadInfo(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            DownloadInfo info = DownloadManager.getInstance(mContext).getDownloadInfo(id);
            if (info != null) {
                downloadStatus = info.state.toInt();
            } else {
                // A task unknown to the local manager reports 3 instead of -1.
                downloadStatus = 3;
            }
        }
        return downloadStatus;
    }

    /**
     * 获取任务个数
     * 
     * @return
     */
    public int getDownloadNumber() {
        // -1 is returned if the remote call throws.
        int number = -1;
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                number = iRemoteService.getDownloadingNum();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            number = DownloadManager.getInstance(mContext).getDownloadingNum();
        }
        return number;
    }

    /**
     * 根据id获取下载任务的详细信息
     * 
     * @param id
     * @return
     */
    public DownloadInfo getDownloadInfoById(String id) {
        DownloadInfo info = null;
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                info = iRemoteService.getDownloadInfoById(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            Map<String, DownloadInfo> downloadMaps = DownloadManager.getInstance(mContext).downloadMaps;
            // Reads the manager's map directly; an unknown id yields null.
            info = downloadMaps.get(id);
        }
        return info;
    }

    /**
     * 获取下载任务列表
     * 
     * @return
     */
    public Map<String, DownloadInfo> getDownloadTask() {
        // The starting empty map is returned when the proxy is unbound. A RemoteException returns
        // null instead, so callers must handle both an empty map and null.
        Map<String, DownloadInfo> downloadMaps = new LinkedHashMap<String, DownloadInfo>();
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                if (iRemoteService != null) {
                    downloadMaps = iRemoteService.getDownloadTask();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                downloadMaps = null;
            }
        } else {// 本地
            LetvLogTool.debug("localservice");
            // Returns the manager's own map object, so changes made through it affect the
            // manager's state.
            downloadMaps = DownloadManager.getInstance(mContext).downloadMaps;
        }
        return downloadMaps;
    }

    /**
     * 获取下载任务列表(仅当多进程时使用)将所有的任务都存入数据库
     * 
     * @return
     */
    public Map<String, DownloadInfo> initDownloadTask() {
        // Always reads the local manager, whatever the service type.
        Map<String, DownloadInfo> downloadMaps = DownloadManager.getInstance(mContext).downloadMaps;
        return downloadMaps;
    }

    /**
     * 获取所有完成的下载任务详细信息
     * 
     * @return
     */
    public List<DownloadInfo> getFinishedDownloadTask() {
        // Always local, like getUnFinishedDownloadTask below.
        return DownloadManager.getInstance(mContext).getAllFinishedDownloadInfo();
    }

    /**
     * 获取所有未完成的下载任务详细信息
     * 
     * @return
     */
    public List<DownloadInfo> getUnFinishedDownloadTask() {
        return DownloadManager.getInstance(mContext).getAllUnFinishedDownloadInfo();
    }

    /**
     * 绑定远程service
     */
    public void bindRemoteService() {
        // Each call creates a new connection object.
        remoteConnection = new RemoteConnection();
        // The action comes from config.intentRemoteService, so initDownLoadConfig must have run
        // first.
        Intent intent = new Intent(this.config.intentRemoteService);
        // Since Android 5 a service intent must name its package (or component).
        intent.setPackage(mContext.getPackageName());
        // Starting as well as binding keeps the service running after an unbind, since a started
        // service lives until it is stopped.
        mContext.startService(intent);
        mContext.bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tracks the binding; connecting fills iRemoteService and isBindSuccess.
     */
    private class RemoteConnection implements ServiceConnection {// 服务连接的状态

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LetvLogTool.debug("绑定成功");
            isBindSuccess = true;
            iRemoteService = IRemoteService.Stub.asInterface(service);
            if (iRemoteService != null) {
                // The listener is registered first, then the task count, callback mode and
                // database flags are sent to the service.
                isRegistListener();
                initDownloadConfiguration();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBindSuccess = false;
        }
    }

    /**
     * 注册绑定
     * 
     * @param listener
     */
    public void registerListener(IDownloadClient remoteListener, DownloadListener listener) {
        // Only one of the two listeners is used, depending on mode. The binder listener is only
        // stored here and is sent to the service on connection.
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程服务，使用binder
            this.remoteListener = remoteListener;
        } else {// 本地服务，接口回调
            NotifyManage.registerLocalListener(listener);
        }
    }

    /**
     * 接触注册的绑定
     * 
     * @param listener
     */
    public void unRegistCallback(IDownloadClient remoteListener, DownloadListener listener) {
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            // When not bound, the remote unregister is skipped with no error.
            if (isBindSuccess) {
                try {
                    iRemoteService.unregisterCallback(remoteListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {// 本地
            NotifyManage.unRegisterLocalListener(listener);
        }
    }

    /**
     * 判断是否注册绑定
     */
    public void isRegistListener() {
        try {
            // Registers only when the callback mode is LISTENER and the service is remote; any
            // exception is caught and printed.
            if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.LISTENER && downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
                iRemoteService.registerCallback(remoteListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 远程服务，初始化下载配置文件
     */
    public void initDownloadConfiguration() {
        try {
            // Requires initParams to have set the three enum fields, since toString is called on
            // each.
            iRemoteService.initDownloadConfig(downLoadTaskCount, callbackCategory.toString(), startAddTaskToDB.toString(), finishAddTaskToDB.toString(), true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启下载，本地服务时文件存放在fileDir下的子路径中
     * 
     * @param context
     * @param packageUrl
     * @param packageNmaes
     * @param packageNmae
     * @param id
     */
    public void startDownload(Context context, String packageUrl, String packageNmaes, String packageNmae, String id) {
        // Unlike the four-argument version, this does not check download conditions first.
        if (packageUrl == null || "".equalsIgnoreCase(packageUrl.trim())) {
            Toast.makeText(context, "url不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (packageNmae == null || "".equalsIgnoreCase(packageNmae.trim())) {
            Toast.makeText(context, "文件名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (downloadServiceType == AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE) {// 远程
            try {
                LetvLogTool.debug("startDownload++remote");
                if (iRemoteService != null) {
                    // In remote mode packageNmaes is not used, and the file goes straight into
                    // fileDir.
                    iRemoteService.add(id, packageUrl, fileDir, packageNmae, downLoadThreadCount);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {// 本地
            // The subfolder is joined with no separator, so fileDir "/sdcard/dl/" and packageNmaes
            // "games" give "/sdcard/dl/games". This works only if fileDir ends with a slash.
            DownloadService.addDownload(context, id, packageUrl, fileDir + packageNmaes, packageNmae, downLoadThreadCount);
        }
    }
}
