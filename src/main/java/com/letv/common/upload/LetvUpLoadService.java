/*
 * Background service that, on creation, takes the shared upload manager and listens for
 * connectivity changes, and on each start command resumes the job in the uploading queue whose id
 * matches the upload_id extra; the receiver is dropped when the service is destroyed.
 */
package com.letv.common.upload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.letv.common.upload.impl.UploadManager;
import com.letv.common.upload.inf.IUploadManager;
import com.letv.common.upload.util.NetworkChangeReceiver;

import java.util.Collection;

public class LetvUpLoadService extends Service {
    //启动这个服务的方法要在Intent 中设置 upload_id

	private static final String TAG = "DownLoadService";

	private BroadcastReceiver mReceiver = null;

	private IUploadManager mUploadManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mUploadManager = UploadManager.getInStance(getApplicationContext());
		if (mReceiver == null) {
			mReceiver = new NetworkChangeReceiver(getApplicationContext());
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered on the application context, so onDestroy must unregister from that same
			// context.
			getApplicationContext().registerReceiver(mReceiver, filter);
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String id = intent.getStringExtra(UploadConstant.EXTRA_UPLOAD_ID);
			Log.i("FILEID", "start upload service id" + id);
			Collection<UploadJob> collections = mUploadManager
					.getUploadingQueue();
			for (UploadJob job : collections) {
				// Only the first match starts; a missing or unknown id starts nothing, since
				// equals with null is false.
				if (job.getmFileJobInfo().getId().equals(id)) {
					job.start();
					break;
				}
			}
			return super.onStartCommand(intent, flags, startId);
		} else {
			// A null Intent starts no job and returns 0 instead of the default start mode.
			return 0;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			getApplicationContext().unregisterReceiver(mReceiver);
		}

	}

}
