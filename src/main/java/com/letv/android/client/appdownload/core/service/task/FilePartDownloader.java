/*
 * Each part takes its resume point from the shared PartInfo, where downloaded counts the bytes
 * already written after firstByte. firstByte + downloaded therefore gives the offset for both the
 * file seek and the HTTP Range header. Every chunk written advances that count and is also added
 * to the DownloadInfo total through incrementBytes, so progress is tracked per part and for the
 * whole task. The cancelled flag is checked before each attempt and between chunks. A failed
 * attempt restarts from the updated offset, so bytes already written are not fetched again.
 */
package com.letv.android.client.appdownload.core.service.task;

import android.content.Context;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.bean.PartInfo;
import com.letv.android.client.appdownload.utils.LetvLogTool;
import com.letv.android.client.appdownload.utils.LetvUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the inclusive byte range firstByte..lastByte of one part into the shared file at the
 * same offsets. It retries until the range is done, the part is cancelled or MAX_ATTEMPTS attempts
 * have failed.
 */
public class FilePartDownloader implements Runnable {
    /**
     * Shared progress record for this part: run() reads firstByte, lastByte and cancelled, and
     * advances downloaded as bytes reach the file.
     */
    public PartInfo info;
    /**
     * Whole-task record whose byte total grows with each chunk that any part writes.
     */
    public DownloadInfo downloadInfo;
    private URL url;
    /**
     * Target file shared by all parts; each attempt opens its own RandomAccessFile and writes only
     * inside this part's range.
     */
    private File file;
    private Context context;
    /**
     * Limits only attempts that end in an exception; the exits for an already finished range or a
     * non-partial response stop without retrying.
     */
    private static final int MAX_ATTEMPTS = 3;

    public FilePartDownloader(PartInfo info, DownloadInfo downloadInfo, URL url, File file, Context mContext) {
        this.info = info;
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.file = file;
        this.context = mContext;
    }

    @Override
    public void run() {
        // Declared outside the loop so the catch block can close whatever the failed attempt had
        // opened.
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile raf = null;
        boolean finish = false;
        int failures = 0;

        while (!finish && !info.cancelled) {
            try {
                // Resume offset, e.g. firstByte 1000 with 250 bytes downloaded resumes at 1250,
                // used for both the seek and the Range header.
                long currentPosition = info.firstByte + info.downloaded;

                LetvLogTool.debug(Thread.currentThread().getId() + ">info.firstByte:" + info.firstByte + ",info.downloaded:" + info.downloaded + ",info.lastByte:" + info.lastByte + "---"
                        + info.rowId, file.getName() + "--" + info.rowId);
                // Open the file and seek to the position where this part resumes
                LetvLogTool.debug(Thread.currentThread().getId() + ">info.started:" + (info.firstByte + info.downloaded) + "---" + info.rowId, file.getName() + "--" + info.rowId);
                raf = new RandomAccessFile(file, "rw");
                raf.seek(info.firstByte + info.downloaded);
                LetvLogTool.debug(Thread.currentThread().getId() + ">raf.getFilePointer after seek:" + raf.getFilePointer() + "---" + info.rowId, file.getName() + "--" + info.rowId);
                // Nothing is left to fetch: with firstByte 1000, lastByte 1999 and 1000 bytes
                // downloaded, currentPosition is 2000, so the file is closed and no request is
                // made.
                if (currentPosition > info.lastByte) {
                    raf.close();
                    break;
                }
                // Open HTTP connection to URL
                conn = (HttpURLConnection) LetvUtil.initConnection(url, context);
                // Connect & download part of the file

                // 设置超时间为15秒
                conn.setConnectTimeout(15 * 1000);
                // 设置读数超时间为10秒  
                conn.setReadTimeout(10 * 1000);
                conn.setRequestProperty("User-Agent", FileDownloader.userAgent);
                // The range end is inclusive, matching lastByte, e.g. bytes=1250-1999 asks for 750
                // bytes.
                conn.setRequestProperty("Range", "bytes=" + currentPosition + "-" + info.lastByte);
                conn.connect();
                int responseCode = conn.getResponseCode();
                // At position 0 a plain 200 response is still accepted, because the full body then
                // begins at the right offset and the loop cuts it off at lastByte.
                if (responseCode != HttpURLConnection.HTTP_PARTIAL && currentPosition != 0) {
                    // The server ignored the range: the part stops short and the task reports an error.
                    conn.disconnect();
                    raf.close();
                    break;
                }
                in = conn.getInputStream();

                byte buf[] = new byte[1024];
                // Write received bytes to file, then read the next chunk from the HTTP stream
                for (int n = 0; (n != -1) && (!info.cancelled); n = in.read(buf)) {
                    // Trims the chunk to the bytes still owed, e.g. firstByte 0, lastByte 999 and
                    // 990 downloaded leaves 10, so a 1024-byte read writes only 10.
                    n = (int) Math.min(n, info.lastByte - info.firstByte - info.downloaded + 1);
                    raf.write(buf, 0, n);
                    info.downloaded += n;
                    // Update overall downloaded bytes
                    downloadInfo.incrementBytes(n);
                    // Stops as soon as the range is full, so this part never writes past lastByte
                    // into the next part's bytes.
                    if (info.firstByte + info.downloaded > info.lastByte) break;
                }
                in.close();
                conn.disconnect();
                raf.close();
                // A cancelled part leaves finish false, and the while condition then ends the loop
                // on cancelled.
                if (!info.cancelled) {
                    finish = true;
                }
            } catch (Exception e) {
                // Closes what the attempt opened, so the next pass reopens the file and the
                // connection from scratch.
                try {
                    if (raf != null) {
                        LetvLogTool.debug(Thread.currentThread().getId() + ">info.started in Exception:" + (info.firstByte + info.downloaded) + "---" + info.rowId, file.getName() + "--"
                                + info.rowId);
                        LetvLogTool.debug(Thread.currentThread().getId() + ">raf.getFilePointer in Exception:" + raf.getFilePointer() + "---" + info.rowId, file.getName() + "--" + info.rowId);
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (raf != null) {
                        raf.close();
                        raf = null;
                    }
                } catch (Exception e1) {
                    LetvLogTool.debug("FilePartDownload Close Exception:" + e1);
                    LetvLogTool.debug("FilePartDownload Close Exception:" + (e1 != null ? e1.getMessage() : "null"), file.getName() + "--" + info.rowId);
                }
                LetvLogTool.debug("FilePartDownload Exception:" + e);
                LetvLogTool.debug(Thread.currentThread().getId() + ">FilePartDownload Exception:" + e.getClass().getSimpleName() + "---" + info.rowId, file.getName() + "--" + info.rowId);
                // Any other failure goes into another attempt from the current position, until
                // MAX_ATTEMPTS have failed; then the part stops short and the task reports an error.
                if (info.cancelled || ++failures >= MAX_ATTEMPTS) break;
            }
        }
        // The final log lines are split only on cancelled and record where the range stood when
        // the loop ended.
        LetvLogTool.debug(Thread.currentThread().getId() + ">FilePartDownloader:info.cancelled:" + info.cancelled + ",finish:" + finish, file.getName() + "--" + info.rowId);
        if (info.cancelled) LetvLogTool.debug(
                "Thread #" + Thread.currentThread().getId() + ">info.firstByte:" + info.firstByte + ",info.downloaded:" + info.downloaded + ",info.lastByte:" + info.lastByte + " info.cancelled ",
                file.getName() + "--" + info.rowId);
        else LetvLogTool.debug(
                "Thread #" + Thread.currentThread().getId() + ">info.firstByte:" + info.firstByte + ",info.downloaded:" + info.downloaded + ",info.lastByte:" + info.lastByte + " successfully",
                file.getName() + "--" + info.rowId);
    }
}
