/*
 * Formats a numeric timestamp string as wall-clock time, returning an empty string rather than
 * throwing on bad input.
 */
package com.branonex.lib.utils;

import java.text.SimpleDateFormat;

public class DateUtil {
    public static final String DATE_PATTERN = "HH:mm:ss";

    public static final String translateTimeStampToDate(String currentTime, String datePattern) {
        String currentTimeRes = "";
        try {
            // A null currentTime throws here and is caught, so it also yields an empty string.
            if (datePattern == null || currentTime.equals("")) {
                return "";
            }
            // The first ten digits are the timestamp in seconds
            String timeStamp = String.valueOf(String.valueOf(currentTime)).substring(0, 10);
            // For example "1700000000123" keeps "1700000000", which is multiplied by 1000 to
            // milliseconds and formatted in the default time zone; input under ten characters,
            // non-digits or a bad pattern throws and returns "".
            currentTimeRes = new SimpleDateFormat(datePattern).format(Long.valueOf(Long.parseLong(String.valueOf(timeStamp)) * 1000));
            return currentTimeRes;
        } catch (Exception e) {
            return currentTimeRes;
        }
    }
}
