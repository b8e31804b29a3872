/*
 * Singleton hub for ad logging. InitializeManager.init supplies the context and the log helper.
 * The app registers an ali-log listener, a Firebase listener and remote configs at any time, each
 * in a single slot that a later call replaces. Ad callbacks log through printLog, which builds the
 * entry's parameters, adds the running revenue for paid events, and sends the event to both the
 * log helper and the Firebase listener.
 */
package com.norrovex.adbase.helper;

import android.content.Context;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.OnSendLogListener;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADPriceUtils;

import java.util.HashMap;

/**
 * Holds the log helper, the ali-log and Firebase listeners and the Firebase remote configs. Calls
 * made before a log helper is set are dropped.
 */
public class HelperManager {

    private static final String TAG = "ACME-AD-HELPER";

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile HelperManager instance;

    /**
     * Set by init; printLog uses this context to update the stored revenue.
     */
    private Context context;
    private IADLogHelper logHelper;
    private OnSendLogListener aliLogListener;
    private OnFirebaseLogListener firebaseListener;
    /**
     * Null until the first addFirebaseRemoteConfigs.
     */
    private HashMap<String, String> firebaseRemoteConfigs;

    private HelperManager() {
    }

    public static HelperManager getInstance() {
        if (instance == null) {
            synchronized (HelperManager.class) {
                if (instance == null) {
                    instance = new HelperManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by InitializeManager.init: keeps the builder's log helper and starts it with the log
     * configuration.
     */
    public void init(Context context, ADSDKBuilder.HelperBuilder helperBuilder) {
        this.context = context;
        this.logHelper = helperBuilder.getLogHelper();
        // Without a log helper in the configuration nothing is started, and the forwarding methods
        // below do nothing.
        if (logHelper != null) {
            logHelper.initSDK(context, helperBuilder.getLogConfigs());
        }
    }

    public void registerAliLogListener(OnSendLogListener listener) {
        // Only one listener is kept; registering again replaces it.
        this.aliLogListener = listener;
    }

    public OnSendLogListener getAliLogListener() {
        return aliLogListener;
    }

    public void registerFirebaseListener(OnFirebaseLogListener listener) {
        this.firebaseListener = listener;
    }

    /**
     * Later values replace earlier ones of the same key.
     */
    public void addFirebaseRemoteConfigs(HashMap<String, String> configs) {
        if (firebaseRemoteConfigs == null) {
            firebaseRemoteConfigs = new HashMap<>();
        }
        // For example, {a=1} followed by {a=2, b=3} leaves {a=2, b=3}; getFirebaseRemoteConfigs
        // returns this same map.
        firebaseRemoteConfigs.putAll(configs);
    }

    public HashMap<String, String> getFirebaseRemoteConfigs() {
        return firebaseRemoteConfigs;
    }

    public void appendUserInfo(HashMap<String, String> userInfo) {
        if (logHelper != null) {
            logHelper.appendUserInfo(userInfo);
        }
    }

    public void submitTask(HashMap<String, String> params) {
        if (logHelper != null) {
            logHelper.submitTask(params);
        }
    }

    public void starryLog(String e, String ev, HashMap<String, String> params) {
        if (logHelper != null) {
            logHelper.starryLog(e, ev, params);
        }
    }

    /**
     * Logs an ad event: to the log helper as e = event name, ev = vendor, and to the Firebase
     * listener under the event name with ev among the parameters. A paid event also adds its value
     * to the stored ad revenue and sends the new total as total_value.
     */
    public void printLog(LogEntry entry) {
        String event = entry.getKey().getEvent();
        HashMap<String, String> params = entry.toParams();
        // total_value is added before either output, so both the log helper and the Firebase
        // listener get it.
        if (entry.hasAdValue()) {
            long total = ADPriceUtils.addPriceValue(context, entry.getAdValue());
            params.put("total_value", String.valueOf(total));
        }
        ADLog.i(TAG, "printLog e = " + event + ", ev = " + entry.getVendor() + ", params = " + params);
        // This runs even without a Firebase listener, and the Firebase step below runs even
        // without a log helper.
        starryLog(event, entry.getVendor(), params);
        if (firebaseListener != null) {
            // A copy, so putting ev for Firebase leaves the map already given to the log helper
            // unchanged; the helper gets the vendor as its own ev argument.
            HashMap<String, String> firebaseParams = new HashMap<>(params);
            firebaseParams.put("ev", entry.getVendor());
            firebaseListener.onLogEvent(event, firebaseParams);
        }
    }

    /**
     * Receives every ad event a callback logs, e.g. to pass it on to Firebase Analytics.
     */
    public interface OnFirebaseLogListener {
        void onLogEvent(String eventName, HashMap<String, String> params);
    }
}
