/*
 * Defines the callbacks a download service makes to its client, one per task event (progress,
 * start, waiting, stop, error, finish), each carrying the task's DownloadInfo; stop and error also
 * pass whether a start is pending. Stub attaches itself under its descriptor, and asInterface
 * returns only what queryLocalInterface finds, so a binder from another process gives null rather
 * than a proxy.
 */
package com.letv.android.client.appdownload.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.letv.android.client.appdownload.bean.DownloadInfo;

/**
 * 远程服务回调客户端的接口 (按 AIDL 的形式手写, 只在同一进程内使用: asInterface 返回本地对象)
 */
public interface IDownloadClient extends IInterface {

	void updateProgress(DownloadInfo info) throws RemoteException;

	void finishDownload(DownloadInfo info) throws RemoteException;

	void stopDownload(DownloadInfo info, boolean isStartPending) throws RemoteException;

	void errorDownload(DownloadInfo info, boolean isStartPending) throws RemoteException;

	void startDownload(DownloadInfo info) throws RemoteException;

	void waitingDownload(DownloadInfo info) throws RemoteException;

	public static abstract class Stub extends Binder implements IDownloadClient {
		private static final String DESCRIPTOR = "com.letv.android.client.appdownload.core.service.IDownloadClient";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDownloadClient asInterface(IBinder obj) {
			return obj == null ? null : (IDownloadClient) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
