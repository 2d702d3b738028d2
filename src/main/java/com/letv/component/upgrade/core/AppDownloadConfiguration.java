/*
 * Every builder setter re-declares the parent's, calls it, and returns this as the subclass
 * builder. A chain such as new ConfigurationBuild(ctx).downloadTaskNum(1).pathDownload(p).build()
 * therefore stays typed as this builder and ends in this class's build. The values themselves are
 * stored by the parent; this class only fixes the types, so a chain can feed
 * DownLoadFunction.initDownLoadConfig, which takes this subclass.
 */
package com.letv.component.upgrade.core;

import android.content.Context;

/**
 * 升级包下载的配置: 与下载模块的配置相同 (com.letv.android.client.appdownload.core.AppDownloadConfiguration),
 * 只是属于升级自己的 DownLoadFunction, 两者互不覆盖
 */
public class AppDownloadConfiguration extends com.letv.android.client.appdownload.core.AppDownloadConfiguration {

	/**
	 * Protected, so instances come from ConfigurationBuild.build.
	 */
	protected AppDownloadConfiguration(ConfigurationBuild build) {
		super(build);
	}

	public static class ConfigurationBuild extends com.letv.android.client.appdownload.core.AppDownloadConfiguration.ConfigurationBuild {

		public ConfigurationBuild(Context context) {
			super(context);
		}

		public ConfigurationBuild downloadTaskNum(int num) {
			super.downloadTaskNum(num);
			// Returning this rather than the parent's result is what keeps later chained calls on
			// the subclass builder.
			return this;
		}

		public ConfigurationBuild downloadTaskThreadNum(int num) {
			super.downloadTaskThreadNum(num);
			return this;
		}

		public ConfigurationBuild limitSdcardSize(long size) {
			super.limitSdcardSize(size);
			return this;
		}

		public ConfigurationBuild notifyIntentAction(String action) {
			super.notifyIntentAction(action);
			return this;
		}

		public ConfigurationBuild intentRemoteServiceAction(String action) {
			super.intentRemoteServiceAction(action);
			return this;
		}

		public ConfigurationBuild pathDownload(String path) {
			super.pathDownload(path);
			return this;
		}

		public ConfigurationBuild setCallbackCategoty(DataCallbackCategory category) {
			super.setCallbackCategoty(category);
			return this;
		}

		public ConfigurationBuild downloadServiceType(DownloadServiceManage type) {
			super.downloadServiceType(type);
			return this;
		}

		public ConfigurationBuild downloadStateType(DownloadStateManage state) {
			super.downloadStateType(state);
			return this;
		}

		public ConfigurationBuild isOnStartAddTaskToDB(DBSaveManage save) {
			super.isOnStartAddTaskToDB(save);
			return this;
		}

		public ConfigurationBuild isOnFinishAddTaskToDB(DBSaveManage save) {
			super.isOnFinishAddTaskToDB(save);
			return this;
		}

		public AppDownloadConfiguration build() {
			// Returns the upgrade subclass, not the parent configuration.
			return new AppDownloadConfiguration(this);
		}
	}
}
