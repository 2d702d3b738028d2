package com.media;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the CPU that pick which set of native libraries FFMpegFilter loads.
 */
public class NativeInfosFilter {

    /**
     * True when the "Features" line of /proc/cpuinfo lists neon; false when it does not or the
     * file cannot be read.
     */
    public static boolean ifSupportNeon() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Features") && line.contains(" neon")) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
}
