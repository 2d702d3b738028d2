package com.branonex.lib.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

public class Utils {

    /**
     * Appends one timestamped line to the named file at the root of external storage. Failures
     * (no storage, no permission) are printed and dropped.
     */
    public static void saveToSD(String msg, String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(DateUtil.translateTimeStampToDate(String.valueOf(System.currentTimeMillis()), DateUtil.DATE_PATTERN) + " " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
