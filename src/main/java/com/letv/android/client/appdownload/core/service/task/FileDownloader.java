/*
 * Runs one download task on a thread of its own, first waiting for the task's previous, cancelled
 * run so that two runs never drive the same parts. It then learns the size with a one-byte range
 * request, preallocates the file and splits it into parts unless saved parts exist, and starts one
 * thread per part, all sharing the task's DownloadInfo. While they run it reports progress to the
 * DownloadManager every half second. At the end it reports finish or error, and a cancelled run
 * reports neither.
 */
package com.letv.android.client.appdownload.core.service.task;

import android.content.Context;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.bean.PartInfo;
import com.letv.android.client.appdownload.core.service.DownloadManager;
import com.letv.android.client.appdownload.utils.LetvLogTool;
import com.letv.android.client.appdownload.utils.LetvUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * 一个任务的下载: 取得文件大小, 按线程数分成分片 (已有分片时从各分片已下载处继续),
 * 每个分片一个 FilePartDownloader 线程, 期间每半秒报告一次进度, 结束后交给 DownloadManager
 */
public class FileDownloader implements Runnable {
	/**
	 * Sent as User-Agent on the size request; it is public and non-final, so any code can change
	 * it for later requests.
	 */
	public static String userAgent = "LetvAppDownload/1.0 (Linux; Android)";

	private static final long PROGRESS_INTERVAL = 500;

	private final DownloadManager manager;
	private final DownloadInfo info;
	private final Context context;
	/** 同一任务上一次的下载 (已暂停): 等它的分片线程都停下再开始, 免得两个线程写同一分片 */
	private final FileDownloader previous;
	/**
	 * Counted down in run's finally whether the download finished, failed or was interrupted, so a
	 * later FileDownloader chained to this one never waits forever.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * Volatile because cancel runs on another thread while download reads the flag between joins.
	 */
	private volatile boolean cancelled;

	public FileDownloader(DownloadManager manager, DownloadInfo info, Context context, FileDownloader previous) {
		this.manager = manager;
		this.info = info;
		this.context = context;
		this.previous = previous;
	}

	/** 暂停或删除: 各分片在读完当前的 1K 后停下 */
	public void cancel() {
		cancelled = true;
		PartInfo[] parts = info.parts;
		if (parts != null) {
			for (PartInfo part : parts) {
				part.cancelled = true;
			}
		}
	}

	@Override
	public void run() {
		try {
			if (previous != null) {
				previous.done.await();
			}
			download();
		} catch (InterruptedException e) {
			LetvLogTool.debug("FileDownloader interrupted");
		} finally {
			done.countDown();
		}
	}

	private void download() {
		long start = System.currentTimeMillis();
		try {
			URL url = new URL(info.url);
			File dir = new File(info.fileDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, info.fileName);
			// Parts are built afresh when there are none or the size is unknown; otherwise the
			// saved parts resume as they are.
			if (info.parts == null || info.total <= 0) {
				info.total = getContentLength(url);
				if (info.total <= 0) {
					throw new IllegalStateException("no content length: " + info.url);
				}
				createParts(file);
				manager.onPartsCreated(info);
			}
			Thread[] threads = new Thread[info.parts.length];
			long downloaded = 0;
			for (int i = 0; i < info.parts.length; i++) {
				PartInfo part = info.parts[i];
				part.info = info;
				// Copies the flag onto each part, so a cancel that came before this point is not
				// lost to the new parts.
				part.cancelled = cancelled;
				// The starting count is the sum of saved part progress: parts at 300 and 200 bytes
				// resume with 500 counted.
				downloaded += part.downloaded;
				threads[i] = new Thread(new FilePartDownloader(part, info, url, file, context), "download-" + info.id + "-" + i);
			}
			info.downloaded = downloaded;
			for (Thread thread : threads) {
				thread.start();
			}
			for (Thread thread : threads) {
				while (thread.isAlive()) {
					// Each join waits at most half a second, and progress is reported while the
					// thread still runs and no cancel came, so reports continue until the last
					// part ends.
					thread.join(PROGRESS_INTERVAL);
					if (!cancelled && thread.isAlive()) {
						manager.onProgress(info);
					}
				}
			}
			// Elapsed time adds up across runs of the same task, on the exception path below as
			// well.
			info.elapsedTime += System.currentTimeMillis() - start;
			if (cancelled) {
				return;
			}
			if (info.downloaded >= info.total) {
				manager.onFinish(info);
			} else {
				manager.onError(info);
			}
		} catch (Exception e) {
			LetvLogTool.debug("FileDownloader Exception:" + e);
			info.elapsedTime += System.currentTimeMillis() - start;
			// Any exception, including a missing size, becomes onError unless the run was
			// cancelled.
			if (!cancelled) {
				manager.onError(info);
			}
		}
	}

	/**
	 * 用 Range: bytes=0-0 询问大小: 206 时取 Content-Range 中 "/" 后的总长, 否则取 Content-Length
	 */
	private long getContentLength(URL url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) LetvUtil.initConnection(url, context);
		try {
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Range", "bytes=0-0");
			int code = conn.getResponseCode();
			String range = conn.getHeaderField("Content-Range");
			if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.indexOf('/') > 0) {
				// A reply header such as bytes 0-0/52428800 gives 52428800.
				return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
			}
			if (code == HttpURLConnection.HTTP_OK) {
				return conn.getContentLength();
			}
			// -1 makes download throw, which ends in onError.
			return -1;
		} finally {
			conn.disconnect();
		}
	}

	/** 文件先占满总长, 再按线程数平分: 例如 1000 字节两个线程为 0-499 和 500-999 */
	private void createParts(File file) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			// Setting the length first lets each part write at its own offset in a file that
			// already has its final size.
			raf.setLength(info.total);
		} finally {
			raf.close();
		}
		int count = Math.max(1, info.threads);
		PartInfo[] parts = new PartInfo[count];
		for (int i = 0; i < count; i++) {
			// Integer division leaves the remainder to the later parts: 1000 bytes on three
			// threads gives 0-332, 333-665 and 666-999.
			parts[i] = new PartInfo(-1, info.rowId, info.total * i / count, info.total * (i + 1) / count - 1, 0, false);
			parts[i].info = info;
		}
		info.parts = parts;
		info.downloaded = 0;
	}
}
