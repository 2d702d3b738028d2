/*
 * Declares the push client's operations that PushActionEngine implements: registering and
 * unregistering an app and user, sending a message, querying device info asynchronously, binding
 * users and reading the device token.
 */
package com.letv.push.pushmanager;

import android.content.Context;

import com.letv.push.exception.PushException;

interface PushClientUseInterface {

    String register(String appId, String userId) throws PushException;

    String unRegister(String appId, String userId) throws PushException;

    void checkDeviceInfo(final CheckDevInfoCallback callback, String userId);

    void sendMessage(String toToken, String toAppId, String userId, String packageName, String message) throws PushException;

    String bindUser(String userId) throws PushException;

    String unBindUser() throws PushException;

    String getDeviceToken(Context mContext);
}
