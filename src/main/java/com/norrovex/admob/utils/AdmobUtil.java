/*
 * Loads and shows AdMob rewarded ads, passing each SDK callback on to the project's own callback
 * types when one is given. loadAd builds a default AdRequest and, on success, keeps the ad in
 * mRewardedAd before handing it to the caller. showVideo takes the ad to show as an argument and
 * stores it in that same field. It then wires the paid-event and full-screen listeners and calls
 * show. Callers of the static instance share that one field.
 */
package com.norrovex.admob.utils;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norrovex.admob.callback.MyFullScreenContentCallback;
import com.norrovex.admob.callback.MyRewardedAdLoadCallback;

/**
 * admob util
 */
public class AdmobUtil {
    public static AdmobUtil instance = new AdmobUtil();
    /**
     * Holds the last ad loaded or passed to showVideo; each later call overwrites it.
     */
    RewardedAd mRewardedAd;


    public void loadAd(Activity context, String code, MyRewardedAdLoadCallback callback) {

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, code, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (callback != null) {
                    callback.onAdFailedToLoad(loadAdError);
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                if (callback != null) {
                    callback.onAdLoaded(rewardedAd);
                }
            }
        });

    }


    public void showVideo(Activity context, RewardedAd rewardedAd, MyFullScreenContentCallback myFullScreenContentCallback) {
        // The argument replaces whatever loadAd stored, so a null argument takes the else branch
        // even if an ad was loaded earlier.
        mRewardedAd = rewardedAd;
        if (mRewardedAd != null) {
            mRewardedAd.setOnPaidEventListener(adValue -> {
                if (myFullScreenContentCallback != null) {
                    myFullScreenContentCallback.onPaidEvent(adValue);
                }
            });

            // Listeners are attached before show, so no show-time event is missed.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (myFullScreenContentCallback != null) {
                        myFullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (myFullScreenContentCallback != null) {
                        myFullScreenContentCallback.onAdFailedToShowFullScreenContent(adError);
                    }
                }

                @Override
                public void onAdImpression() {
                    if (myFullScreenContentCallback != null) {
                        myFullScreenContentCallback.onAdImpression();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if (myFullScreenContentCallback != null) {
                        myFullScreenContentCallback.onAdShowedFullScreenContent();
                    }
                }

                public void onAdClicked() {
                    if (myFullScreenContentCallback != null) {
                        myFullScreenContentCallback.onAdClicked();
                    }
                }

            });

            // The reward listener ignores the RewardItem's type and amount and only signals
            // onReward.
            mRewardedAd.show(context, rewardItem -> {
                if (myFullScreenContentCallback != null) {
                    myFullScreenContentCallback.onReward();
                }
            });
        } else {
            Log.e("STARRY-AD-TEST", "The rewarded ad wasn't ready yet.");
            if (myFullScreenContentCallback != null) {
                // With no ad, the caller gets a failure with code -1 through the same callback the
                // SDK uses for show failures, so one error path covers both cases.
                myFullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(-1, "null reward video", ""));
            }
        }
    }


}
