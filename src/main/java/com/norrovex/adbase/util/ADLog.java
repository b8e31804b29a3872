/*
 * Static wrapper around android.util.Log with one process-wide debug switch. The switch gates only
 * verbose, debug, info and privacy output. The one-argument overloads use the SDK's fixed tag.
 */
package com.norrovex.adbase.util;

import android.util.Log;

/**
 * SDK log. Verbose, debug, info and privacy logs (those carrying urls or user data) print only in
 * debug mode, which InitializeManager.init sets; warnings and errors always print.
 */
public final class ADLog {

    private static final String TAG = "ACME-AD";

    /**
     * Defaults to false, so gated calls print nothing until setDebug(true) is called.
     */
    private static boolean debug;

    private ADLog() {
    }

    public static void setDebug(boolean debug) {
        ADLog.debug = debug;
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Printed at info level, the same as i(). Only the method name marks the message as private.
     */
    public static void logPrivacy(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void logPrivacy(String msg) {
        logPrivacy(TAG, msg);
    }
}
