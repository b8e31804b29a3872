/*
 * Holds one submit result for the debug list; success chooses whether the adapter shows response
 * or code and message, and DebugLogManager stores these entries.
 */
package com.norrovex.ad.helper.log;

public class DebugLogEntry {
    public boolean success;
    public String time;
    public String event;
    public String url;
    public String response;
    public String message;
    public int code;

    public DebugLogEntry(boolean success, String event, String time, String url, String response, String message,int code) {
        this.success = success;
        this.event = event;
        this.time = time;
        this.url = url;
        this.response = response;
        this.message = message;
        this.code = code;
    }
}
