/*
 * On every broadcast, requests a token when none is held. When the no-network setting is on and a
 * network is connected, it also reloads the stored apply codes on a background thread.
 */
package com.renrero.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionChangeReceiver extends BroadcastReceiver {

	private String[] arrayApplyCode;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context != null){
            // The token is only set when a task finishes, so broadcasts arriving before then each
            // start another request.
            if (GetTokenAsynTask.authToken == null || GetTokenAsynTask.authToken.equals("")){
				new GetTokenAsynTask(context).execute();
			}
            if(RenreRoInterface.getReceiveSignalAtNoNetWork()){
            	ConnectivityManager manager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
            	NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            	manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  	
            	// Apply codes reload only when some network is connected. The loader thread starts
            	// only if at least one code is stored.
            	if (networkInfo!= null && networkInfo.isConnected()) { 
            		Preferences.init(context);
            		arrayApplyCode = Preferences.getArrayApplyCode();
            		// Only the first code is tested; when it is non-empty, the loader gets the
            		// whole array.
            		if(!arrayApplyCode[0].equals("")){
            			Thread thread=new Thread(new RenreRoPrefsDataLoader(arrayApplyCode)); 
            			thread.start();
            		}	            
	            }
            	
            }
		}		
	}


}
