// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest. The app only builds the
// default request, which carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
