/*
 * Static helpers that read device and app identifiers and format values for the ad log, plus
 * helpers that turn a parameter map into a query string, a full url or a Bundle. The identifier
 * readers return an empty string instead of throwing when the platform refuses them. buildUrl
 * relies on toQueryString to do the encoding and to drop null values.
 */
package com.norrovex.ad.helper.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norrovex.adbase.util.ADSPUtils;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Device and app fields for the ad log, and the helpers that put parameters into urls.
 */
public final class DeviceInfoUtils {

    private static final String KEY_DEVICE_ID = "log_device_id";

    private DeviceInfoUtils() {
    }

    /**
     * versionName of the app, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A random id made on the first call and kept in the SDK's preferences, so it stays the same
     * across starts.
     */
    public static synchronized String getDeviceId(Context context) {
        ADSPUtils sp = ADSPUtils.getInstance(context);
        String deviceId = sp.getString(KEY_DEVICE_ID, "");
        // An empty string, which is also the default when the key is absent, means no id was
        // stored yet, so one is generated and saved before it is returned.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            sp.putString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * Hardware address of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when the device has none to give.
     */
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0, in any letter case, is read; when there is none the
            // loop ends and the method returns an empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02x prints a byte as two lowercase hex digits and treats it as unsigned, so
                    // the byte -85 becomes "ab" and 5 becomes "05".
                    builder.append(String.format(Locale.US, "%02x", b));
                }
                return builder.toString();
            }
        } catch (SocketException e) {
            // A failure to list the interfaces is printed, and the method falls through to the
            // empty result.
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The IMEI, or "" without the phone-state permission or on Android 10 and later, where apps
     * may no longer read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Devices on API 26 and later use getImei; older ones only have getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * url with the parameters as its query; a url without scheme gets http://, e.g. "p.h/track"
     * and {a=1} give "http://p.h/track?a=1".
     */
    public static String buildUrl(String url, Map<String, String> params) {
        String fullUrl = url.contains("://") ? url : "http://" + url;
        String query = toQueryString(params);
        // When the map is empty or every value is null, the url is returned without a trailing
        // "?".
        if (query.isEmpty()) {
            return fullUrl;
        }
        return fullUrl + (fullUrl.contains("?") ? "&" : "?") + query;
    }

    /**
     * "key=value" pairs joined by "&", both URL-encoded as UTF-8; null values are left out.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            // Pairs follow the map's iteration order. A null value skips its pair, so {a=null,
            // b=1} gives "b=1" with no leading "&".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26":
                // {q="a b&c"} gives "q=a+b%26c".
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime() {
        // A new formatter is made on each call because SimpleDateFormat holds state and is not
        // thread-safe; the time uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The map as string extras of a Bundle.
     */
    public static Bundle toBundle(Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are stored as null string extras rather than skipped.
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
