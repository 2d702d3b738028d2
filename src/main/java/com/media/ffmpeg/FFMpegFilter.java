/*
 * Loads the native player libraries once per process and makes construction fail when loading
 * fails. The static sLoaded flag records success, so later constructors skip loading. After a
 * failure it stays false, and the next constructor tries again.
 */
package com.media.ffmpeg;

import android.util.Log;

import com.media.NativeInfosFilter;

public class FFMpegFilter {
    private static boolean sLoaded = false;
    public static boolean mIsTsPlayer = false;
    private static final String TAG = "FFMpeg";

    public FFMpegFilter() throws Exception {
        if (!loadLibs())
            throw new Exception("Couldn't load native libs!!");
    }

    private static boolean loadLibs() {
        if (!sLoaded) {
            boolean err = false;
            // load the libs
            // ffmpeg
            try {
            	boolean SupportNeon = NativeInfosFilter.ifSupportNeon();
            	// NEON devices load the neon ffmpeg build and filtermediaplayer; other devices
            	// load lenthevcdec first, then the vfp builds.
            	if(SupportNeon) {
            		Log.i("chris", "before load 1");
            		System.loadLibrary("ffmpeg_neon");
            		Log.i("chris", "before load 2");
            		System.loadLibrary("filtermediaplayer");
            		Log.i("chris", "before load 3");
            	} else {
            		System.loadLibrary("lenthevcdec");	
            		System.loadLibrary("ffmpeg_vfp");
                   	System.loadLibrary("ffmpeg_jni_vfp");            		
            	}
            } catch (UnsatisfiedLinkError e) {
                err = true;
            }
            sLoaded = !err;
        }
        return sLoaded;
    }
}
