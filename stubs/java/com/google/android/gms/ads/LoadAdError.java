// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (why a load failed). The
// stand-in SDK fills every load, so it never reports one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
