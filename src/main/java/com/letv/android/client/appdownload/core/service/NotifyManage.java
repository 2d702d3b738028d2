/*
 * Routes download state changes either to package-scoped broadcast Intents or to a direct listener
 * callback. Each notify method tags its event with an integer type code. When callbackCategory is
 * BROADCAST, an Intent carrying the DownloadInfo and that code is sent. Otherwise callbackClient
 * turns the same code into a call on the first local DownloadListener, or on the first
 * IDownloadClient when isRemoteClient is set. All state is static and shared, so the flags and
 * registrations must be in place before events arrive.
 */
package com.letv.android.client.appdownload.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration;
import com.letv.android.client.appdownload.utils.LetvLogTool;

import java.util.ArrayList;

public class NotifyManage {
	/**
	 * Local observers in registration order; callbackClient reads only index 0, so with A then B
	 * registered, A gets every event and B gets none until A is unregistered.
	 */
	private static ArrayList<DownloadListener> observers = new ArrayList<DownloadListener>();
	/**
	 * Remote observers, read instead of the local list whenever isRemoteClient is true.
	 */
	private static ArrayList<IDownloadClient> remoteObservers = new ArrayList<IDownloadClient>();
	/**
	 * Defaults to false, so the local list is used until this is set.
	 */
	public static boolean isRemoteClient;
	/**
	 * When false, callbackClient returns at once; broadcast delivery does not pass through
	 * callbackClient and keeps working.
	 */
	public static boolean canCallBack = true;
	/**
	 * Only BROADCAST sends Intents; any other value, including null before assignment, takes the
	 * callbackClient path.
	 */
	public static AppDownloadConfiguration.DataCallbackCategory callbackCategory;

	public static void registerLocalListener(DownloadListener listener) {
		// contains compares with equals, so registering the same listener again neither duplicates
		// it nor moves it in the list.
		if (!observers.contains(listener)) {
			observers.add(listener);
			LetvLogTool.debug("添加成功" + listener.toString());
		}
	}

	public static void unRegisterLocalListener(DownloadListener listener) {
		observers.remove(listener);
	}

	public static void registerRemoteListener(IDownloadClient listener) {
		if (!remoteObservers.contains(listener)) {
			remoteObservers.add(listener);
			LetvLogTool.debug("添加成功" + listener.toString());

		}
	}

	public static void unRegisterRemoteListener(IDownloadClient listener) {
		remoteObservers.remove(listener);
		remoteObservers.clear();
	}

	/**
	 * Empties only the remote list; local listeners stay registered.
	 */
	public static void removeListener() {
		remoteObservers.clear();
	}

	private static Intent baseIntent(Context mContext, DownloadInfo info) {
		// setPackage limits delivery to receivers inside this app's own package; each caller then
		// adds a "type" extra to tell events apart.
		Intent notifyIntent = new Intent("com.letv.android.client.component.download.list");
		notifyIntent.setPackage(mContext.getPackageName());
		notifyIntent.putExtra("info", info);
		return notifyIntent;
	}

	/**
	 * Sends code 6, which callbackClient maps to waitingDownload, the same method that code 8 from
	 * notifyPending reaches.
	 */
	public static void notifyAdd(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 6);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(6, info);
		}
	}

	public static void notifyProgress(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 0);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(0, info);
		}
	}

	public static void notifyPause(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 3);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(3, info);
		}
	}

	/**
	 * Same flow as notifyPause but with code 9, which reaches errorDownload instead of
	 * stopDownload.
	 */
	public static void notifyErrorPause(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 9);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(9, info);
		}
	}

	public static void notifyFinish(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 1);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(1, info);
		}
	}

	public static void notifyStart(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 2);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(2, info);
		}
	}

	public static void notifyPending(Context mContext, DownloadInfo info) {
		if (callbackCategory == AppDownloadConfiguration.DataCallbackCategory.BROADCAST) {
			Intent notifyIntent = baseIntent(mContext, info);
			notifyIntent.putExtra("type", 8);
			mContext.sendBroadcast(notifyIntent);
		} else {
			callbackClient(8, info);
		}
	}

	// Only the first registered listener receives callbacks
	private static void callbackClient(int state, DownloadInfo info) {
		// Checked before the list lookup, so a disabled callback drops the event even when
		// listeners are registered.
		if (!canCallBack) {
			LetvLogTool.debug("123回调失败321");
			return;
		}

		if (!isRemoteClient) {
			// An empty list only logs, and the event is lost rather than queued for a later
			// listener.
			if (observers != null && observers.size() > 0) {
				LetvLogTool.debug("local回调成功");
				DownloadListener listener = observers.get(0);

				switch (state) {
				case 6:
					listener.waitingDownload(info);
					break;
				case 8:
					listener.waitingDownload(info);
					break;
				case 0:
					listener.updateProgress(info);
					break;
				case 2:
					listener.startDownload(info);
					break;
				case 1:
					listener.finishDownload(info);
					break;
				case 3:
					listener.stopDownload(info, true);
					break;
				case 9:
					listener.errorDownload(info, true);
					break;
				// An unmapped code, for example 4, matches no case and produces no callback.
				default:
					break;
				}
			} else {
				LetvLogTool.debug("回调失败");
			}
		} else {
			// A listener dropped after a RemoteException shifts the list, so with clients X and Y,
			// a failing X is removed and the next event goes to Y.
			if (remoteObservers != null && remoteObservers.size() > 0) {
				LetvLogTool.debug("remote回调成功");
				IDownloadClient listener = remoteObservers.get(0);
				switch (state) {
				case 6:
					// A RemoteException is logged and the listener is removed from the list.
					try {
						listener.waitingDownload(info);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				case 8:
					try {
						listener.waitingDownload(info);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				case 0:
					try {
						// Only the progress event logs the info and its downloaded value before
						// the remote call.
						LetvLogTool.debug("回调info" + info.toString() + "gu" + info.downloaded);
						listener.updateProgress(info);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				case 2:
					try {
						listener.startDownload(info);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				case 1:
					try {
						listener.finishDownload(info);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				case 3:
					try {
						// The second argument is always true on this path, matching the local
						// stopDownload call.
						listener.stopDownload(info, true);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				case 9:
					try {
						listener.errorDownload(info, true);
					} catch (RemoteException e) {
						e.printStackTrace();
						remoteObservers.remove(listener);
					}
					break;
				default:
					break;
				}
			} else {
				LetvLogTool.debug("回调失败");
			}
		}
	}
}
