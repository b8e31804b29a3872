// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd. Every
// load is filled with a test ad; a show runs as if the user saw it and closed it. Loads and show
// events arrive on the main looper, as from the SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;

public class InterstitialAd extends FullScreenTestAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // context, adUnitId and adRequest are ignored and every load succeeds, where the SDK can
        // end a load in onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /**
     * Runs shown, impression, paid event, dismissed.
     */
    public void show(Activity activity) {
        show(activity, () -> { });
    }
}
