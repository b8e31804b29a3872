/*
 * Wraps one private SharedPreferences file behind a lazily built singleton. Reads return fixed
 * defaults, and writes are applied asynchronously.
 */
package com.norrovex.colorgo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrovex.colorgo.app.App;

/**
 * The app's SharedPreferences file.
 */
public class SPUtils {

    private static final String SP_NAME = "colorgo";

    /**
     * volatile makes the double-checked lock in getInstance hold, so no thread sees a half-built
     * instance.
     */
    private static volatile SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    // Built from the application object, so the singleton holds no activity.
                    instance = new SPUtils(App.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * An unset key reads as false.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * An unset key reads as "".
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
