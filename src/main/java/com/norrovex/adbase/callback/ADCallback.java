/*
 * Base of every ad callback: an error path that each subtype shares, plus a default log method
 * that forwards to the shared HelperManager, so implementors need not override it.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.LogEntry;

/**
 * What every ad callback has: the error report and the log of the request's ad events.
 */
public interface ADCallback {

    void onError(int code, String msg);

    /**
     * Sends the entry to the log helper and the Firebase listener through HelperManager.
     */
    default void printLog(LogEntry entry) {
        HelperManager.getInstance().printLog(entry);
    }
}
