package com.norrovex.colorgo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Builds one device ID and keeps it in the device_id preferences file, so later launches return
 * the stored value.
 */
public class DeviceUuidFactory {

    protected static final String PREFS_FILE = "device_id";
    protected static final String PREFS_DEVICE_ID = "device_id";
    protected static UUID uuid;

    private static DeviceUuidFactory mInstance;
    private static String deviceType = "0";

    private static final String TYPE_ANDROID_ID = "1";
    private static final String TYPE_DEVICE_ID = "2";
    private static final String TYPE_RANDOM_UUID = "3";

    private DeviceUuidFactory() {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    final Context cxt = Cocos2dxActivity.getContext();
                    final SharedPreferences prefs = cxt.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);

                    } else {

                        final String androidId = Settings.Secure
                                .getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);

                        try {
                            // A missing ANDROID_ID and this fixed value are not used, so such
                            // devices fall through to the telephony device ID.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                deviceType = TYPE_ANDROID_ID;
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) cxt
                                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                // Null and the two fixed values are rejected. The lowercase
                                // compare lets the hex one match in any case.
                                if (deviceId != null && !"0123456789abcdef".equals(deviceId.toLowerCase()) && !"000000000000000".equals(deviceId.toLowerCase())) {
                                    deviceType = TYPE_DEVICE_ID;
                                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                } else {
                                    // A random ID stays the same across launches only because it
                                    // is written to preferences below.
                                    deviceType = TYPE_RANDOM_UUID;
                                    uuid = UUID.randomUUID();
                                }
                            }
                        } catch (UnsupportedEncodingException | SecurityException e) {
                            deviceType = TYPE_RANDOM_UUID;
                            uuid = UUID.randomUUID();
                        } finally {
                            // Runs on every compute path and puts the type digit ("1" Android
                            // ID, "2" device ID, "3" random) in place of the UUID text's first
                            // digit, so the text stays a valid UUID. deviceType stays "0" when the
                            // ID came from preferences, but it is not read on that path.
                            uuid = UUID.fromString(deviceType + uuid.toString().substring(1));
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public static DeviceUuidFactory getInstance() {
        if (mInstance == null) {
            synchronized (DeviceUuidFactory.class) {
                if (mInstance == null) {
                    mInstance = new DeviceUuidFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * uuid is set by the constructor, so obtain this object through getInstance.
     */
    public String getDeviceUuid() {
        Log.d("DeviceUuidFactory", " ------>获取的设备ID号为：" + uuid.toString());
        return uuid.toString();
    }
}
