/*
 * Describes one byte range of a task's file, from firstByte to lastByte inclusive; for example, 0
 * to 999 is 1000 bytes. Progress and the cancel flag are volatile so that other threads see
 * writes, and info links back to the owning task.
 */
package com.letv.android.client.appdownload.bean;

/**
 * 任务的一个分片: 文件中 firstByte 到 lastByte (含) 的字节, 已下载 downloaded 字节
 */
public class PartInfo {
	public long rowId;// 数据库中分片的_id
	public long downloadRowId;// 所属任务的_id
	public long firstByte;
	public long lastByte;
	public volatile long downloaded;
	public volatile boolean cancelled;
	public DownloadInfo info;

	public PartInfo(long rowId, long downloadRowId, long firstByte, long lastByte, long downloaded, boolean cancelled) {
		this.rowId = rowId;
		this.downloadRowId = downloadRowId;
		this.firstByte = firstByte;
		this.lastByte = lastByte;
		this.downloaded = downloaded;
		this.cancelled = cancelled;
	}
}
