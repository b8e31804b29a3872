/*
 * Fetches Firebase Remote Config and reports a chosen subset of keys as a string map through a
 * callback. fetchRemoteConfigs first rejects one device model, then sets a one-hour minimum fetch
 * interval and XML defaults, and calls fetchAndActivate. On success every value is read and
 * filtered by convertConfigsToMap, which can swap the "sv" key for a per-country variant that is
 * still reported as "sv". Failures are logged and reported through onFailed with code -1.
 */
package com.norrovex.colorgo.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.StarryUtils;
import com.norrovex.colorgo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseConfigUtils {

    private static final String TAG = "STARRY-AD-CONFIG";

    /**
     * A fixed list of the four test keys.
     */
    private static List<String> getDebugConfigKeys() {
        List<String> configKeys = new ArrayList<>();
        configKeys.add("test_sv");
        configKeys.add("test_cv");
        configKeys.add("test_tadv");
        configKeys.add("test_daytime");
        return configKeys;
    }

    /**
     * True only when the manufacturer contains "HMD Global" and the model contains "Nokia 8 V 5G
     * UW". An empty manufacturer or model is always treated as supported.
     */
    private static boolean checkDeviceNotSupport() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                if (manufacturer.contains("HMD Global") && model.contains("Nokia 8 V 5G UW")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when no configs exist, and an empty map when configKeys is null or empty or no
     * key matches. Example: with country code C, if configKeys holds "sv" and configs holds
     * "sv_C", the list entry is replaced in place with "sv_C", so the caller's list changes. The
     * value of "sv_C" is then stored under "sv". Without that key the plain "sv" value is used.
     * Every requested key that starts with "sv" lands on "sv", so when two such keys are requested
     * the later one in keySet order wins.
     */
    private static HashMap<String, String> convertConfigsToMap(Activity activity, List<String> configKeys, Map<String, FirebaseRemoteConfigValue> configs) {
        if (configs == null || configs.isEmpty()) return null;
        String cKey = "sv_" + StarryUtils.getCountyCode(activity);
        boolean hasConfig = (configKeys != null && !configKeys.isEmpty());

        if (hasConfig && configKeys.contains("sv") && configs.containsKey(cKey)) {
            configKeys.set(configKeys.indexOf("sv"), cKey);
        }

        HashMap<String, String> configValues = new HashMap<>();
        for (String key : configs.keySet()) {
            FirebaseRemoteConfigValue value = configs.get(key);
            if (value != null && hasConfig && configKeys.contains(key)) {
                if (key.startsWith("sv")) {
                    key = "sv";
                }
                configValues.put(key, value.asString());
            }
        }
        return configValues;
    }

    public static void fetchRemoteConfigs(Activity activity, List<String> configKeys, OnRemoteConfigCallback callback) {
        if (checkDeviceNotSupport()) {
            remoteConfigsFailed(callback, -1, "device not support");
            return;
        }
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Within 3600 seconds of the last fetch, values cached on the device are used instead of
        // fetching from the server again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        config.setConfigSettingsAsync(configSettings);
        config.setDefaultsAsync(R.xml.remote_config_defaults);

        // The complete listener also runs for failed and cancelled tasks, which the failure and
        // cancel listeners have already reported, so there it only logs. It is bound to the
        // activity and is dropped when the activity stops.
        config.fetchAndActivate().addOnFailureListener(e -> remoteConfigsFailed(callback, -1, "fetch config fail"))
                .addOnCanceledListener(() -> remoteConfigsFailed(callback, -1, "fetch config cancel"))
                .addOnCompleteListener(activity, task -> {
                    // An empty or null result is reported as a failure, so onSucceed always gets
                    // at least one value.
                    if (task.isSuccessful()) {
                        Map<String, FirebaseRemoteConfigValue> configs = config.getAll();
                        HashMap<String, String> configValues = convertConfigsToMap(activity, configKeys, configs);
                        if (configValues != null && !configValues.isEmpty()) {
                            ADLog.i(TAG, "fetch config successful");
                            if (callback != null) {
                                callback.onSucceed(configValues);
                            }
                        } else {
                            remoteConfigsFailed(callback, -1, "config is null");
                        }
                    } else {
                        ADLog.i(TAG, "fetch config not success");
                    }

                });
    }

    /**
     * Every call in this class passes code -1, so callers can tell failures apart only by the
     * message.
     */
    private static void remoteConfigsFailed(OnRemoteConfigCallback callback, int code, String message) {
        ADLog.i(TAG, message);
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }

    public interface OnRemoteConfigCallback {

        void onFailed(int code, String errorMsg);

        void onSucceed(HashMap<String, String> configValues);
    }
}
