/*
 * Blocks a caller until a send-message result arrives. sendMsg stores the message, asks the engine
 * to bind the push service for a SEND_MESSAGE action, then waits on this object's monitor while
 * the status code is null. setResult stores the code and wakes the waiter. run passes in the
 * registration timeout code, so running this object as a task ends a pending send wait.
 */
package com.letv.push.actionlockrunnable;

import android.content.Context;
import android.util.Log;

import com.letv.push.connectserver.protocol.MessageInfo;
import com.letv.push.constant.BusinessStatusEnum;
import com.letv.push.pushmanager.PushActionEngine;

public class SendMsgLockRunnable implements Runnable{
	
	String errorInfo ;
	MessageInfo mCurMsg;
	String mStatusCode;
	PushActionEngine mEngine;
	

	public String sendMsg(Context context,PushActionEngine engine,MessageInfo pCurMsg){
		
	    Thread curThread =  Thread.currentThread();
	    Log.d("test", "sendmsg cur thread>>"+curThread.getId());
		synchronized (this) {
			try {
				mEngine = engine;
				
				mCurMsg = pCurMsg;
				Log.d("test", "mCurMsg>>"+mCurMsg);
				
				// A null code is what keeps the wait below blocking. A setResult(null) call wakes
				// the thread, but it goes straight back to waiting.
				mStatusCode = null;
				mEngine.bindPushService(PushActionEngine.ActionTypeEnum.SEND_MESSAGE);
				Log.d("test", "thread wait>>"+Thread.currentThread().getId());
				// Gives up this object's monitor until setResult has stored a code. An
				// interrupt also ends the wait and returns the current mStatusCode.
				while (mStatusCode == null) {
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


	/**
	 * Also clears the current message, so getmCurMsg returns null once any result has been
	 * delivered.
	 */
	public void setResult (String code){
		mCurMsg = null;
		
		mStatusCode = code; 

		synchronized (this) { // 此处同步代码块
			// notifyAll must be called while holding this object's monitor, which is also the lock
			// that sendMsg waits on.
			notifyAll();
    		Log.d("test", "sendmsg thread notify>>"+Thread.currentThread().getId());
		}
	}
	
	
	@Override
	public void run() {
		Log.d("test", "SendMsgLockRunnable run");
		this.setResult(BusinessStatusEnum.APP_REG_TIME_OUT.getCode());
	}


	/**
	 * @return the mCurMsg
	 */
	public MessageInfo getmCurMsg() {
		return mCurMsg;
	}


	/**
	 * @param mCurMsg the mCurMsg to set
	 */
	public void setmCurMsg(MessageInfo mCurMsg) {
		this.mCurMsg = mCurMsg;
	}
	
	
}
