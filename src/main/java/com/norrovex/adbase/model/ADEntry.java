/*
 * Pairs a vendor with that vendor's ad object. Both fields are final and set only by the
 * constructor, and the ad is typed Object so any vendor's class fits.
 */
package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A loaded ad: the vendor that loaded it and the vendor's ad object, which
 * InitializeManager.recycleAD hands back to that vendor's loader.
 */
public class ADEntry {

    private final ADVendorType vendorType;
    private final Object adView;

    public ADEntry(ADVendorType vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public Object getAdView() {
        return adView;
    }
}
