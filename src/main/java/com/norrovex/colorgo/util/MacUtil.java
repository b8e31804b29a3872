package com.norrovex.colorgo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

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
        String mac = getMacFromInterface();
        if (mac.isEmpty()) {
            mac = getMacFromWifiService(context);
        }
        return mac;
    }

    private static String getMacFromInterface() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    mac.append(String.format("%02x", b & 0xff));
                }
                return mac.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getMacFromWifiService(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        if (mac == null || HIDDEN_MAC.equals(mac)) {
            return "";
        }
        return mac.toLowerCase();
    }
}
