/*
 * Blocks a caller until a registration result arrives. register stores the user and app ids, asks
 * the engine to bind the push service for a REGISTER action, then waits on this object's monitor.
 * It returns once setRegResult stores a status code and notifies. run hands in the registration
 * timeout code the same way, so running this object as a task ends a pending wait with that code.
 */
package com.letv.push.actionlockrunnable;

import android.content.Context;
import android.util.Log;

import com.letv.push.constant.BusinessStatusEnum;
import com.letv.push.pushmanager.PushActionEngine;

public class RegisterLockRunnable implements Runnable{
	
	String errorInfo ;
	String mCurUserId;
	String mCurAppId;
	String mStatusCode;
	PushActionEngine mEngine;
	private boolean mHasResult;
	

	public String register(Context context,PushActionEngine engine,String pCurUserId,String pCurAppId ){
		
	    Thread curThread =  Thread.currentThread();
	    Log.d("test", "register cur thread>>"+curThread.getId());
	    Log.d("test", "register this>>"+this);
		synchronized (this) {
			try {
				mEngine = engine;
				
				mCurUserId = pCurUserId;
				mCurAppId = pCurAppId;
				Log.d("test", "appId>>"+mCurAppId);
				
				// Clear the code and the flag before binding, so that a result left from an
				// earlier call cannot end this wait at once.
				mStatusCode = null;
				mHasResult = false;
				mEngine.bindPushService(PushActionEngine.ActionTypeEnum.REGISTER);
				Log.d("test", "thread wait>>"+Thread.currentThread().getId());
				// The loop checks the flag, so a wakeup with no stored result goes back to
				// waiting. An interrupt leaves the loop, and the method returns whatever code is
				// stored, which may still be null.
				while (!mHasResult) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.d("test", "InterruptedException>>"+e.toString());
			}
			
		} // 此处同步代码块当前线程锁对象 wait(),会让当前线程休息,让其他的线程进来
		
		Log.d("test", "thread return>>"+Thread.currentThread().getId());
		
		return mStatusCode;
		
	}


	public void setRegResult (String code){
		
		mCurAppId = "" ;
		
		synchronized (this) { // 此处同步代码块
			mStatusCode = code; 
			mHasResult = true;
			notifyAll();
    		Log.d("test", "register thread notify>>"+Thread.currentThread().getId()+">>code>>"+code);
		}
	}
	
	
	@Override
	public void run() {
		Log.d("test", "RegisterLockRunnable run");
		this.setRegResult(BusinessStatusEnum.APP_REG_TIME_OUT.getCode());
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
