/*
 * Blocks a caller until a single-app unregister result arrives. unRegister stores the user and app
 * ids, asks the engine to bind the push service for an UN_REGISTER_ONE action, then waits until
 * setUnRegResult sets the result flag and notifies. run delivers the unregister timeout code
 * through the same path.
 */
package com.letv.push.actionlockrunnable;

import android.content.Context;
import android.util.Log;

import com.letv.push.constant.BusinessStatusEnum;
import com.letv.push.pushmanager.PushActionEngine;

public class UnRegisterLockRunnable implements Runnable{
	
	String errorInfo ;
	String mCurUserId;
	String mCurAppId;
	String mStatusCode;
	PushActionEngine mEngine;
	private boolean mHasResult;
	

	public String unRegister(Context context,PushActionEngine engine,String pCurUserId,String pCurAppId ){
		
	    Thread curThread =  Thread.currentThread();
	    Log.d("test", "unregister cur thread>>"+curThread.getId());
		synchronized (this) {
			try {
				mEngine = engine;
				
				mCurUserId = pCurUserId;
				mCurAppId = pCurAppId;
				Log.d("test", "unreg appId>>"+mCurAppId);
				
				// Reset the code and flag under the lock before binding, so only a result for this
				// call releases the loop below.
				mStatusCode = null;
				mHasResult = false;
				mEngine.bindPushService(PushActionEngine.ActionTypeEnum.UN_REGISTER_ONE);
				Log.d("test", "unreg thread wait>>"+Thread.currentThread().getId());
				while (!mHasResult) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.d("test", "InterruptedException>>"+e.toString());
			}
			
		} // 此处同步代码块当前线程锁对象 wait(),会让当前线程休息,让其他的线程进来
		
		Log.d("test", "unreg thread return>>"+Thread.currentThread().getId());
		
		return mStatusCode;
		
	}


	public void setUnRegResult (String code){
		
		synchronized (this) { // 此处同步代码块
			// Clearing the app id in the same locked block as the result means getCurAppId returns
			// an empty string once a result is in.
			mCurAppId = "" ;
			
			mStatusCode = code; 
			mHasResult = true;
			notifyAll();
    		Log.d("test", "unreg thread notify>>"+Thread.currentThread().getId());
		}
	}
	
	
	@Override
	public void run() {
		Log.d("test", "UnRegisterLockRunnable run");
		this.setUnRegResult(BusinessStatusEnum.APP_UNREG_TIME_OUT.getCode());
	}


	/**
	 * @return the mCurUserId
	 */
	public String getCurUserId() {
		return mCurUserId;
	}


	/**
	 * @return the mCurAppId
	 */
	public String getCurAppId() {
		return mCurAppId;
	}
	
	
}
