/*
 * Singleton that routes ad requests to per-vendor loaders. Loaders are registered by vendor, and
 * init stores the configuration and starts the log helper and every loader. loadAD then looks up
 * the vendor and ad id configured for the request's ad type and passes the request on, while
 * recycleAD goes back to the same vendor's loader. The getters read the stored configuration, so
 * they need init to have run.
 */
package com.norrovex.adbase;

import android.content.Context;
import android.text.TextUtils;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.LinkedHashMap;

/**
 * Entry of the ad SDK. Register each vendor's loader, then call init once with the configuration
 * (the Application does this); requests then go through loadAD to the loader of the vendor
 * configured for their ad type.
 */
public class InitializeManager {

    private static final String TAG = "ACME-AD-INIT";

    /**
     * volatile so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile InitializeManager instance;

    /**
     * Insertion order is kept, so init starts loaders in the order they were registered;
     * registering a vendor again replaces its loader but keeps its original place.
     */
    private final LinkedHashMap<ADVendorType, IADTypeLoader> loaders = new LinkedHashMap<>();
    private ADSDKBuilder sdkBuilder;

    private InitializeManager() {
    }

    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must come before init, which starts every registered loader.
     */
    public void registerADLoader(ADVendorType vendorType, IADTypeLoader loader) {
        loaders.put(vendorType, loader);
    }

    /**
     * Keeps the configuration first (the log helper and the loaders read it while they start),
     * then starts the log helper and the loaders.
     */
    public void init(Context context, ADSDKBuilder builder) {
        this.sdkBuilder = builder;
        // Set before the helper and the loaders start, so log calls they make through ADLog
        // already follow the debug flag.
        ADLog.setDebug(builder.isDebug());
        HelperManager.getInstance().init(context, builder.getHelperBuilder());
        for (IADTypeLoader loader : loaders.values()) {
            loader.initSDK(context, builder);
        }
        ADLog.i(TAG, "ad sdk init, vendors = " + loaders.keySet() + ", debug = " + builder.isDebug());
    }

    public ADSDKBuilder getSDKBuilder() {
        return sdkBuilder;
    }

    public String getAppId(ADVendorType vendorType) {
        return sdkBuilder.getAppId(vendorType);
    }

    public boolean isScreenVertical() {
        return sdkBuilder.isScreenVertical();
    }

    public int[] getADTypeWH(ADVendorType vendorType, ADType adType) {
        return sdkBuilder.getADTypeWH(vendorType, adType);
    }

    /**
     * Loads the request's ad type through the loader of the vendor configured for it, with the
     * configured ad id. The callback must be the type the ad type reports to (see
     * IADTypeLoader.loadAD). Without a configured ad id the callback gets CODE_PARAMS_NULL, without
     * a loader for the vendor CODE_NOT_SUPPORT.
     */
    public void loadAD(AdParamsBuilder params, ADCallback callback) {
        // There is one entry per ad type, so the ad type alone picks the vendor: a request goes to
        // whichever vendor the last addADId for its ad type named.
        AdParamsBuilder.AdVendorEntry entry = sdkBuilder.getAdVendorEntry(params.getAdType());
        // An entry with a null or empty ad id counts as unconfigured.
        if (entry == null || TextUtils.isEmpty(entry.getAdId())) {
            ADLog.e(TAG, "loadAD no ad id for " + params.getAdType());
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "no ad id for " + params.getAdType());
            return;
        }
        IADTypeLoader loader = loaders.get(entry.getVendorType());
        if (loader == null) {
            ADLog.e(TAG, "loadAD no loader for " + entry.getVendorType());
            callback.onError(ErrorCode.CODE_NOT_SUPPORT, "no loader for " + entry.getVendorType().getVendor());
            return;
        }
        // Attached to the request so the loader can read the vendor entry, such as the banner
        // style.
        params.setAdVendorEntry(entry);
        loader.loadAD(params, entry.getAdId(), callback);
    }

    /**
     * Hands a loaded ad back to the loader of its vendor to be destroyed.
     */
    public void recycleAD(ADEntry entry) {
        IADTypeLoader loader = loaders.get(entry.getVendorType());
        // An entry whose vendor has no loader is left as it is.
        if (loader != null) {
            loader.recycleAD(entry);
        }
    }
}
