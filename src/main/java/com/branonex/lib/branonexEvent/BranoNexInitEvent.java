/*
 * Carries the app key, package name and application context from BranoNexAgent.init to the helper;
 * the package-private constructor limits creation to this package.
 */
package com.branonex.lib.branonexEvent;

import android.content.Context;

import java.io.Serializable;

public class BranoNexInitEvent implements Serializable {
    private static final long serialVersionUID = -8532991443143912929L;
    public String appKey;
    public String appPackageName;
    public Context mContext;

    BranoNexInitEvent(String appKey, String appPackageName, Context context) {
        this.appKey = appKey;
        this.appPackageName = appPackageName;
        this.mContext = context;
    }
}
