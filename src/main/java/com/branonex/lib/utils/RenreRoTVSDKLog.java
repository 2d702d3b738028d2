/*
 * Gates SDK log output with one static threshold: insertLog writes a message to logcat and passes
 * it with the file name to Utils.saveToSD only when the threshold is at least the message's
 * priority. The threshold starts at zero, which blocks every message until setLogPriority raises
 * it.
 */
package com.branonex.lib.utils;

import android.util.Log;

public class RenreRoTVSDKLog {
    public static final int LOG_CLOSE = 0;
    public static final String TAG = "RenreRoTVSDKLog";
    public static int RENRERO_TV_LOG_PRIORITY;
    private static final String RENRERO_TV_SDK_LOG = "renrero_tv_sdk_log.txt";
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MIDDLE = 2;
    public static final int PRIORITY_HIGH = 3;

    public static boolean getHttpDebug() {
        // True for any non-negative threshold, zero included.
        if (RENRERO_TV_LOG_PRIORITY >= 0) {
            return true;
        }
        return false;
    }

    public static void setLogPriority(int priority) {
        RENRERO_TV_LOG_PRIORITY = priority;
    }

    public static void insertLog(String msg, int priority) {
        // Priority 1 logs at info, 2 at debug and 3 at verbose; with threshold 2, priorities 1 and
        // 2 pass and 3 is dropped, and any other value is ignored.
        switch (priority) {
            case 1:
                if (RENRERO_TV_LOG_PRIORITY >= priority) {
                    Log.i(TAG, msg);
                    Utils.saveToSD(msg, RENRERO_TV_SDK_LOG);
                    return;
                }
                return;
            case 2:
                if (RENRERO_TV_LOG_PRIORITY >= priority) {
                    Log.d(TAG, msg);
                    Utils.saveToSD(msg, RENRERO_TV_SDK_LOG);
                    return;
                }
                return;
            case 3:
                if (RENRERO_TV_LOG_PRIORITY >= priority) {
                    Log.v(TAG, msg);
                    Utils.saveToSD(msg, RENRERO_TV_SDK_LOG);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
