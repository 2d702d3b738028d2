/*
 * Relays a notification click. Each start broadcasts the com.letv.upgrade.notifyClick action,
 * launches the activity Intent carried in the "realIntent" extra and stops itself; binding is not
 * supported.
 */
package com.letv.component.upgrade.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class HService extends Service{

	private final static String TAG = "HService" ;
	
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}
	
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
	
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onDestroy");
		Intent broadCastIntet = new Intent("com.letv.upgrade.notifyClick");
		sendBroadcast(broadCastIntet);
		Intent realClickIntent = (Intent)intent.getParcelableExtra("realIntent");
		startActivity(realClickIntent);
		
		// Stopping right after relaying keeps the service from staying alive between clicks.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
