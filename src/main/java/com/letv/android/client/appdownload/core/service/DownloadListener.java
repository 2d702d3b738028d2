/*
 * Local-mode callbacks for download events, registered through NotifyManage; the six methods
 * mirror those of DownloadClient.
 */
package com.letv.android.client.appdownload.core.service;

import com.letv.android.client.appdownload.bean.DownloadInfo;

/**
 * 下载监听
 */
public interface DownloadListener {
    void updateProgress(DownloadInfo info);

    void finishDownload(DownloadInfo info);

    void stopDownload(DownloadInfo info, boolean isStartPending);

    void errorDownload(DownloadInfo info, boolean isStartPending);

    void startDownload(DownloadInfo info);

    void waitingDownload(DownloadInfo info);


}
