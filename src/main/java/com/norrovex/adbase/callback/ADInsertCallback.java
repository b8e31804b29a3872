/*
 * Interstitial callback that adds only a no-argument success to the shared error.
 */
package com.norrovex.adbase.callback;

/**
 * Result of an interstitial request; onSuccess comes once the ad is shown.
 */
public interface ADInsertCallback extends ADCallback {

    void onSuccess();
}
