/*
 * Callbacks around sending one ali-log: a veto before sending, extra parameters merged into the
 * log, and reports of success or failure.
 */
package com.norrovex.adbase.callback;

import java.util.Map;

/**
 * Hooks into each ali-log send (registered through HelperManager.registerAliLogListener).
 */
public interface OnSendLogListener {

    /**
     * True keeps the log from being sent; interceptAfter then gets the url and parameters.
     */
    boolean interceptSend();

    /**
     * Reports a failed send with its error code and message.
     */
    void onErrorListener(int errorCode, String error);

    /**
     * Parameters added to every log, overriding built ones of the same name; null adds none.
     */
    Map<String, String> asyncAllParams();

    void onSuccessListener(String url, Map<String, String> params);

    void interceptAfter(String url, Map<String, String> params);
}
