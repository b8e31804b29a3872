// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback (events of
// a shown interstitial or rewarded ad). As in the SDK, every event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /**
     * Code of the error reported when an ad that was already shown is shown again.
     */
    public static final int ERROR_CODE_AD_REUSED = 1;

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
