package com.norrovex.colorgo.app;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Base Application that receives the AppsFlyer conversion callbacks and hands them to the listener
 * set through setAppsFlyerConversionListener. The last result of each callback is kept, so a
 * listener set after the SDK has answered still receives it.
 */
public class AppsFlyerApplication extends Application {

    private MyAppsFlyerConversionListener conversionListener;

    private Map<String, Object> conversionData;
    private String conversionError;
    private Map<String, String> attributionData;
    private String attributionError;

    /**
     * The listener passed to AppsFlyerLib.init: records each callback and forwards it.
     */
    protected final AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
            MyAppsFlyerConversionListener listener;
            synchronized (AppsFlyerApplication.this) {
                listener = conversionListener;
                conversionData = map;
                conversionError = null;
            }
            if (listener != null) {
                listener.onConversionDataSuccess(map);
            }
        }

        @Override
        public void onConversionDataFail(String error) {
            MyAppsFlyerConversionListener listener;
            synchronized (AppsFlyerApplication.this) {
                listener = conversionListener;
                conversionError = error;
                conversionData = null;
            }
            if (listener != null) {
                listener.onConversionDataFail(error);
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            MyAppsFlyerConversionListener listener;
            synchronized (AppsFlyerApplication.this) {
                listener = conversionListener;
                attributionData = map;
                attributionError = null;
            }
            if (listener != null) {
                listener.onAppOpenAttribution(map);
            }
        }

        @Override
        public void onAttributionFailure(String error) {
            MyAppsFlyerConversionListener listener;
            synchronized (AppsFlyerApplication.this) {
                listener = conversionListener;
                attributionError = error;
                attributionData = null;
            }
            if (listener != null) {
                listener.onAttributionFailure(error);
            }
        }
    };

    /**
     * Sets the listener and replays to it the results that arrived before.
     */
    public void setAppsFlyerConversionListener(MyAppsFlyerConversionListener listener) {
        Map<String, Object> conversionData;
        String conversionError;
        Map<String, String> attributionData;
        String attributionError;
        synchronized (this) {
            conversionListener = listener;
            conversionData = this.conversionData;
            conversionError = this.conversionError;
            attributionData = this.attributionData;
            attributionError = this.attributionError;
        }
        if (listener == null) {
            return;
        }
        if (conversionData != null) {
            listener.onConversionDataSuccess(conversionData);
        } else if (conversionError != null) {
            listener.onConversionDataFail(conversionError);
        }
        if (attributionData != null) {
            listener.onAppOpenAttribution(attributionData);
        } else if (attributionError != null) {
            listener.onAttributionFailure(attributionError);
        }
    }

    /**
     * The AppsFlyer conversion listener shape the app's listeners are written in.
     */
    public interface MyAppsFlyerConversionListener extends AppsFlyerConversionListener {
    }
}
