/*
 * A process-wide singleton over one private SharedPreferences file, with typed get and put
 * helpers. Writes use apply(), so they reach memory at once and disk later. Objects pass through a
 * single Gson instance as JSON strings, so getObject must be given a Type matching what putObject
 * stored.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The SDK's SharedPreferences; objects are stored as Gson JSON.
 */
public class ADSPUtils {

    private static final String SP_NAME = "acme_ad_sdk";

    /**
     * volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile ADSPUtils instance;

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    private ADSPUtils(Context context) {
        // The application context is kept rather than the one passed in, so no activity is held
        // for the life of the singleton.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call's context decides the store; its application context is kept.
     */
    public static ADSPUtils getInstance(Context context) {
        // The first check, without the lock, keeps later calls cheap. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ADSPUtils.class) {
                if (instance == null) {
                    instance = new ADSPUtils(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * The object stored under key, read as the given type; null when nothing is stored.
     */
    public Object getObject(String key, Type type) {
        String json = sharedPreferences.getString(key, null);
        // Reading with a Type other than the stored one leaves the result to Gson's conversion of
        // that JSON.
        return json == null ? null : gson.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }
}
