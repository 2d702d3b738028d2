/*
 * Builds path names and ffmpeg argument arrays for joining clips. The mp4ToTs helpers rename .3gp
 * or .mp4 paths to .ts, returned as a '|'-joined string, a list, or an order-keeping map of path
 * to rotation degree. The command builders return argument vectors starting with "ffmpeg":
 * stream-copy conversion to MPEG-TS, a speed change with matching audio tempo, and a muted copy.
 * All methods are static and keep no state.
 */
package com.letv.component.effect.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileAppendUtil {

    /************************* mp4视频转ts视频 *******************************/
    /**
     * 由于拼接视频，格式不同时，需要统一换成ts格式，才能拼接
     *
     * @param tempList
     * @return
     */
    public static String mp4ToTsString(ArrayList<String> tempList) {
        // For each path, .3gp is checked before .mp4, and String.replace swaps every occurrence;
        // other paths pass unchanged. Entries are joined with '|' without a trailing separator,
        // e.g. [a.mp4, b.3gp, c.ts] gives "a.ts|b.ts|c.ts". A null list gives "", and elements
        // must be non-null.
        StringBuilder fileNameBuilder = new StringBuilder();
        if (tempList != null) {
            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                String filePath = tempList.get(i);
                String tsPath = filePath;
                if (filePath.contains(".3gp")) {
                    tsPath = filePath.replace(".3gp", ".ts");
                } else if (filePath.contains(".mp4")) {
                    tsPath = filePath.replace(".mp4", ".ts");
                }
                if (i == size - 1) {
                    fileNameBuilder.append(tsPath);
                } else {
                    fileNameBuilder.append(tsPath + "|");
                }
            }
        }
        return fileNameBuilder.toString();
    }

    /**
     * 由于拼接视频，格式不同时，需要统一换成ts格式，才能拼接
     *
     * @param tempList
     * @return
     */
    public static ArrayList<String> mp4ToTsList(ArrayList<String> tempList) {
        // Same renaming, one output entry per input in order; a null list gives an empty list.
        ArrayList<String> fileList = new ArrayList<String>();
        if (tempList != null) {
            for (String filePath : tempList) {
                String tsPath = filePath;
                if (filePath.contains(".3gp")) {
                    tsPath = filePath.replace(".3gp", ".ts");
                } else if (filePath.contains(".mp4")) {
                    tsPath = filePath.replace(".mp4", ".ts");
                }
                fileList.add(tsPath);
            }
        }
        return fileList;
    }

    /**
     * 由于拼接视频，格式不同时，需要统一换成ts格式，才能拼接
     *
     * @param orderMap
     * @return
     */
    public static LinkedHashMap<String, Integer> mp4ToTsToMap(Map<String, Integer> orderMap) {
        // Keeps the input's iteration order. If two inputs rename to one path, such as a.mp4 and
        // a.3gp, the later degree replaces the earlier one, but the entry keeps its first
        // position. Values are unboxed to int, so none may be null.
        LinkedHashMap<String, Integer> mp3Map = new LinkedHashMap<String, Integer>();
        if (orderMap != null) {
            Iterator<Map.Entry<String, Integer>> it = orderMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> map = it.next();
                String filePath = map.getKey();
                int degree = map.getValue();
                String tsPath = filePath;
                if (filePath.contains(".3gp")) {
                    tsPath = filePath.replace(".3gp", ".ts");
                } else if (filePath.contains(".mp4")) {
                    tsPath = filePath.replace(".mp4", ".ts");
                }
                mp3Map.put(tsPath, degree);
            }
        }
        return mp3Map;
    }

    /******************* mp4视转ts频命令 *********************/
    public static String[] getStringArray(String oldFile, String newFile) {
        String[] cmdArray = null;
        if (oldFile != null && newFile != null) {
            // Copies audio and video without re-encoding, and the h264_mp4toannexb bitstream
            // filter rewrites H.264 into the Annex B form MPEG-TS uses. -y overwrites newFile, and
            // either path being null gives null.
            cmdArray = new String[]{"ffmpeg", "-y", "-i", oldFile, "-vcodec", "copy", "-acodec", "copy", "-vbsf", "h264_mp4toannexb", newFile};
        }
        return cmdArray;
    }

    /*****************************
     * mp4转ts命令
     * returnCode:
     * 1.不裁剪
     * 2.裁剪，旋转是90、270度的视频
     * oldFile：源视频
     * newFile: 目的视频
     * cutStander: 裁剪标准
     *****************************/
    public static String[] getBackOrFrontStringArray(String oldFile, String newFile, int videoTimesType, int returnCode, String cutStander) {
        String[] cmdArray = null;
        // videoTimesType 1 with a rotation of 90 or 270 yields 2; every other combination yields
        // 1.
        if (videoTimesType == 0) {
            returnCode = 1;
        } else {
            if (videoTimesType == 1) {
                if (returnCode == 90 || returnCode == 270) {
                    returnCode = 2;
                } else {
                    returnCode = 1;
                }
            } else {
                returnCode = 1;
            }
        }

        if (oldFile != null && newFile != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(returnCode);

            if (!TextUtils.isEmpty(cutStander)) {
                sb.append("[a];[a]crop=" + cutStander);
            }

            // The result is the same stream-copy TS conversion as getStringArray, and it is null
            // when either path is null.
            cmdArray = new String[]{
                    "ffmpeg",
                    "-y",
                    "-i",
                    oldFile,
                    "-acodec",
                    "copy",
                    "-vcodec",
                    "copy",
                    "-vbsf", "h264_mp4toannexb", newFile
            };
        }
        return cmdArray;
    }

    public static String getMiddleVideoFilePath(String filePath) {
        String middleVideo = null;
        // Returns null when the path has no ".mp4"; otherwise every ".mp4" becomes "_Mid.mp4",
        // e.g. /v/a.mp4 gives /v/a_Mid.mp4.
        if (filePath.contains(".mp4")) {
            middleVideo = filePath.replace(".mp4", "_Mid.mp4");
        }
        return middleVideo;
    }

    /******************* 原声正倍半倍速 *********************/
    /**
     * @param time      播放器速度
     * @param oldVideo
     * @param newName
     * @return
     */
    public static String[] getOriDoubleOrHalfCmd(float time, String oldVideo, String newName) {
        String[] cmdArray = null;
        float v=0f, a=0f;
        // Exact float comparison holds because 2.0 and 0.5 are exactly representable. DOUBLE_SPEED
        // gives setpts=0.5*PTS with atempo=2.0, halving the duration. HALF_SPEED gives
        // setpts=1.5*PTS with atempo=0.66, stretching both streams by about 1.5.
        if (time == EffectConstants.VIDEO_PLAY_SPEED.DOUBLE_SPEED) {
            v = EffectConstants.VIDEO_TIME_TYPE.VIDEO_HALF_TIMES;
            a = 2.0f;
        } else if (time == EffectConstants.VIDEO_PLAY_SPEED.HALF_SPEED) {
            v = EffectConstants.VIDEO_TIME_TYPE.VIDEO_ONE_FIVE_TIMES;
            a = 0.66f;
        }

        // "-strict -2" lets ffmpeg use its experimental encoders. "-r 25" fixes the output frame
        // rate, and "-vol 256" keeps the audio at its normal volume.
        cmdArray = new String[]{
                "ffmpeg",
                "-i",
                oldVideo,
                "-filter_complex",
                "[0:v]setpts=" + v + "*PTS[v];[0:a]atempo=" + a + "[a]",
                "-map",
                "[v]",
                "-map",
                "[a]",
                "-strict",
                "-2",
                "-r",
                "25",
                "-vol",
                "256",
                newName
        };

        return cmdArray;
    }

    public static String[] getNoOriVoiceCmd(String oldVideo, String newName) {
        String[] cmdArray = null;
        
        // The video stream is copied unchanged while -vol 0 silences the audio. The array is built
        // without checking either path.
        cmdArray = new String[]{
                "ffmpeg",
                "-i",
                oldVideo,
                "-vol",
                "0",
                "-strict",
                "-2",
                "-vcodec",
                "copy",
                newName
        };

        return cmdArray;
    }
}
