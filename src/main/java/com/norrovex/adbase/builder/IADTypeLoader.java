package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * One vendor's ad loader, registered with InitializeManager.registerADLoader.
 */
public interface IADTypeLoader {

    /**
     * Called once by InitializeManager.init, after the SDK configuration is set.
     */
    void initSDK(Context context, ADSDKBuilder adsdkBuilder);

    /**
     * Loads the request's ad type with the given ad id. The callback must be the type the ad type
     * reports to: ADBannerCallback for banners, dialogs and offerwalls, ADVideoCallback for reward
     * videos, ADInsertCallback for interstitials, ADSplashCallback for splash ads.
     */
    <Callback> void loadAD(AdParamsBuilder configResource, String adId, Callback callback);

    /**
     * Releases the vendor ad object held by the entry.
     */
    void recycleAD(ADEntry entry);
}
