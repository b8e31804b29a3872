// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoadCallback (the result of a
// full-screen ad load). As in the SDK, both results do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
