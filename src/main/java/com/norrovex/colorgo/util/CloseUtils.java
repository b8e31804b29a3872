/*
 * Closes any number of streams in one call, for finally blocks that release several resources at
 * once.
 */
package com.norrovex.colorgo.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each stream that is not null; a failing close is printed and the rest still close.
     */
    public static void closeIO(Closeable... closeables) {
        // Called with no arguments, the array is empty and nothing happens. Only IOException is
        // caught, so any other exception thrown by close skips the remaining closes.
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
