/*
 * Reads the device's Wi-Fi MAC address, trying DeviceInfoUtils first and the WifiManager
 * connection info second, and returns an empty string rather than null when neither source has
 * one.
 */
package com.norrovex.colorgo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norrovex.ad.helper.device.DeviceInfoUtils;

public class MacUtil {

    /**
     * Android's stand-in address for apps not allowed to read the real one.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff": read from the wlan0 interface, else from the
     * Wi-Fi service; "" when neither gives a real one.
     */
    public static String getMacFromHardware(Context context) {
        String mac = DeviceInfoUtils.getMacAddress(context);
        // Only an empty answer falls through to the Wi-Fi service; any non-empty text from
        // DeviceInfoUtils is used as it is.
        if (mac.isEmpty()) {
            mac = getMacFromWifiService(context);
        }
        return mac;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getMacFromWifiService(Context context) {
        // The service is taken from the application context, so it holds no reference to an
        // activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // A missing connection info, a missing address and the placeholder address all count as
        // unknown.
        if (mac == null || HIDDEN_MAC.equals(mac)) {
            return "";
        }
        // Lower-cased so that this source matches the form getMacFromHardware promises.
        return mac.toLowerCase();
    }
}
