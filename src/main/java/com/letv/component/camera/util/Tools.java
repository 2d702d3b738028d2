/*
 * Returns the display's current pixel width and height, read afresh from the given context's
 * resource display metrics on every call.
 */
package com.letv.component.camera.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Tools {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
