/*
 * Two-outcome callback that delivers either the loaded RewardedAd or AdMob's LoadAdError. Both
 * arguments are marked non-null.
 */
package com.norrovex.admob.callback;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Result of AdmobUtil.loadAd.
 */
public interface MyRewardedAdLoadCallback {

    void onAdLoaded(@NonNull RewardedAd rewardedAd);

    void onAdFailedToLoad(@NonNull LoadAdError loadAdError);
}
