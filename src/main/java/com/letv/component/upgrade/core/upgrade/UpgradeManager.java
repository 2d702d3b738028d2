/*
 * init must run first with the Activity for the dialog and the request values. upgrade runs
 * CheckUpgradeController, and onChecked reports to UpgradeCallBack, may start the silent-download
 * schedule, and shows the dialog when there is an upgrade. Confirm installs a verified file or
 * starts or resumes the download. One receiver, registered on the first download and kept until
 * exitApp, filters DownLoadFunction's broadcasts by the current version's id and drives the
 * notification, the dialog text and the final install. Id and file name both derive from the
 * version, so the silent task and the dialog share a task and a file.
 */
package com.letv.component.upgrade.core.upgrade;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.upgrade.R;
import com.letv.component.upgrade.bean.UpgradeInfo;
import com.letv.component.upgrade.core.service.DownLoadFunction;
import com.letv.component.upgrade.core.service.HService;
import com.letv.component.upgrade.core.service.RemoteDownloadService;
import com.letv.component.upgrade.utils.UpgradePreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 升级: 检查新版本, 有则弹出对话框; 用户同意后经升级的 DownLoadFunction 下载升级包, 通知栏显示进度,
 * 下载完成且 MD5 相符后交给系统安装。强制升级时对话框不能关闭, 拒绝即退出应用。
 * 服务器要求静默下载时, 启动每天一次的静默下载定时 (RemoteDownloadService)。
 */
public class UpgradeManager {
	/**
	 * One id for every notification, so each update replaces the last.
	 */
	private static final int NOTIFICATION_ID = 100110;
	/** 升级对话框中用户的选择 */
	public static final int UPGRADE_ACCEPT = 200;
	public static final int UPGRADE_REFUSE = 201;

	private static UpgradeManager mInstance;

	/**
	 * The Activity from init, used only to build the dialog; everything else uses appContext.
	 */
	private Context mContext;
	private Context appContext;
	private String pcode;
	private String loginType;
	private boolean showNotification;
	private int layoutId;
	private int styleId;
	private String p1, p2, p3;
	private UpgradeCallBack callBack;
	private int checkType;
	/**
	 * Latest info that had an upgrade; the receiver matches download broadcasts against its id and
	 * reads its title and MD5.
	 */
	private UpgradeInfo upgradeInfo;
	private Dialog dialog;
	private BroadcastReceiver receiver;

	public static synchronized UpgradeManager getInstance() {
		if (mInstance == null) {
			mInstance = new UpgradeManager();
		}
		return mInstance;
	}

	/**
	 * @param context 显示对话框的 Activity
	 * @param showNotification 下载时是否在通知栏显示进度
	 * @param layoutId 对话框的布局, styleId 对话框的样式
	 * @param p1 p2 p3 产品线的编码, 随检查请求发送
	 */
	public void init(Context context, String pcode, boolean showNotification, String loginType, int layoutId, int styleId, String p1,
			String p2, String p3) {
		this.mContext = context;
		this.appContext = context.getApplicationContext();
		this.pcode = pcode;
		this.showNotification = showNotification;
		this.loginType = loginType;
		this.layoutId = layoutId;
		this.styleId = styleId;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Overwrites callBack and checkType on each call, so overlapping checks report to the last
	 * caller.
	 */
	public void upgrade(UpgradeCallBack callBack, int checkType, int from) {
		this.callBack = callBack;
		this.checkType = checkType;
		new CheckUpgradeController(appContext, new TaskCallBack() {
			@Override
			public void callback(int code, String msg, Object object) {
				onChecked(code, (UpgradeInfo) object);
			}
		}).execute(pcode, loginType, checkType, from, p1, p2, p3);
	}

	private void onChecked(int code, UpgradeInfo info) {
		if (code != TaskCallBack.CODE_SUCCESS || info == null) {
			// Only a check the user started gets a toast, and failures always report -1.
			if (checkType == CheckUpgradeController.CHECK_BY_SELF) {
				toast(code == TaskCallBack.CODE_NO_NETWORK ? R.string.upgrade_net_null : R.string.upgrade_dialog_loading_fail);
			}
			callBack.setUpgradeState(-1);
			return;
		}
		// Reported before filtering, so the callback also sees the no-upgrade value.
		callBack.setUpgradeState(info.getUpgrade());
		if (info.getUpgrade() != UpgradeInfo.UPGRADE_YES) {
			if (checkType == CheckUpgradeController.CHECK_BY_SELF) {
				toast(R.string.upgrade_already_update);
			}
			return;
		}
		upgradeInfo = info;
		callBack.setUpgradeData(info);
		// Starts the silent-download schedule only while the stored init time is still 0.
		if (info.getIsSilentDownload() == UpgradeInfo.SILENT_DOWNLOAD && UpgradePreferenceUtil.getUpgradeInitTime(appContext) == 0) {
			Intent intent = new Intent(appContext, RemoteDownloadService.class);
			intent.putExtra("extra", "init");
			appContext.startService(intent);
		}
		showDialog(info);
	}

	private void showDialog(final UpgradeInfo info) {
		final boolean force = info.getUptype() == UpgradeInfo.UPTYPE_FORCE;
		final File apk = getApkFile(appContext, info);
		// Evaluated once, when the dialog opens, by hashing the whole file.
		final boolean downloaded = isDownloaded(info, apk);
		dialog = new Dialog(mContext, styleId);
		dialog.setContentView(layoutId);
		dialog.setCancelable(!force);
		TextView title = (TextView) dialog.findViewById(R.id.upgrade_title);
		title.setText(TextUtils.isEmpty(info.getTitle()) ? appContext.getString(R.string.upgrade_dialog_default_title) : info.getTitle());
		TextView desc = (TextView) dialog.findViewById(R.id.upgrade_desc_tv);
		desc.setText(downloaded ? appContext.getString(R.string.upgrade_silent_host_downloaded_tip) : info.getDesc());
		final TextView confirm = (TextView) dialog.findViewById(R.id.upgrade_confirm);
		TextView cancel = (TextView) dialog.findViewById(R.id.upgrade_cancel);
		cancel.setText(force ? R.string.upgrade_exit : R.string.upgrade_cancal);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A verified file installs and the dialog closes. A non-forced download closes the
				// dialog once started, and the dialog stays open if starting failed so the user
				// can retry. Under force the download is still started and confirm is then
				// disabled whatever the result, until a failure broadcast enables it.
				callBack.upgradeData(info, 0, UPGRADE_ACCEPT);
				if (downloaded) {
					install(apk);
					dismissDialog();
				} else if (startDownload(info, apk) && !force) {
					dismissDialog();
				} else if (force) {
					confirm.setEnabled(false);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This code does not exit even under force; setUpgradeType hands the app the
				// uptype and the task state, or -1 when there is no task.
				callBack.upgradeData(info, 0, UPGRADE_REFUSE);
				dismissDialog();
				DownloadInfo task = DownLoadFunction.getInstance(appContext).getDownloadInfoById(getDownloadId(info));
				callBack.setUpgradeType(info.getUptype(), task == null ? -1 : task.state.toInt());
			}
		});
		dialog.show();
		callBack.setUpgradeDialog(1, info);
	}

	private void dismissDialog() {
		// Reports 0 only when it was showing, so repeated calls report once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			callBack.setUpgradeDialog(0, upgradeInfo);
		}
	}

	/** 已有这个任务时继续它, 否则新建 */
	private boolean startDownload(UpgradeInfo info, File apk) {
		// A task with all bytes present is removed with its file and restarted, because confirm
		// only calls this after the file failed isDownloaded. A task in a state other than STOPPED
		// or ERROR is left alone, and any existing task returns true.
		DownLoadFunction function = DownLoadFunction.getInstance(appContext);
		// Registered before any start so no early broadcast is missed; this needs
		// DownLoadFunction.initDownLoadConfig to have run.
		registerReceiver(function.getDownLoadConfig().notifyIntentAction);
		String id = getDownloadId(info);
		DownloadInfo task = function.getDownloadInfoById(id);
		if (task != null && task.total > 0 && task.downloaded >= task.total) {
			function.remove(id);
			apk.delete();
		} else if (task != null) {
			if (task.state == DownloadInfo.DownloadState.STOPPED || task.state == DownloadInfo.DownloadState.ERROR) {
				function.resumeDownload(id);
			}
			return true;
		}
		return function.startDownload(appContext, info.getUpurl(), apk.getName(), id);
	}

	private void registerReceiver(String action) {
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				DownloadInfo info = intent.getParcelableExtra("info");
				// Broadcasts for other ids, such as an older version's task, are ignored.
				if (upgradeInfo != null && info != null && getDownloadId(upgradeInfo).equals(info.id)) {
					onDownloadState(intent.getIntExtra("type", -1), info);
				}
			}
		};
		appContext.registerReceiver(receiver, new IntentFilter(action));
	}

	private void onDownloadState(int type, DownloadInfo info) {
		// Types 0 and 2 update progress, 1 finishes and 9 fails; other types are ignored.
		switch (type) {
		case 0:
		case 2:
			// Example: 3500000 of 10000000 bytes gives 35, and an unknown total shows 0.
			int progress = info.total > 0 ? (int) (info.downloaded * 100 / info.total) : 0;
			String text = appContext.getString(R.string.upgrade_update_asynctask_downloading, progress);
			notify(text, progress, null);
			if (dialog != null && dialog.isShowing()) {
				((TextView) dialog.findViewById(R.id.upgrade_progress_text)).setText(text);
			}
			break;
		case 1:
			File apk = new File(info.fileDir, info.fileName);
			// The file is hashed again, and a mismatch discards the task and the file and shows
			// failure.
			if (isDownloaded(upgradeInfo, apk)) {
				notify(appContext.getString(R.string.upgrade_update_finish_install), 100, installIntent(apk));
				install(apk);
			} else {
				DownLoadFunction.getInstance(appContext).remove(info.id);
				apk.delete();
				notify(appContext.getString(R.string.upgrade_download_fail), -1, null);
			}
			dismissDialog();
			break;
		case 9:
			// Removing the task lets the next confirm start afresh, and re-enabling confirm undoes
			// the disable done for a forced dialog.
			DownLoadFunction.getInstance(appContext).remove(info.id);
			notify(appContext.getString(R.string.upgrade_download_fail), -1, null);
			toast(R.string.upgrade_download_fail);
			if (dialog != null && dialog.isShowing()) {
				dialog.findViewById(R.id.upgrade_confirm).setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	/** 通知栏: progress 为 -1 时不显示进度条; 点击经 HService 打开 realIntent */
	@SuppressWarnings("deprecation")
	private void notify(String text, int progress, Intent realIntent) {
		// Nothing is posted when init turned notifications off. Example: progress 35 with no
		// intent gives an ongoing notice with a bar, while the install notice at 100 has no bar
		// and is not ongoing.
		if (!showNotification) {
			return;
		}
		Notification.Builder builder = new Notification.Builder(appContext).setSmallIcon(R.drawable.upgrade_noti_icon)
				.setContentTitle(TextUtils.isEmpty(upgradeInfo.getTitle()) ? appContext.getString(R.string.upgrade_dialog_default_title) : upgradeInfo.getTitle())
				.setContentText(text).setOngoing(realIntent == null && progress >= 0 && progress < 100).setAutoCancel(true);
		if (progress >= 0 && progress < 100) {
			builder.setProgress(100, progress, false);
		}
		if (realIntent != null) {
			Intent intent = new Intent(appContext, HService.class);
			intent.putExtra("realIntent", realIntent);
			// FLAG_UPDATE_CURRENT lets a newer realIntent replace the extras of an earlier one.
			builder.setContentIntent(PendingIntent.getService(appContext, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, builder.getNotification());
	}

	private static Intent installIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because it is started from the application context, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void install(File apk) {
		appContext.startActivity(installIntent(apk));
	}

	/** 退出应用前: 关闭对话框, 不再接收下载的广播 */
	public void exitApp() {
		dismissDialog();
		if (receiver != null) {
			appContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void toast(int resId) {
		Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static String getDownloadId(UpgradeInfo info) {
		// Version 620 gives upgrade_620; the silent task uses the same id, so both share one
		// download.
		return "upgrade_" + info.getVersion();
	}

	/** 升级包的文件: <包名>_<版本>.apk, 在升级的下载目录中 */
	public static File getApkFile(Context context, UpgradeInfo info) {
		// Example: package com.example.app at version 620 gives com.example.app_620.apk, and an
		// empty pkgname falls back to this app's package.
		String pkg = TextUtils.isEmpty(info.getPkgname()) ? context.getPackageName() : info.getPkgname();
		return DownLoadFunction.getInstance(context).getDownloadFile(pkg + "_" + info.getVersion() + ".apk");
	}

	/** 文件存在且 MD5 与服务器给出的相同 */
	public static boolean isDownloaded(UpgradeInfo info, File apk) {
		// Without an MD5 from the server, the file never counts as downloaded.
		if (!apk.isFile() || TextUtils.isEmpty(info.getFileMd5())) {
			return false;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(apk);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				digest.update(buf, 0, n);
			}
			in.close();
			// %032x keeps leading zeros, so the 32-digit lowercase hex can be matched, and the
			// comparison ignores case.
			return info.getFileMd5().equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
		} catch (Exception e) {
			return false;
		}
	}
}
