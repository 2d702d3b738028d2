/*
 * Lets a subclass receive remote download events by implementing six plain methods. The inner
 * Transport binder stub forwards each IDownloadClient call to the matching abstract method.
 */
package com.letv.android.client.appdownload.core.service;

import com.letv.android.client.appdownload.bean.DownloadInfo;

public abstract class DownloadClient {
	/**
	 * Created once per client, so getDownloadClient returns the same binder each time, and
	 * registering and unregistering refer to one object.
	 */
	private Transport mTransport;

	public DownloadClient() {
		mTransport = new Transport();
	}

	public abstract void updateProgress(DownloadInfo info);

	public abstract void finishDownload(DownloadInfo info);

	public abstract void stopDownload(DownloadInfo info, boolean isStartPending);

	public abstract void errorDownload(DownloadInfo info, boolean isStartPending);

	public abstract void startDownload(DownloadInfo info);

	public abstract void waitingDownload(DownloadInfo info);

	public IDownloadClient getDownloadClient() {
		return mTransport;
	}

	/**
	 * Each override delegates directly to the outer instance's method, with the same arguments.
	 */
	class Transport extends IDownloadClient.Stub {

		@Override
		public void updateProgress(DownloadInfo info) {
			DownloadClient.this.updateProgress(info);
		}

		@Override
		public void finishDownload(DownloadInfo info) {
			DownloadClient.this.finishDownload(info);
		}

		@Override
		public void stopDownload(DownloadInfo info, boolean isStartPending) {
			DownloadClient.this.stopDownload(info, isStartPending);
		}

		@Override
		public void errorDownload(DownloadInfo info, boolean isStartPending) {
			DownloadClient.this.errorDownload(info, isStartPending);
		}

		@Override
		public void startDownload(DownloadInfo info) {
			DownloadClient.this.startDownload(info);
		}

		@Override
		public void waitingDownload(DownloadInfo info) {
			DownloadClient.this.waitingDownload(info);
		}
	}
}
