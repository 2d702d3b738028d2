/*
 * Runs a bound service through which a client, possibly in another process, drives the shared
 * DownloadManager over the IRemoteService binder. initDownloadConfig writes settings into static
 * NotifyManage fields and into fields of the DownloadManager singleton. registerCallback hands a
 * client listener to NotifyManage so progress can be reported back. Commands that change downloads
 * are posted to a Handler, so they run one after another on the main thread and the binder call
 * returns before the work is done. Queries read the DownloadManager directly on the calling binder
 * thread.
 */
package com.letv.android.client.appdownload.core.service.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration;
import com.letv.android.client.appdownload.core.service.DownloadManager;
import com.letv.android.client.appdownload.core.service.IDownloadClient;
import com.letv.android.client.appdownload.core.service.NotifyManage;
import com.letv.android.client.appdownload.utils.LetvLogTool;

import java.util.Map;

public class RemoteDownloadService extends Service {
    
    /**
     * Android constructs the service object on the main thread, so this Handler is tied to the
     * main Looper and every posted command runs there in the order it was posted.
     */
    private Handler handler = new Handler();
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId); 
        LetvLogTool.debug("onStart");
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        LetvLogTool.debug("onBind");
        // Each bind gets a new RemoteBinder, but every instance shares this service's Handler and
        // the DownloadManager singleton.
        IBinder iBinder = new RemoteBinder();
        return iBinder;
    }
    
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LetvLogTool.debug("onRebind Remote");
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls this only after the last client has unbound, so the NotifyManage listener
        // is dropped once no client is left to receive callbacks.
        LetvLogTool.debug("连接断开Remote");
        NotifyManage.removeListener();
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
        LetvLogTool.debug("onDestroy Remote");
        super.onDestroy();
    }
    
    /**
     * 实现Service里的Binder成员方法
     */
    private class RemoteBinder extends IRemoteService.Stub{
        /**
         * Runs synchronously on the binder thread rather than through the Handler, so the settings
         * are in place when the call returns; downTaskNum is stored as given.
         */
        @Override
        public void initDownloadConfig(int downTaskNum, String callBackCategoty, String startAddOrNot, String finishAddOrNot, boolean isRemoteClient)
                throws RemoteException {
            NotifyManage.isRemoteClient = isRemoteClient;
            // The category has no fallback here and takes whatever fromString yields for the
            // string passed in.
            NotifyManage.callbackCategory = AppDownloadConfiguration.DataCallbackCategory.fromString(callBackCategoty);
            AppDownloadConfiguration.DBSaveManage startAdd = AppDownloadConfiguration.DBSaveManage.fromString(startAddOrNot);
            // When fromString returns null for startAddOrNot, the setting falls back to
            // START_ADD_TO_DB instead of being left null.
            DownloadManager.getInstance(RemoteDownloadService.this).startAddToDb = startAdd == null ? AppDownloadConfiguration.DBSaveManage.START_ADD_TO_DB : startAdd;
            AppDownloadConfiguration.DBSaveManage finishAdd = AppDownloadConfiguration.DBSaveManage.fromString(finishAddOrNot);
            // The finish setting follows the same rule and defaults to FINISH_ADD_TO_DB.
            DownloadManager.getInstance(RemoteDownloadService.this).finishAddToDb = finishAdd == null ? AppDownloadConfiguration.DBSaveManage.FINISH_ADD_TO_DB : finishAdd;
            DownloadManager.getInstance(RemoteDownloadService.this).downTaskNum = downTaskNum;
        }
        
        @Override
        public void registerCallback(IDownloadClient cb) throws RemoteException {
            // The listener is registered before canCallBack turns true, so a listener is already
            // present once the flag is set; unregisterCallback clears the flag first and only then
            // removes the listener.
            NotifyManage.registerRemoteListener(cb);
            NotifyManage.canCallBack = true;
        }

        @Override
        public void unregisterCallback(IDownloadClient cb) throws RemoteException {
            NotifyManage.canCallBack = false;
            NotifyManage.unRegisterRemoteListener(cb);
        }
        
        @Override
        public void add(final String id, final String url, final String dir, final String name, final int threads) {
            // Posting returns at once, so a query such as getDownloadInfo made right after add can
            // run before this runnable and find no entry for the id.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).addDownload(id, url, dir, name, threads);
                }
            });
        }
        
        @Override
        public void refresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).refresh();
                }
            });
        }
        
        @Override
        public void pause(final String id) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).pauseDownload(id);
                }
            });
        }

        @Override
        public void resume(final String id) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).resumeDownload(id);
                }
            });
        }
        
        @Override
        public void saveAll() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).saveDownloads();
                }
            });
        }
        
        @Override
        public void remove(final String id) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).removeDownload(id);
                }
            });
        }
        
        @Override
        public void removeAll() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).removeAllDownload();
                }
            });
        }
        
        @Override
        public void startAll() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).startAll();
                }
            });
        }
        
        @Override
        public void pauseAll(final boolean errorStatus) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // errorStatus chooses errorPauseAll over the plain pauseAll; either one runs
                    // on the main thread like the other posted commands.
                    if (errorStatus) {
                        DownloadManager.getInstance(RemoteDownloadService.this).errorPauseAll();
                    } else {
                        DownloadManager.getInstance(RemoteDownloadService.this).pauseAll();
                    }
                }
            });
        }
        
        @Override
        public void complete(final String id) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).completeDownloadInfo(id);
                }
            });
        }
        
        @Override
        public void pending() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(RemoteDownloadService.this).startPendingDownload();
                }
            });
        }
        
        @Override
        public int getDownloadInfo(String id) {
            // Read directly on the binder thread, so the result reflects only the commands the
            // main thread has already run.
            DownloadInfo di = DownloadManager.getInstance(RemoteDownloadService.this).getDownloadInfo(id);
            // state code reported when no such task exists
            int state = 3;
            if (null != di) {
                // A task that exists reports its own state as an int through toInt().
                state = di.state.toInt();
            }
            return state;
        }

        @Override
        public int getDownloadingNum() throws RemoteException {
            // Answered synchronously from the DownloadManager, like the other queries.
            return DownloadManager.getInstance(RemoteDownloadService.this).getDownloadingNum();
        }

        @Override
        public DownloadInfo getDownloadInfoById(String id) throws RemoteException {
            // Looks the id up in downloadMaps directly, so an id with no entry gives null.
            return DownloadManager.getInstance(RemoteDownloadService.this).downloadMaps.get(id);
        }

        @Override
        public Map<String, DownloadInfo> getDownloadTask() throws RemoteException {
            // Returns the manager's downloadMaps itself; no new map is built here.
            return DownloadManager.getInstance(RemoteDownloadService.this).downloadMaps;
        }
    }
}
