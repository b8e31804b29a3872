/*
 * Forwards ad SDK events to analytics. registerADSDKListener sets up two listeners. The log
 * listener turns each successful event's params into JSON and passes it to sendHwLog. The Firebase
 * listener logs its events to AppActivity.instance's Firebase Analytics and appEventsLogger.
 * sendHwLog parses the JSON into LogParams, logs the event to both of those, and also sends
 * "showadsuc" to AppsFlyer. Everything depends on AppActivity.instance being set.
 */
package com.norrovex.colorgo.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.appsflyer.AppsFlyerLib;
import com.norrovex.ad.helper.device.DeviceInfoUtils;
import com.norrovex.adbase.callback.OnSendLogListener;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.colorgo.AppActivity;
import com.norrovex.colorgo.model.LogParams;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HwLogUtils {

    private static void registerADLogListener() {
        // Only onSuccessListener does any work. interceptSend returning false lets sending go
        // ahead, and the other callbacks are no-ops.
        HelperManager.getInstance().registerAliLogListener(new OnSendLogListener() {
            @Override
            public boolean interceptSend() {
                return false;
            }

            @Override
            public void onErrorListener(int errorCode, String error) {

            }

            @Override
            public Map<String, String> asyncAllParams() {
                return null;
            }

            @Override
            public void onSuccessListener(String eventName, Map<String, String> params) {
                // The params map is turned into JSON here and parsed back into LogParams in
                // sendHwLog, so its keys must match the fields LogParams reads.
                String jsonData = new Gson().toJson(params);
                sendHwLog(jsonData);
            }

            @Override
            public void interceptAfter(String logType, Map<String, String> metas) {

            }
        });
    }

    private static void registerADPriceListener() {
        HelperManager.getInstance().registerFirebaseListener((eventName, bundle) -> {
            // The same event name and converted bundle go to both loggers, so every event appears
            // in both.
            AppActivity.instance.mFirebaseAnalytics.logEvent(eventName, DeviceInfoUtils.toBundle(bundle));
            AppActivity.instance.appEventsLogger.logEvent(eventName, DeviceInfoUtils.toBundle(bundle));
            ADLog.i("STARRY-AD-LOG-FB", " e : " + eventName + ", params : " + bundle.toString());
        });
    }

    public static void registerADSDKListener() {
        registerADLogListener();
        registerADPriceListener();
    }

    /**
     * Null or empty text is ignored. Any exception, such as bad JSON or an unset
     * AppActivity.instance, is printed and swallowed, so that event is dropped silently.
     */
    public static void sendHwLog(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
               LogParams logParams = new Gson().fromJson(params, LogParams.class);
                AppActivity.instance.mFirebaseAnalytics.logEvent(logParams.e, logParams.getBundle());
                AppActivity.instance.appEventsLogger.logEvent(logParams.e, logParams.getBundle());
                // Only this event name is also sent to AppsFlyer, under the name "ad_reward".
                if (TextUtils.equals(logParams.e, "showadsuc")) {
                    AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "ad_reward", logParams.getLogEvent());
                    ADLog.i("STARRY-AD-LOG-AF", params);
                }

                ADLog.i("STARRY-AD-LOG-FB", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
