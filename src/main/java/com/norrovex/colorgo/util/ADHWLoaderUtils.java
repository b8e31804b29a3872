/*
 * Wraps every ad request the app makes in one call to InitializeManager.loadAD, using an
 * AdParamsBuilder of the right ADType, and turns the SDK callbacks into app-side effects. Reward
 * videos follow a show-then-preload cycle: each finished video, whether started by the game or by
 * a web page, triggers preloadRewardVideo so the next show can use a cached one. Dialog ads follow
 * the same cycle through showDialogAD and preloadDialogAD. The only state kept is the current
 * banner, held statically so that a new banner can recycle the old one. The last three methods
 * pass configuration and user fields to HelperManager for the ad log.
 */
package com.norrovex.colorgo.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.colorgo.AppNative;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.model.VideoAdData;
import com.norrovex.colorgo.model.event.AdSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The app's side of the ad SDK: asks InitializeManager for each ad and passes the results on to
 * the game (AppNative callbacks, or the callback queue read when the game screen regains focus)
 * or to the web page (an AdSuccessEvent).
 */
public class ADHWLoaderUtils {

    /**
     * Log tag shared by every failure message in this class.
     */
    private static final String TAG = "STARRY-AD";

    /**
     * The banner on screen, destroyed when the next banner has loaded.
     */
    private static ADEntry bannerEntry;

    /**
     * Loads a banner into container. The game gets bannerAdCallback(1) once it shows, 0 when it
     * fails.
     */
    public static void showBannerAD(Activity activity, ViewGroup container) {
        // The container goes into the request, so the SDK places the banner view itself; this
        // class never adds it to the container.
        AdParamsBuilder params = new AdParamsBuilder(activity, ADType.BANNER).setContainer(container);
        InitializeManager.getInstance().loadAD(params, new ADBannerCallback() {
            @Override
            public void onSuccess(ADEntry entry, int width, int height) {
                // The old banner is recycled only after a replacement has loaded; a failed load
                // leaves the old one showing and bannerEntry unchanged.
                if (bannerEntry != null) {
                    InitializeManager.getInstance().recycleAD(bannerEntry);
                }
                // Because bannerEntry is static, every activity that shows a banner shares it, so
                // a banner loaded on any screen recycles the one loaded before it.
                bannerEntry = entry;
                AppNative.onBannerAdCallback(1);
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "showBannerAD failed code = " + code + ", msg = " + msg);
                AppNative.onBannerAdCallback(0);
            }
        });
    }

    /**
     * Shows a reward video for the game (the preloaded one, else a new one) with the game's
     * loading shown meanwhile. Once the video is closed the result waits in the callback queue
     * until the game screen has the focus again (videoAdCallback(true, reward earned)), and the
     * next video is preloaded. A failure reaches the game at once: videoAdCallback(false, false,
     * message).
     */
    public static void showRewardVideo(Activity activity) {
        // The loading overlay is turned on here and both callbacks turn it off, so any new exit
        // path must also call showCocosLoading(false).
        AppNative.showCocosLoading(true);
        InitializeManager.getInstance().loadAD(new AdParamsBuilder(activity, ADType.RENDER_REWARD_VIDEO), new ADVideoCallback() {
            @Override
            public void onSuccess(boolean reward) {
                AppNative.showCocosLoading(false);
                VideoAdData data = new VideoAdData();
                data.isLoad = true;
                // isLoad and isVideoEnd become the two flags of videoAdCallback; isLoad is always
                // true here because this is the success path.
                data.isVideoEnd = reward;
                CocosCallbackManager.getInstance().putVideoAdCallback(data);
                // Preloading starts at once, whether or not the reward was earned, so the next
                // show finds a cached video.
                preloadRewardVideo(activity);
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "showRewardVideo failed code = " + code + ", msg = " + msg);
                AppNative.showCocosLoading(false);
                // Unlike success, a failure skips both the queue and the preload, so no new video
                // is cached after a failed show.
                AppNative.onVideoCallback(false, false, msg);
            }
        });
    }

    /**
     * Shows a reward video for a web page. An earned reward is posted as AdSuccessEvent("success"),
     * which the web screen hands to the page when it has the focus again; a video closed early or
     * failed gives the page nothing. The page's bridge calls in on its own thread, so the ad is
     * asked for on the UI thread.
     */
    public static void showRewardVideoFromWebPage(Activity activity) {
        activity.runOnUiThread(() -> InitializeManager.getInstance().loadAD(new AdParamsBuilder(activity, ADType.RENDER_REWARD_VIDEO), new ADVideoCallback() {
            @Override
            public void onSuccess(boolean reward) {
                if (reward) {
                    EventBus.getDefault().post(new AdSuccessEvent("success"));
                }
                // The next video is preloaded even when no reward was earned; a failed show
                // preloads nothing.
                preloadRewardVideo(activity);
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "showRewardVideoFromWebPage failed code = " + code + ", msg = " + msg);
            }
        }));
    }

    /**
     * Caches a reward video; the game hears whether one is ready through
     * videoAdLoadSuccessCallback.
     */
    public static void preloadRewardVideo(Activity activity) {
        InitializeManager.getInstance().loadAD(new AdParamsBuilder(activity, ADType.PRELOAD_REWARD_VIDEO), new ADVideoCallback() {
            @Override
            public void onSuccess(boolean reward) {
                // The empty message marks success; the reward flag is ignored for a preload.
                AppNative.videoAdLoadSuccessCallback(true, "");
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "preloadRewardVideo failed code = " + code + ", msg = " + msg);
                AppNative.videoAdLoadSuccessCallback(false, msg);
            }
        });
    }

    /**
     * Caches a native dialog ad for the next AdDialog.
     */
    public static void preloadDialogAD(Activity activity) {
        // Dialog ads reuse ADBannerCallback; the entry and its size are ignored, because the
        // preload only fills the SDK's cache.
        InitializeManager.getInstance().loadAD(new AdParamsBuilder(activity, ADType.PRELOAD_DIALOG), new ADBannerCallback() {
            @Override
            public void onSuccess(ADEntry entry, int width, int height) {
                ADLog.d(TAG, "preloadDialogAD succeed");
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "preloadDialogAD failed code = " + code + ", msg = " + msg);
            }
        });
    }

    /**
     * Renders the dialog ad (the preloaded one, else a new one) into container and then preloads
     * the next; the container is hidden when no ad can be shown.
     */
    public static void showDialogAD(Activity activity, ViewGroup container) {
        AdParamsBuilder params = new AdParamsBuilder(activity, ADType.RENDER_DIALOG).setContainer(container);
        InitializeManager.getInstance().loadAD(params, new ADBannerCallback() {
            @Override
            public void onSuccess(ADEntry entry, int width, int height) {
                // Only a dialog ad that was shown triggers the next preload; after a failure
                // nothing is cached until some other call preloads one.
                preloadDialogAD(activity);
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "showDialogAD failed code = " + code + ", msg = " + msg);
                // Nothing here ever makes the container visible again, so a caller that reuses it
                // must reset its visibility.
                container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The Firebase remote config values the ad log reports (e.g. "cv").
     */
    public static void addRemoteFBConfig(HashMap<String, String> configs) {
        HelperManager.getInstance().addFirebaseRemoteConfigs(configs);
    }

    /**
     * The user's uid, fu and cid go with every later ad log; empty values keep the stored ones.
     */
    public static void refreshLogUserInfo(UserInfo userInfo) {
        HashMap<String, String> info = new HashMap<>();
        // The app's uuid field is reported under the key "uid".
        info.put("uid", userInfo.uuid);
        info.put("fu", userInfo.fu);
        info.put("cid", userInfo.cid);
        HelperManager.getInstance().appendUserInfo(info);
    }

    public static void refreshCid(String cid) {
        HashMap<String, String> info = new HashMap<>();
        // Sends a one-entry map holding only cid; refreshLogUserInfo sends all three fields.
        info.put("cid", cid);
        HelperManager.getInstance().appendUserInfo(info);
    }
}
