package com.norrovex.colorgo.app;

/**
 * Keys of the app's SharedPreferences entries.
 */
public class SPConstant {

    /**
     * Ads are switched off: the settings screen hides its change-account entry and a web page's
     * video ad succeeds at once.
     */
    public static final String AD_CLOSE = "ad_close";
}
