/*
 * Abstract adapter that adds two abstract hooks to AdMob's FullScreenContentCallback. A subclass
 * must implement onPaidEvent and onReward, and chooses which full-screen events to override.
 */
package com.norrovex.admob.callback;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Events of one shown rewarded ad as AdmobUtil.showVideo reports them: AdMob's full-screen events
 * (those not overridden do nothing, as in FullScreenContentCallback), plus the paid event and the
 * earned reward.
 */
public abstract class MyFullScreenContentCallback extends FullScreenContentCallback {

    public abstract void onPaidEvent(AdValue adValue);

    public abstract void onReward();
}
