/*
 * Turns a throwable into text by printing its stack trace into an in-memory writer.
 */
package com.norrovex.adbase.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of errors for the log.
 */
public final class MsgUtils {

    private MsgUtils() {
    }

    /**
     * The throwable's stack trace, causes included.
     */
    public static String getError(Throwable throwable) {
        // throwable must not be null, or printStackTrace throws NullPointerException.
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
