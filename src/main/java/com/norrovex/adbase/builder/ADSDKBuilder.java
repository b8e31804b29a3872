/*
 * Fluent configuration for the ad SDK: each setter returns the builder so calls can chain, and
 * InitializeManager reads the result after init. App ids are kept per vendor, default ad sizes per
 * vendor and ad type, and the vendor with its ad id per ad type, so each ad type is served by one
 * vendor. The nested HelperBuilder carries the log helper and its start-up configuration.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.helper.IADLogHelper;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;

/**
 * The SDK configuration InitializeManager.init starts with: debug flag, log helper settings, the
 * main activity, app id per vendor, screen orientation, ad size per vendor and ad type, and the
 * vendor and ad id used for each ad type.
 */
public class ADSDKBuilder {

    /**
     * Off unless set; InitializeManager.init passes it to ADLog.
     */
    private boolean debug;
    /**
     * Starts as an empty HelperBuilder, so unless a log helper is set, init finds none and skips
     * starting one.
     */
    private HelperBuilder helperBuilder = new HelperBuilder();
    private String mainActivityName;
    /**
     * Portrait unless set otherwise.
     */
    private boolean screenVertical = true;
    private final HashMap<ADVendorType, String> appIds = new HashMap<>();
    private final HashMap<ADVendorType, HashMap<ADType, int[]>> adTypeSizes = new HashMap<>();
    private final HashMap<ADType, AdParamsBuilder.AdVendorEntry> adVendorEntries = new HashMap<>();

    public ADSDKBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public ADSDKBuilder setHelperBuilder(HelperBuilder helperBuilder) {
        this.helperBuilder = helperBuilder;
        return this;
    }

    public HelperBuilder getHelperBuilder() {
        return helperBuilder;
    }

    /**
     * Full class name of the activity the vendors initialise on.
     */
    public ADSDKBuilder setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
        return this;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public ADSDKBuilder setScreenVertical(boolean screenVertical) {
        this.screenVertical = screenVertical;
        return this;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    public ADSDKBuilder addAppId(ADVendorType vendorType, String appId) {
        // A second call for the same vendor replaces its app id.
        appIds.put(vendorType, appId);
        return this;
    }

    public String getAppId(ADVendorType vendorType) {
        return appIds.get(vendorType);
    }

    /**
     * Size used when a request of this ad type asks for none.
     */
    public ADSDKBuilder addADTypeWH(ADVendorType vendorType, ADType adType, int width, int height) {
        // A vendor's inner map is made with its first size, so vendors without sizes have no entry
        // and getADTypeWH returns null for them.
        HashMap<ADType, int[]> sizes = adTypeSizes.get(vendorType);
        if (sizes == null) {
            sizes = new HashMap<>();
            adTypeSizes.put(vendorType, sizes);
        }
        // Stored as {width, height}: addADTypeWH(v, t, 320, 50) makes getADTypeWH(v, t) return an
        // array whose [0] is 320 and [1] is 50.
        sizes.put(adType, new int[]{width, height});
        return this;
    }

    /**
     * Width and height, in that order, or null when none is configured.
     */
    public int[] getADTypeWH(ADVendorType vendorType, ADType adType) {
        HashMap<ADType, int[]> sizes = adTypeSizes.get(vendorType);
        return sizes == null ? null : sizes.get(adType);
    }

    /**
     * The vendor and ad id requests of this ad type are loaded with. For a banner, style "1" asks
     * for the vendor's plain banner view instead of a native template.
     */
    public ADSDKBuilder addADId(ADVendorType vendorType, ADType adType, String adId, String style) {
        // Keyed by ad type only: addADId(A, t, "1") followed by addADId(B, t, "2") leaves requests
        // of type t loading from B with "2".
        adVendorEntries.put(adType, new AdParamsBuilder.AdVendorEntry(vendorType, adId, style));
        return this;
    }

    public ADSDKBuilder addADId(ADVendorType vendorType, ADType adType, String adId) {
        // Leaves the style null.
        return addADId(vendorType, adType, adId, null);
    }

    public AdParamsBuilder.AdVendorEntry getAdVendorEntry(ADType adType) {
        return adVendorEntries.get(adType);
    }

    /**
     * Settings of the log helper: the helper itself, the configuration it starts with, and whether
     * the app is the overseas edition (which skips the device identifier SDK and logs the remote
     * config "cv").
     */
    public static class HelperBuilder {

        private boolean hwApp;
        private IADLogHelper logHelper;
        /**
         * Passed as it is to the log helper's initSDK; a repeated key keeps the last value.
         */
        private final HashMap<String, String> logConfigs = new HashMap<>();

        public HelperBuilder setHwApp(boolean hwApp) {
            this.hwApp = hwApp;
            return this;
        }

        public boolean isHwApp() {
            return hwApp;
        }

        public HelperBuilder setLogHelper(IADLogHelper logHelper) {
            this.logHelper = logHelper;
            return this;
        }

        public IADLogHelper getLogHelper() {
            return logHelper;
        }

        public HelperBuilder addLogConfig(String key, String value) {
            logConfigs.put(key, value);
            return this;
        }

        public HashMap<String, String> getLogConfigs() {
            return logConfigs;
        }
    }
}
