/*
 * Loads the agent for one key on a worker thread. run fetches it, stores it in the shared
 * RenreRoCache.mCache, then posts a message with what = 1 holding the agent and the key to the
 * caller's Handler. A "success" response gives a recognize agent, an IOException gives a
 * no-network agent, and anything else gives an error agent.
 */
package com.renrero.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renrero.lib.error.ClassParseException;
import com.renrero.lib.error.ClasssException;
import com.renrero.lib.utils.DeviceUuidFactory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RenreRoDataLoader implements Runnable {
    String key;
    Context mContext;
    Handler mStatusHandler;
    HttpApiCatchMiV mHttp;

    public RenreRoDataLoader(Context context, String key, Handler handler) {
        this.key = key;
        mContext = context;
        mStatusHandler = handler;

        // The HTTP client is built with the device UUID string, read through the application
        // context.
        mHttp = new HttpApiCatchMiV(
                new DeviceUuidFactory(mContext.getApplicationContext())
                        .getDeviceUuid().toString());
    }

    @Override
    public void run() {
        try {
            RenreRoAgent agent = getDataFromNetwork(key);
            // The agent is cached before the message is sent, so a handler that reads the cache on
            // receipt finds it.
            RenreRoCache.mCache.put(key, agent);

            Message msg = new Message();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("renrero_agent",
                    agent);
            mBundle.putString("lastCacheValue", key);
            msg.setData(mBundle);
            msg.what = 1;
            mStatusHandler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private RenreRoAgent getDataFromNetwork(String mKey) {
        try {
            String mResult;

            mResult = mHttp.getRenreRoData(mKey,
                    RenreRoInterface.getAppKey(), GetTokenAsynTask.authToken);

            if (mResult != null) {
                RenreRoAgent mAgent;
                // Once any non-null response arrives, the stored apply code for this key is
                // cleared, even if the status check below then fails.
                Preferences.clearACodeInPrefs(mKey);
                mAgent = RenreRoHelper.generateRecognizeAgent();

                // When an apply time was stored and offline signals are allowed, the delay is the
                // current timestamp minus that time, e.g. 5000 - 2000 = 3000.
                if ((Preferences.getApplyCodeTime(mKey) != 0)
                        && RenreRoInterface.getReceiveSignalAtNoNetWork()) {//有网络的时候也用离线策略

                    mAgent.setdelayTimes((RenreRoHelper.translateLocalTimestampToSqlTimestamp() - Preferences
                            .getApplyCodeTime(mKey)));
                }
                JSONObject obj = new JSONObject(mResult);
                // A missing status field gives no match here, so the code falls through to the
                // error agent.
                if (obj.optString("status").equals("success")) {//服务器要检测 status字段
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        JSONObject interactiveIndex = data.optJSONObject("interactive_index");
                        if (interactiveIndex != null) {
                            mAgent.setInteractiveIndex(interactiveIndex.toString());
                        }
                    }
                    return mAgent;
                }//返回的字串跟json对不上就报错
            }//返回空就报错
        } catch (ClassParseException e) {
            e.printStackTrace();
            RenreRoHelper.generateErrorSignalAgent();
        } catch (ClasssException e) {
            e.printStackTrace();
            RenreRoHelper.generateErrorSignalAgent();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an I/O failure returns early, with the agent for the no-network case.
            return RenreRoHelper.generateRecognizeAgentByNoNet();
        } catch (JSONException e) {
            e.printStackTrace();
            RenreRoHelper.generateErrorSignalAgent();
        } catch (Exception e) {
            e.printStackTrace();
            RenreRoHelper.generateErrorSignalAgent();
        }
        // Every path except a "success" status or an I/O error ends here with a new error agent.
        return RenreRoHelper.generateErrorSignalAgent();
    }
}
