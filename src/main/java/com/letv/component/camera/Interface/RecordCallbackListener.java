package com.letv.component.camera.Interface;

/**
 * Recording results. startCallback gets 1 on a start, 2 on a failed start and 202 when the
 * microphone gives no audio; stopCallBack gets 200 on a good stop and 400 on a failed one.
 */
public interface RecordCallbackListener {

    void startCallback(int code);

    void stopCallBack(int code);
}
