/*
 * Finds a country code by falling back through three sources in order: SIM, mobile network, then
 * the default locale.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class StarryUtils {

    private StarryUtils() {
    }

    /**
     * Upper-case country code of the SIM, else of the mobile network, else of the default locale,
     * e.g. "US".
     */
    public static String getCountyCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If there is no TelephonyManager, both telephony lookups are skipped and the code goes
        // straight to the locale.
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(country) && telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }
}
