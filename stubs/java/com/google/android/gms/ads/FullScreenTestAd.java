// Part of the Google Mobile Ads stand-in (no such class in the SDK): what its interstitial and
// rewarded test ads share. A show plays the ad's course on the full-screen AdActivity: shown,
// impression, paid event, the ad's own step (the reward), dismissed, with the callbacks set when the
// show runs (the app sets its paid listener right after calling show). An ad can be shown once; a
// second show fails with ERROR_CODE_AD_REUSED. Events arrive on the main looper, as from the SDK.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

public abstract class FullScreenTestAd {

    /**
     * What one test impression earns: 0.001 USD.
     */
    private static final long TEST_VALUE_MICROS = 1000;

    private final ResponseInfo responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    protected void show(Activity activity, Runnable beforeDismiss) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(FullScreenContentCallback.ERROR_CODE_AD_REUSED,
                            "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            shown = true;
            AdActivity.show(activity, () -> {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                if (onPaidEventListener != null) {
                    // Every show pays the same fixed estimated value, where the SDK reports what
                    // the impression actually earned and how precise that figure is.
                    onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", TEST_VALUE_MICROS));
                }
                beforeDismiss.run();
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
