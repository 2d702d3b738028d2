/*
 * Appends text to log files in a fixed folder on external storage, either a default error file or
 * a file named by the caller. Both log overloads create the folder when it is missing, split the
 * message into lines, and write each line with a CRLF ending. They open the file in append mode,
 * so earlier entries are kept. The two-argument debug call also writes the message, prefixed with
 * the file name, through log(msg, tag). I/O errors inside the write are printed rather than
 * thrown.
 */
package com.letv.android.client.appdownload.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

/**
 * log类
 *
 */
public class LetvLogTool {
    public final static String DEBUG_TAG = "LetvLogTool";

    public static final boolean isDebug = false;

    private static final String FILE_NAME = "download_error.log";
    /**
     * Computed once when the class loads, from the external storage root at that moment. The
     * trailing slash does no harm because the file name is joined as a child of this directory.
     */
    private final static String PATH = Environment.getExternalStorageDirectory() + "/letv/ErrLog/";

    /**
     * Appends msg to a file named tag inside PATH. For example, msg "a\nb" adds "a\r\nb\r\n",
     * because readLine drops the original line ending and a CRLF is written in its place. An empty
     * msg writes no lines, but the FileWriter still creates the file if it is absent.
     */
    public static void log(String msg, String tag) {
        File log = new File(PATH);
        if (!log.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the
            // FileWriter fails and the error lands in the catch below.
            log.mkdirs();
        }
        File f = null;
        BufferedReader reader = null;
        FileWriter fw = null;

        try {
            f = new File(log, tag);
            StringReader stringReader = new StringReader(msg);
            reader = new BufferedReader(stringReader);
            fw = new FileWriter(f, true);
            String line = "";
            while ((line = reader.readLine()) != null) {
                fw.write(line);
                fw.write("\r\n");
            }
            // Streams are closed here and again in finally; closing these reader and writer types
            // a second time has no effect.
            reader.close();
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 写入日志文件
     *
     * @param logInfo
     */
    public static void log(String logInfo) {
        // Same append-by-line logic as log(msg, tag), but it always writes to FILE_NAME.
        File log = new File(PATH);
        if (!log.exists()) {
            log.mkdirs();
        }
        File f = null;
        BufferedReader reader = null;
        FileWriter fw = null;
        try {
            f = new File(log, FILE_NAME);
            StringReader stringReader = new StringReader(logInfo);
            reader = new BufferedReader(stringReader);
            fw = new FileWriter(f, true);
            String line = "";
            while ((line = reader.readLine()) != null) {
                fw.write(line);
                fw.write("\r\n");
            }
            reader.close();
            fw.flush();
            fw.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends to the file named fileName, with each entry prefixed by that name and a colon. For
     * example, debug("x", "a.log") appends "a.log:x\r\n" to PATH/a.log.
     */
    public static void debug(String msgStr, String fileName) {
        debug(msgStr);
        log(fileName + ":" + msgStr, fileName);
    }

    public static void debug(String msgStr) {
        // Forwards with Log.ERROR as the level.
        debug(Log.ERROR, msgStr);
    }

    @SuppressWarnings("unused")
    public static void debug(int level, String msgStr) {
    }
}
