/*
 * Contract between the ad SDK and whatever records its logs. The SDK calls initSDK once with the
 * log configuration, and only after that do the other methods add data or send entries. Every map
 * is keyed and valued by strings, and starryLog carries one event with its value and parameters.
 */
package com.norrovex.adbase.helper;

import android.content.Context;

import java.util.HashMap;

/**
 * The log helper the SDK hands its events to (set through ADSDKBuilder.HelperBuilder).
 */
public interface IADLogHelper {

    /**
     * Called once by InitializeManager.init with the helper builder's log configuration.
     */
    void initSDK(Context context, HashMap<String, String> map);

    /**
     * Extra data sent with every later log.
     */
    void addExtraData(HashMap<String, String> data);

    /**
     * User info sent with every later log and kept for the next start.
     */
    void appendUserInfo(HashMap<String, String> userInfo);

    void submitTask(HashMap<String, String> params);

    /**
     * One log: event e, event value ev and its parameters.
     */
    void starryLog(String e, String ev, HashMap<String, String> params);
}
