// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd (a loaded native
// ad). The stand-in's test ads carry a headline; only the members the app uses are here.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {

    private String headline;
    private ResponseInfo responseInfo;
    /**
     * Kept for the paid event of an impression; the stand-in records no impressions of native
     * ads.
     */
    private OnPaidEventListener onPaidEventListener;

    public NativeAd(String headline, ResponseInfo responseInfo) {
        this.headline = headline;
        this.responseInfo = responseInfo;
    }

    public String getHeadline() {
        return headline;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * Releases the ad's assets; the headline and response are gone afterwards.
     */
    public void destroy() {
        headline = null;
        responseInfo = null;
        onPaidEventListener = null;
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
