// Stand-in for the Google Mobile Ads mediation adapter class com.google.ads.mediation.facebook.FacebookMediationAdapter.
// The app only compares adapter class names with its name; no mediation takes place.
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
