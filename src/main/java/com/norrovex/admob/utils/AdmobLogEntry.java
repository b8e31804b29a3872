/*
 * Builds LogEntry records for ad events. The two shorter overloads pass null down to the
 * four-argument one, which chooses the vendor and, when an AdValue is given, copies its currency,
 * precision and micros into the entry.
 */
package com.norrovex.admob.utils;

import android.text.TextUtils;

import com.google.android.gms.ads.AdValue;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.admob.AdMobLoaderImpl;

public class AdmobLogEntry {
    public static LogEntry newLogEntry(LogKey key, String posId) {
        return newLogEntry(key, posId, null);
    }

    public static LogEntry newLogEntry(LogKey key, String posId, String vendor) {
        return newLogEntry(key, posId, vendor, null);
    }

    public static LogEntry newLogEntry(LogKey key, String posId, String vendor, AdValue value) {
        // A null or empty vendor falls back to the loader's vendor type, so newLogEntry(key, "p1")
        // is logged under AdMobLoaderImpl.getADVendorType().getVendor().
        LogEntry entry = LogEntry.newInstance(key, TextUtils.isEmpty(vendor) ? AdMobLoaderImpl.getADVendorType().getVendor() : vendor).setPosId(posId);
        if (value != null) {
            entry.setAdCurrencyCode(value.getCurrencyCode());
            entry.setAdPrecisionType(value.getPrecisionType());
            entry.setAdValue(value.getValueMicros());
        }
        return entry;
    }
}
