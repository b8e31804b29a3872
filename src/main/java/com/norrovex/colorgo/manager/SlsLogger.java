/*
 * Forwards an app event to HelperManager.starryLog, with the page as its only extra parameter. The
 * single shared instance holds no state.
 */
package com.norrovex.colorgo.manager;

import com.norrovex.adbase.helper.HelperManager;

import java.util.HashMap;

/**
 * App events (feedback and the like) sent into the ad log pipeline, which sends them to the SLS
 * log when the log is enabled.
 */
public class SlsLogger {

    private static final SlsLogger instance = new SlsLogger();

    private SlsLogger() {
    }

    public static SlsLogger getInstance() {
        return instance;
    }

    /**
     * Logs event e with value ev; page names the screen it came from.
     */
    public void logEvent(String e, String ev, String page) {
        // A new map is built for each call. A null page is stored as a null value, which HashMap
        // allows.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        HelperManager.getInstance().starryLog(e, ev, params);
    }
}
