/*
 * Formats timestamps as yyyy-MM-dd strings, accepting seconds or milliseconds. A value below
 * 10,000,000,000 is taken as seconds and multiplied by 1000, so 1,500,000,000 becomes
 * 1,500,000,000,000 ms. Larger values pass unchanged.
 */
package com.norrovex.colorgo.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String DEFAULT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DEFAULT_PATTERN_YMDHM = "yyyy-MM-dd HH:mm";
    private static final String DEFAULT_PATTERN_M = "MM月";
    private static final String DEFAULT_PATTERN_Y = "yyyy";
    private static final String DEFAULT_PATTERN_MD = "MM月dd";
    private static final String DEFAULT_PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_ALBUM_YMD = "yyyy/MM/dd";
    private static final String SCORE_YM = "yyyy/MM";

    public static String convertYMD(String time) {
        // A blank string means the current time. A non-numeric string or "0" gives 0, and the
        // input then comes back unchanged.
        long mills = getMills(time);
        if (mills == 0) return time;
        return millis2String(mills, DEFAULT_PATTERN_YMD);
    }

    public static String convertYMD(long mills) {
        return millis2String(mills, DEFAULT_PATTERN_YMD);
    }


    private static long getMills(String mills) {
        if (TextUtils.isEmpty(mills)) return System.currentTimeMillis();
        try {
            long milliseconds = Long.valueOf(mills);
            if (milliseconds < 10000000000L) {
                milliseconds = milliseconds * 1000;
            }
            return milliseconds;
        } catch (Exception e) {
        }
        return 0;
    }

    private static String millis2String(long milliseconds, String pattern) {
        if (milliseconds < 10000000000L) {
            milliseconds = milliseconds * 1000;
        }
        try {
            // A new formatter per call uses the device locale and default time zone; if formatting
            // fails, the scaled number is returned as text.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
        } catch (Exception e) {
        }
        return "" + milliseconds;
    }
}
