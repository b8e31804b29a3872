package com.norrovex.colorgo.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import b.d.c.y.c_2;

import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.util.DeviceUuidFactory;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.colorgo.util.SystemUtils;

/**
 * Device and app details, gathered by getData().
 */
public class PhoneInfo {

    public static class UserAgent {
        @c_2("isTest")
        public boolean isTest;
        @c_2("appMubanId")
        public String appMubanId;
        @c_2("imei")
        public String imei;
        @c_2("autoSwitchColor")
        public boolean autoSwitchColor;
        /**
         * 是否为release包
         */
        @c_2("apkRelease")
        public boolean apkRelease;
        /**
         * 对应Android SDK
         */
        @c_2("androidSDKVersion")
        public int androidSDKVersion = Build.VERSION.SDK_INT;
        /**
         * android系统版本号
         */
        @c_2("sysVersion")
        public String sysVersion = Build.VERSION.RELEASE;
        /**
         * 手机厂商
         */
        @c_2("manufacturer")
        public String manufacturer = Build.MANUFACTURER;
        /**
         * 手机型号
         */
        @c_2("phoneModel")
        public String phoneModel = Build.MODEL;
        /**
         * apk版本号
         */
        @c_2("versionName")
        public String versionName;
        /**
         * apk versionCode
         */
        @c_2("versionCode")
        public String versionCode;
        @c_2("language")
        public String language;
        /**
         * Copies App.CID and App.CHANNEL at construction, so later changes to them do not show up
         * here.
         */
        @c_2("cid")
        public String cid = App.CID;
        /**
         * apk渠道号
         */
        @c_2("channel")
        public String channel = App.CHANNEL;
        /**
         * true 已上线服务器测试，false 测试环境
         */
        @c_2("isOnlineServer")
        public boolean isOnlineServer;
        /**
         * Cocos logFile
         */
        @c_2("logCocos")
        public boolean logCocos;
        /**
         * Cocos LoadFromUrl
         */
        @c_2("XhrLog")
        public boolean xhrLog;
        /**
         * 本APK的发表时间
         */
        @c_2("publishTime")
        public String publishTime;
        @c_2("createTime")
        public String ct;
        //CocosSO库版本
        @c_2("apiVer")
        public int apiVer = 6;

        @c_2("deepLink")
        public String deepLink;

        @c_2("deviceDetailInfo")
        public DeviceDetailInfo deviceDetailInfo;
    }

    @c_2("userAgent")
    public UserAgent userAgent;

    @c_2("deviceId")
    public String deviceId;

    /**
     * First-seen time in epoch seconds, stored under the device UUID, so later calls return the
     * same value. For example, 1234567890123 ms is stored as "1234567890". An empty stored value
     * is replaced with the current time.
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
     * If the package lookup throws, the version stays at "0.0.0" and "1". language, appMubanId,
     * deepLink and deviceDetailInfo are left null.
     */
    public static PhoneInfo getData() {
        Context context = App.getInstance().getApplicationContext();
        PackageInfo info = null;
        String versionName = "0.0.0";
        String versionCode = "1";
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
                // The int versionCode is turned into a string.
                versionCode = String.valueOf(info.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //详细信息
        PhoneInfo info1 = new PhoneInfo();
        info1.deviceId = DeviceUuidFactory.getInstance().getDeviceUuid();
        PhoneInfo.UserAgent userAgent = new PhoneInfo.UserAgent();

        userAgent.logCocos = false;
        userAgent.xhrLog = false;
        userAgent.isOnlineServer = true;
        userAgent.autoSwitchColor = false;

        userAgent.versionName = versionName;
        userAgent.versionCode = versionCode;
        userAgent.publishTime = SystemUtils.getBuildTime();
        // apkRelease is true exactly when the app is not debuggable.
        userAgent.apkRelease = !SystemUtils.isApkDebugable(App.getInstance());
        userAgent.ct = getCT();
        userAgent.imei = getIMEI();
        userAgent.isTest = false;
        info1.userAgent = userAgent;
        return info1;
    }

    /**
     * Returns "" when the telephony call or hashing throws; otherwise returns the hash of the
     * device ID from SystemUtils.encryptMD5Str.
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
