/*
 * Maps each log event to the fixed string sent as its name. Changing a string changes what the log
 * receives, while the constant names themselves are never sent.
 */
package com.norrovex.adbase.model;

/**
 * Ad events written to the log; the event name is the "e" of the log.
 */
public enum LogKey {
    SHOW_SUCCESS("showadsuc"),
    SHOW_FAIL("showadfail"),
    CLICK_AD("clickad"),
    CACHE_AD_SUC("cacheadsuc"),
    CACHE_AD_FAIL("cacheadfail");

    private final String event;

    LogKey(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
