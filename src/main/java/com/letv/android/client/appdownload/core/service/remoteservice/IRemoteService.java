/*
 * Declares the download service's operations: setting its configuration, registering client
 * callbacks, per-task add, pause, resume, remove and complete, whole-queue actions, and lookups
 * that return a task's DownloadInfo, the full map from id to DownloadInfo, or the number of
 * running tasks. Clients register an IDownloadClient to receive task events. As with
 * IDownloadClient, Stub only attaches itself under its descriptor and asInterface casts the local
 * interface, so it returns null for a binder from another process.
 */
package com.letv.android.client.appdownload.core.service.remoteservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.service.IDownloadClient;

import java.util.Map;

/**
 * 远程下载服务的接口 (按 AIDL 的形式手写, 只在同一进程内使用: asInterface 返回本地对象)
 */
public interface IRemoteService extends IInterface {

	void initDownloadConfig(int downTaskNum, String callBackCategoty, String startAddOrNot, String finishAddOrNot, boolean isRemoteClient)
			throws RemoteException;

	void registerCallback(IDownloadClient cb) throws RemoteException;

	void unregisterCallback(IDownloadClient cb) throws RemoteException;

	void add(String id, String url, String dir, String name, int threads) throws RemoteException;

	void refresh() throws RemoteException;

	void pause(String id) throws RemoteException;

	void resume(String id) throws RemoteException;

	void saveAll() throws RemoteException;

	void remove(String id) throws RemoteException;

	void removeAll() throws RemoteException;

	void startAll() throws RemoteException;

	void pauseAll(boolean errorStatus) throws RemoteException;

	void complete(String id) throws RemoteException;

	void pending() throws RemoteException;

	int getDownloadInfo(String id) throws RemoteException;

	int getDownloadingNum() throws RemoteException;

	DownloadInfo getDownloadInfoById(String id) throws RemoteException;

	Map<String, DownloadInfo> getDownloadTask() throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteService {
		private static final String DESCRIPTOR = "com.letv.android.client.appdownload.core.service.remoteservice.IRemoteService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteService asInterface(IBinder obj) {
			// Null in gives null out, and a binder with no local interface under this descriptor
			// makes queryLocalInterface return null, which the cast passes on.
			return obj == null ? null : (IRemoteService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
