/*
 * Holds one shared mutable static integer, maxRate, with no other behavior.
 */
package com.letv.android.client.appdownload.utils;

public class ConvertValue {
    public static int maxRate;

    public ConvertValue() {
    }
}
