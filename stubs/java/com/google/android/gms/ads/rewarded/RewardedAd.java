// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd. Every load is
// filled with a test ad; a show runs as if the user watched it to the end and closed it. Loads
// and show events arrive on the main looper, as from the SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenTestAd {

    private static final int TEST_REWARD_AMOUNT = 10;
    private static final String TEST_REWARD_TYPE = "coins";

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // Every load succeeds whatever the arguments, where the SDK can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    /**
     * Runs shown, impression, paid event, reward, dismissed.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        show(activity, () -> rewardListener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                // The reward is always 10 coins; the SDK grants the reward configured for the ad
                // unit.
                return TEST_REWARD_AMOUNT;
            }

            @Override
            public String getType() {
                return TEST_REWARD_TYPE;
            }
        }));
    }
}
