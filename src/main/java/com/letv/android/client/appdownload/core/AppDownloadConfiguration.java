/*
 * Collects the download module's settings through a builder: chained ConfigurationBuild setters
 * store values, and build copies them field by field into this object's public fields. Task and
 * thread counts default to 1, and every other setting stays null or 0 unless it is set. The nested
 * enums name the callback style, the service kind, remote pause handling and the database-save
 * choices, and two of them look constants up by name.
 */
package com.letv.android.client.appdownload.core;

import android.content.Context;

/**
 * 下载模块的配置, 由 ConfigurationBuild 生成后交给 DownLoadFunction.initDownLoadConfig
 */
public class AppDownloadConfiguration {
	public Context context;
	public int downloadTaskNum;// 同时下载的任务数
	public int downloadTaskThreadNum;// 每个任务的线程数
	public long limitSdcardSize;// 要求的最小可用空间
	public String notifyIntentAction;// 广播的action
	public String intentRemoteService;// 远程服务的action
	public String downloadLocation;// 下载目录
	public DataCallbackCategory callbackCategory;
	public DownloadServiceManage downloadServiceType;
	public DownloadStateManage downloadState;
	public DBSaveManage addStartTaskToDB;
	public DBSaveManage addFinishTaskToDB;

	/**
	 * Protected, so code outside the package that is not a subclass gets an instance only from
	 * ConfigurationBuild.build.
	 */
	protected AppDownloadConfiguration(ConfigurationBuild build) {
		context = build.context;
		downloadTaskNum = build.downloadTaskNum;
		downloadTaskThreadNum = build.downloadTaskThreadNum;
		limitSdcardSize = build.limitSdcardSize;
		notifyIntentAction = build.notifyIntentAction;
		intentRemoteService = build.intentRemoteService;
		downloadLocation = build.downloadLocation;
		callbackCategory = build.callbackCategory;
		downloadServiceType = build.downloadServiceType;
		downloadState = build.downloadState;
		addStartTaskToDB = build.addStartTaskToDB;
		addFinishTaskToDB = build.addFinishTaskToDB;
	}

	/** 反馈方式: 广播或监听 */
	public enum DataCallbackCategory {
		BROADCAST, LISTENER;

		/**
		 * Matches the exact, case-sensitive constant name: "LISTENER" finds LISTENER, while
		 * "listener" or null gives null.
		 */
		public static DataCallbackCategory fromString(String name) {
			for (DataCallbackCategory value : values()) {
				if (value.name().equals(name)) {
					return value;
				}
			}
			return null;
		}
	}

	/** 本地服务或远程服务 */
	public enum DownloadServiceManage {
		LOCALSERVICE, REMOTESERVICE
	}

	/** 远程服务下手动暂停是否生效 */
	public enum DownloadStateManage {
		REMOTE_STOP
	}

	/** 任务开始或完成时是否存入数据库 */
	public enum DBSaveManage {
		START_ADD_TO_DB, START_NOT_ADD_TO_DB, FINISH_ADD_TO_DB, FINISH_NOT_ADD_TO_DB;

		/**
		 * The lookup works the same way as above. DownloadManager saves on finish only for
		 * FINISH_ADD_TO_DB, so any other value given as the finish setting, a START_ one included,
		 * means no save.
		 */
		public static DBSaveManage fromString(String name) {
			for (DBSaveManage value : values()) {
				if (value.name().equals(name)) {
					return value;
				}
			}
			return null;
		}
	}

	public static class ConfigurationBuild {
		private Context context;
		/**
		 * These defaults of 1 hold only when the setter is never called. The setters accept any
		 * int, and DownloadManager treats a task count below 1 as 1.
		 */
		private int downloadTaskNum = 1;
		private int downloadTaskThreadNum = 1;
		private long limitSdcardSize;
		private String notifyIntentAction;
		private String intentRemoteService;
		private String downloadLocation;
		private DataCallbackCategory callbackCategory;
		private DownloadServiceManage downloadServiceType;
		private DownloadStateManage downloadState;
		private DBSaveManage addStartTaskToDB;
		private DBSaveManage addFinishTaskToDB;

		public ConfigurationBuild(Context context) {
			this.context = context;
		}

		public ConfigurationBuild downloadTaskNum(int num) {
			downloadTaskNum = num;
			return this;
		}

		public ConfigurationBuild downloadTaskThreadNum(int num) {
			downloadTaskThreadNum = num;
			return this;
		}

		public ConfigurationBuild limitSdcardSize(long size) {
			limitSdcardSize = size;
			return this;
		}

		public ConfigurationBuild notifyIntentAction(String action) {
			notifyIntentAction = action;
			return this;
		}

		public ConfigurationBuild intentRemoteServiceAction(String action) {
			intentRemoteService = action;
			return this;
		}

		public ConfigurationBuild pathDownload(String path) {
			downloadLocation = path;
			return this;
		}

		public ConfigurationBuild setCallbackCategoty(DataCallbackCategory category) {
			callbackCategory = category;
			return this;
		}

		public ConfigurationBuild downloadServiceType(DownloadServiceManage type) {
			downloadServiceType = type;
			return this;
		}

		public ConfigurationBuild downloadStateType(DownloadStateManage state) {
			downloadState = state;
			return this;
		}

		public ConfigurationBuild isOnStartAddTaskToDB(DBSaveManage save) {
			addStartTaskToDB = save;
			return this;
		}

		public ConfigurationBuild isOnFinishAddTaskToDB(DBSaveManage save) {
			addFinishTaskToDB = save;
			return this;
		}

		/**
		 * Every call makes a new configuration from the builder's current values, so one builder
		 * can produce several.
		 */
		public AppDownloadConfiguration build() {
			return new AppDownloadConfiguration(this);
		}
	}
}
