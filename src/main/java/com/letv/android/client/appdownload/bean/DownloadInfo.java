/*
 * Holds one download task, with its location, byte counters, state and byte-range parts, and
 * carries it between processes as a Parcelable. The fields are written in writeToParcel in exactly
 * the order CREATOR reads them, so both must change together. Parts are flattened to six-long
 * arrays. After the task is rebuilt, each part is linked back to it, because every PartInfo points
 * to its owning DownloadInfo.
 */
package com.letv.android.client.appdownload.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个下载任务: 地址, 存放位置, 大小, 进度, 状态和分片
 */
public class DownloadInfo implements Parcelable {
	/**
	 * -1 is kept by tasks made with the first constructor, which takes no row id.
	 */
	public long rowId = -1;
	public String id;
	public String url;
	public String fileDir;
	public String fileName;
	public long created;
	public long elapsedTime;
	public long downloaded;
	public long total;
	public int threads;
	public DownloadState state;
	public PartInfo[] parts;

	/**
	 * 下载状态, 数据库中存 toInt 的值; toString 也返回这个值, 供拼接 SQL 使用
	 */
	public enum DownloadState {
		/**
		 * The numbers, not the ordinals, are what get stored. Changing one would misread existing
		 * rows, and any number not listed here reads back through fromInt as STOPPED.
		 */
		STARTED(0), FINISHED(1), STOPPED(3), PENDING(8), ERROR(9);

		private final int value;

		DownloadState(int value) {
			this.value = value;
		}

		public int toInt() {
			return value;
		}

		public static DownloadState fromInt(int value) {
			for (DownloadState state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			// An unrecognised stored value, for example 5, makes the task load as paused.
			return STOPPED;
		}

		@Override
		public String toString() {
			return String.valueOf(value);
		}
	}

	public DownloadInfo(String id, String url, String fileDir, String fileName, int threads) {
		this.id = id;
		this.url = url;
		this.fileDir = fileDir;
		this.fileName = fileName;
		this.threads = threads;
		this.created = System.currentTimeMillis();
		this.state = DownloadState.PENDING;
	}

	/**
	 * fileName comes before fileDir in this constructor, the reverse of the first one, and CREATOR
	 * passes them in this order.
	 */
	public DownloadInfo(long rowId, String id, String url, String fileName, String fileDir, int threads, long created,
			long downloaded, long total, long elapsedTime, int state, PartInfo[] parts) {
		this.rowId = rowId;
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.fileDir = fileDir;
		this.threads = threads;
		this.created = created;
		this.downloaded = downloaded;
		this.total = total;
		this.elapsedTime = elapsedTime;
		this.state = DownloadState.fromInt(state);
		this.parts = parts;
	}

	/**
	 * Synchronized because several part threads may add their bytes, and += on a long is not
	 * atomic.
	 */
	public synchronized void incrementBytes(long n) {
		downloaded += n;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(rowId);
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(fileName);
		dest.writeString(fileDir);
		dest.writeInt(threads);
		dest.writeLong(created);
		dest.writeLong(downloaded);
		dest.writeLong(total);
		dest.writeLong(elapsedTime);
		dest.writeInt(state.toInt());
		// -1 marks a null parts array, so it reads back as null and not as an empty array.
		int count = parts == null ? -1 : parts.length;
		dest.writeInt(count);
		for (int i = 0; i < count; i++) {
			PartInfo part = parts[i];
			// cancelled travels as 1 or 0 and is read back as p[5] == 1.
			dest.writeLongArray(new long[] { part.rowId, part.downloadRowId, part.firstByte, part.lastByte, part.downloaded, part.cancelled ? 1 : 0 });
		}
	}

	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
		@Override
		public DownloadInfo createFromParcel(Parcel in) {
			long rowId = in.readLong();
			String id = in.readString();
			String url = in.readString();
			String name = in.readString();
			String dir = in.readString();
			int threads = in.readInt();
			long created = in.readLong();
			long downloaded = in.readLong();
			long total = in.readLong();
			long elapsed = in.readLong();
			int state = in.readInt();
			int count = in.readInt();
			PartInfo[] parts = count < 0 ? null : new PartInfo[count];
			for (int i = 0; i < count; i++) {
				long[] p = in.createLongArray();
				parts[i] = new PartInfo(p[0], p[1], p[2], p[3], p[4], p[5] == 1);
			}
			DownloadInfo info = new DownloadInfo(rowId, id, url, name, dir, threads, created, downloaded, total, elapsed, state, parts);
			// The back-links are set afterwards because the parts have to exist before the
			// DownloadInfo that holds them.
			for (int i = 0; i < count; i++) {
				parts[i].info = info;
			}
			return info;
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};
}
