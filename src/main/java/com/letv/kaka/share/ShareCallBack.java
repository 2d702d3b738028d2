/*
 * Receives the integer result code when a video share request completes.
 */
package com.letv.kaka.share;

public interface ShareCallBack {

    public void callBack(int errorCode);

}
