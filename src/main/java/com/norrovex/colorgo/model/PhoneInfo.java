/*
 * Assembles a description of the device and app for sending as JSON. getData reads the package
 * version, builds a UserAgent, and fills it with fixed flags, build info, a first-seen timestamp
 * from getCT and an identifier from getIMEI. The UUID from DeviceUuidFactory serves both as
 * deviceId and as the preference key under which getCT stores its timestamp, so both stay stable
 * for that device.
 */
package com.norrovex.colorgo.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.util.DeviceUuidFactory;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.colorgo.util.SystemUtils;

public class PhoneInfo {

    /**
     * The field initializers read Build values and App.CID and App.CHANNEL when the object is
     * created, so a UserAgent reflects those values at that moment.
     */
    public static class UserAgent {
        @SerializedName("isTest")
        public boolean isTest;
        @SerializedName("appMubanId")
        public String appMubanId;
        @SerializedName("imei")
        public String imei;
        @SerializedName("autoSwitchColor")
        public boolean autoSwitchColor;
        /**
         * 是否为release包
         */
        @SerializedName("apkRelease")
        public boolean apkRelease;
        /**
         * 对应Android SDK
         */
        @SerializedName("androidSDKVersion")
        public int androidSDKVersion = Build.VERSION.SDK_INT;
        /**
         * android系统版本号
         */
        @SerializedName("sysVersion")
        public String sysVersion = Build.VERSION.RELEASE;
        /**
         * 手机厂商
         */
        @SerializedName("manufacturer")
        public String manufacturer = Build.MANUFACTURER;
        /**
         * 手机型号
         */
        @SerializedName("phoneModel")
        public String phoneModel = Build.MODEL;
        /**
         * apk版本号
         */
        @SerializedName("versionName")
        public String versionName;
        /**
         * apk versionCode
         */
        @SerializedName("versionCode")
        public String versionCode;
        @SerializedName("language")
        public String language;
        @SerializedName("cid")
        public String cid = App.CID;
        /**
         * apk渠道号
         */
        @SerializedName("channel")
        public String channel = App.CHANNEL;
        /**
         * true 已上线服务器测试，false 测试环境
         */
        @SerializedName("isOnlineServer")
        public boolean isOnlineServer;
        /**
         * Cocos logFile
         */
        @SerializedName("logCocos")
        public boolean logCocos;
        /**
         * Cocos LoadFromUrl
         */
        @SerializedName("XhrLog")
        public boolean xhrLog;
        /**
         * 本APK的发表时间
         */
        @SerializedName("publishTime")
        public String publishTime;
        @SerializedName("createTime")
        public String ct;
        //CocosSO库版本
        @SerializedName("apiVer")
        public int apiVer = 6;

        @SerializedName("deepLink")
        public String deepLink;

        @SerializedName("deviceDetailInfo")
        public DeviceDetailInfo deviceDetailInfo;
    }

    @SerializedName("userAgent")
    public UserAgent userAgent;

    @SerializedName("deviceId")
    public String deviceId;

    /**
     * Returns the value saved under this device's UUID if there is one. Otherwise it takes the
     * current time in whole seconds, stores it and returns it: 12345678 ms gives "12345", and
     * later calls return "12345" for as long as the stored entry remains.
     */
    private static String getCT() {
        String uuid = DeviceUuidFactory.getInstance().getDeviceUuid();
        String ct = SPUtils.getInstance().getString(uuid);
        if (TextUtils.isEmpty(ct)) {
            ct = "" + System.currentTimeMillis() / 1000;
            SPUtils.getInstance().putString(uuid, ct);
        }
        return ct;
    }

    /**
     * If the version lookup throws, versionName and versionCode fall back to "0.0.0" and "1"; if
     * it succeeds with a null versionName, that null is used. isOnlineServer true and isTest false
     * are fixed here, while language, appMubanId, deepLink and deviceDetailInfo are left unset.
     */
    public static PhoneInfo getData() {
        Context context = App.getInstance().getApplicationContext();
        PackageInfo packageInfo = null;
        String versionName = "0.0.0";
        String versionCode = "1";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //详细信息
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.deviceId = DeviceUuidFactory.getInstance().getDeviceUuid();
        PhoneInfo.UserAgent userAgent = new PhoneInfo.UserAgent();

        userAgent.logCocos = false;
        userAgent.xhrLog = false;
        userAgent.isOnlineServer = true;
        userAgent.autoSwitchColor = false;

        userAgent.versionName = versionName;
        userAgent.versionCode = versionCode;
        userAgent.publishTime = SystemUtils.getBuildTime();
        userAgent.apkRelease = !SystemUtils.isApkDebugable(App.getInstance());
        userAgent.ct = getCT();
        userAgent.imei = getIMEI();
        userAgent.isTest = false;
        phoneInfo.userAgent = userAgent;
        return phoneInfo;
    }

    /**
     * Any exception, such as a missing telephony service or permission, is caught and yields "".
     * Otherwise the device id is passed through SystemUtils.encryptMD5Str and returned.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        String imeiStr = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            imeiStr = SystemUtils.encryptMD5Str(telephonyManager.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeiStr;
    }
}
