package com.letv.component.camera.util;

import android.text.TextUtils;
import android.util.Log;

public class CameraDebugLog {
    /**
     * Static, so setIsDebug(false) silences every caller of the camera component.
     */
    private static boolean mIsDebug = true;

    public static void setIsDebug(boolean is) {
        mIsDebug = is;
    }

    public static void log(String tag, Object msg) {
        if (mIsDebug && !TextUtils.isEmpty(tag) && msg != null) {
            Log.i(tag, "[INFO " + tag + "] " + msg);
        }
    }
}
