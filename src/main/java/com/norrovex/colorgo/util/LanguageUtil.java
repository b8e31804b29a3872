/*
 * Picks the app language code from the saved preference or else from the system locale, and builds
 * a context whose resources follow a given code.
 */
package com.norrovex.colorgo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app language: one of the codes "en-us", "ja-jp", "zh-cn" and "zh-tw". The choice made on the
 * language screen is kept under the "lang" preference; without one, the system language decides.
 */
public class LanguageUtil {

    private static final String KEY_LANG = "lang";

    public static String getCurLang() {
        // SPUtils answers "" for an unset key, so isEmpty covers both an unset value and an empty
        // stored one.
        String lang = SPUtils.getInstance().getString(KEY_LANG);
        if (!TextUtils.isEmpty(lang)) {
            return lang;
        }
        return getSystemLang(Locale.getDefault());
    }

    /**
     * Maps a locale to the nearest app language; languages the app has no text for give English.
     */
    private static String getSystemLang(Locale locale) {
        String language = locale.getLanguage();
        if ("ja".equals(language)) {
            return "ja-jp";
        }
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // A Traditional script, or a Taiwan, Hong Kong or Macau region, means traditional
            // Chinese: zh-Hant or zh_HK give zh-tw, while zh_CN, zh_SG or plain zh give zh-cn.
            if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "zh-tw";
            }
            return "zh-cn";
        }
        return "en-us";
    }

    /**
     * A context whose resources use the given language code.
     */
    public static Context attachBaseContext(Context context, String lang) {
        // forLanguageTag reads "zh-tw" as language zh and region TW, because the app's codes are
        // valid language tags.
        Locale locale = Locale.forLanguageTag(lang);
        // The configuration is copied so the original context keeps its locale; the new one
        // applies only through the returned context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
