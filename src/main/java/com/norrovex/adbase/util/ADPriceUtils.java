/*
 * Keeps a running total in the SDK's SharedPreferences under one key, which is read, added to and
 * written back.
 */
package com.norrovex.adbase.util;

import android.content.Context;

/**
 * The ad revenue the user has brought so far, summed in micros from paid events and kept across
 * starts until resetPriceValues (a re-attributed user starts again from 0).
 */
public final class ADPriceUtils {

    private static final String KEY_TOTAL_VALUE = "ad_price_total_value";

    private ADPriceUtils() {
    }

    /**
     * Adds a paid value and returns the new total, e.g. 1200 added to 3000 gives 4200.
     */
    public static synchronized long addPriceValue(Context context, long valueMicros) {
        ADSPUtils sp = ADSPUtils.getInstance(context);
        // Being synchronized on the class makes the read, add and write one step for callers in
        // this process, so two paid events arriving together are both counted. apply() updates the
        // in-memory preferences at once, so the next read already sees the new total.
        long total = sp.getLong(KEY_TOTAL_VALUE, 0L) + valueMicros;
        sp.putLong(KEY_TOTAL_VALUE, total);
        return total;
    }

    public static synchronized void resetPriceValues(Context context) {
        ADSPUtils.getInstance(context).putLong(KEY_TOTAL_VALUE, 0L);
    }
}
