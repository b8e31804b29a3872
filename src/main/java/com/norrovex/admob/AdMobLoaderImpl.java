/*
 * Implements the AdMob side of the ad loader interface. initSDK writes the application ID into the
 * app's meta-data and starts the Google Mobile Ads SDK, and loadAD then routes each request by ad
 * type to a banner, dialog, interstitial or rewarded-video routine, or answers unsupported types
 * with CODE_NOT_SUPPORT. Banners and dialogs are either an adaptive AdView or a native ad bound
 * into an inflated template layout, and results go back through the caller's callback as
 * onSuccess, onError and printLog entries. Preload paths keep a native or rewarded ad in instance
 * fields with a cached flag, and the matching render path consumes it or falls back to a fresh
 * load. Rewarded loads share one timeout Handler, start time and limit, so only the latest reward
 * load is timed.
 */
package com.norrovex.admob;

import static com.norrovex.adbase.model.ErrorCode.CODE_TIMEOUT;
import static com.norrovex.adbase.model.ErrorCode.CODE_TIMEOUT_MSG;
import static com.norrovex.adbase.model.LogKey.CACHE_AD_FAIL;
import static com.norrovex.adbase.model.LogKey.CACHE_AD_SUC;
import static com.norrovex.adbase.model.LogKey.CLICK_AD;
import static com.norrovex.adbase.model.LogKey.SHOW_FAIL;
import static com.norrovex.adbase.model.LogKey.SHOW_SUCCESS;
import static com.norrovex.admob.utils.AdmobLogEntry.newLogEntry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.ads.mediation.chartboost.ChartboostMediationAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.admob.callback.AdmobActivityLifecycle;
import com.norrovex.admob.callback.MyFullScreenContentCallback;
import com.norrovex.admob.callback.MyRewardedAdLoadCallback;
import com.norrovex.admob.model.RewardTimeoutInfo;
import com.norrovex.admob.utils.AdmobUtil;

import java.util.Map;

/**
 * ADMOB SDK Loader
 */
@SuppressLint("MissingPermission")
public class AdMobLoaderImpl implements IADTypeLoader {

    private static final String TAG = "ACME-AD-ADMOB";
    //Context
    private Context context;

    //是否是竖屏
    private boolean screenVertical = true;

    //预加载或者渲染激励视频的超时时间
    private static int rewardTimeoutMs = 45000;

    /**
     * Shared by loadRewardVideo and renderRewardVideo: each resets it to false before showing,
     * onReward sets it to true, and the dismissal callback passes it to onSuccess so the caller
     * learns whether the reward was earned.
     */
    boolean rewardEarned = false;

    //各AD类型的宽高 width,height
    private int[] bannerSize;
    /**
     * Like bannerSize, holds {width, height} from the initialize manager and is the fallback for
     * every dialog type when the request gives no positive size; it stays null if initSDK failed,
     * and loadAD then falls back to 0.
     */
    private int[] dialogBannerSize;

    //预加载或者渲染广告的标识
    private boolean dialogAdCached;
    /**
     * 激励视频的异常计时捕获
     */
    @SuppressLint("HandlerLeak")
    Handler timeoutHandler = new Handler() {
        // Runs on the Looper of the thread that created this loader, since the no-argument Handler
        // constructor binds to it. what == 1 is the reward timeout posted by scheduleTimeout, with
        // a RewardTimeoutInfo as obj.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    RewardTimeoutInfo info = (RewardTimeoutInfo) msg.obj;
                    // The info carries the callback and ad unit of the load that was timed; its
                    // vendor is only filled once a load arrives, so a timeout before that logs
                    // without a resolved vendor.
                    if (info != null && info.callback != null) {
                        info.callback.printLog(newLogEntry(SHOW_FAIL, info.posId, info.vendor).setCode(CODE_TIMEOUT).setMsg(CODE_TIMEOUT_MSG));
                        info.callback.onError(CODE_TIMEOUT, CODE_TIMEOUT_MSG);
                    }
                    break;
            }
        }
    };

    //ADMOB多源渲染比价标识
    private String bannerVendor;
    /**
     * Both vendor labels are overwritten by each native render, in renderBanner and
     * renderDialogBanner, and read later by listeners and paid-event handlers, so they describe
     * the most recently rendered ad of that kind and are null before the first one.
     */
    private String dialogVendor;
    //缓存渲染的对象
    private RewardedAd cachedRewardAd;
    /**
     * Filled by cacheDialogSuccess and read by renderDialog; after a render the reference stays
     * set and only dialogAdCached is cleared, so both must be checked to know whether an unused ad
     * is waiting.
     */
    private NativeAd cachedDialogAd;
    //激励视频缓存和渲染的标识
    private boolean rewardAdCached;

    /**
     * Set at the start of each loadRewardVideo and compared by isLoadTimeout; one value per
     * loader, so a newer reward load replaces the start time of an older one still in flight.
     */
    private long loadStartTime;

    /**
     * Timeout of the current reward load: its own, or rewardTimeoutMs when it gives none.
     */
    private int loadTimeoutMs;

    /**
     * Stores the context first because bindNativeAd and inflateAdView read it later. The app ID
     * goes into meta-data before MobileAds.initialize can run. An Application context defers SDK
     * start to the main activity through a lifecycle callback, an Activity starts it now, and any
     * other Context starts nothing. Orientation and sizes are read last.
     */
    @Override
    public void initSDK(final Context context, final ADSDKBuilder adsdkBuilder) {
        this.context = context;
        //先初始化ADMOB的SDK
        try {
            InitializeManager manager = InitializeManager.getInstance();
            //AppID写入应用的meta-data
            ApplicationInfo aInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = aInfo.metaData;
            // Writes the app ID that the manager holds for the ADMOB vendor under the meta-data
            // key the Mobile Ads SDK reads for its application ID, overriding any value from the
            // manifest for this process.
            bundle.putString("com.google.android.gms.ads.APPLICATION_ID", manager.getAppId(getADVendorType()));
            //区分Activity还是Application
            if (context instanceof Application) {
                //注册一个声明周期的监听类
                ((Application) context).registerActivityLifecycleCallbacks(new AdmobActivityLifecycle(adsdkBuilder.getMainActivityName(), activity ->
                        initAdMobOnActivity(activity)));
            } else if (context instanceof Activity) {
                // With an Activity the SDK starts immediately; initAdMob is also the path reached
                // from the lifecycle callback.
                initAdMob(context);
            }
            //配置竖屏还是横屏
            screenVertical = manager.isScreenVertical();
            //获取各个类型的宽高
            bannerSize = manager.getADTypeWH(getADVendorType(), ADType.BANNER);
            // Both lookups are keyed by vendor and ad type; loadAD uses index 0 as width and index
            // 1 as height.
            dialogBannerSize = manager.getADTypeWH(getADVendorType(), ADType.DIALOG_BANNER);
            ADLog.v(TAG, "init ADMOB sdk video load timeout is " + rewardTimeoutMs);
        } catch (Exception e) {
            // Any exception here also skips the orientation and size reads, leaving screenVertical
            // at true and both size arrays null.
            e.printStackTrace();
            ADLog.e(TAG, "init ADMOB SDK init error, this is third part exception.");
        }
    }

    /**
     * 不设置任何配置而直接初始化
     *
     * @param context context
     */
    private void initAdMob(Context context) {
        // Initialization is asynchronous; the completion listener only logs each mediation
        // adapter's state, description and latency, plus the SDK version, and loads do not wait
        // for it.
        MobileAds.initialize(context, initializationStatus -> {
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                AdapterStatus status = entry.getValue();
                ADLog.v(TAG, "init ADMOB sdk ad type = " + entry.getKey() + " status: " + status.getInitializationState() + " desc: " + status.getDescription() + ", latency: " + status.getLatency());
            }
            ADLog.v(TAG, "init ADMOB sdk succeed current version is = " + MobileAds.getVersionString());
        });
    }

    /**
     * 获取当前厂商类型
     *
     * @return ADVendorType
     */
    public static ADVendorType getADVendorType() {
        // The base vendor key for manager lookups and for every log entry; resolveVendorName
        // prefixes its label to adapter names.
        return ADVendorType.ADMOB;
    }

    /**
     * init for Activity
     *
     * @param activity activity
     */
    private void initAdMobOnActivity(Activity activity) {
        // Target of the lifecycle callback registered in initSDK for an Application context, which
        // passes the activity whose name matches the builder's main activity name.
        initAdMob(activity);
    }


    /**
     * The activity and container come from references on the builder and may be absent; only the
     * reward paths test the activity for null. The generic callback is cast to the type each ad
     * type expects, so a mismatched callback throws ClassCastException at that cast.
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder configResource, String adId, Callback callback) {
        Activity activity = configResource.getActivityRef().get();
        int width = configResource.getWidth();
        int height = configResource.getHeight();
        switch (configResource.getAdType()) {
            case SPLASH:
                loadSplash(configResource.getContainerRef().get(), adId, (ADSplashCallback) callback);
                break;
            case BANNER:
                //View取值
                width = width <= 0 ? bannerSize == null ? 0 : bannerSize[0] : width;
                height = height <= 0 ? bannerSize == null ? 0 : bannerSize[1] : height;
                loadBanner(activity, configResource, adId, configResource.getContainerRef().get(), width, height, (ADBannerCallback) callback);
                break;
            // Inline dialog banner; the three dialog cases share the dialogBannerSize fallback,
            // though loadDialogBanner and preloadDialog only log the size.
            case DIALOG_BANNER:
                //View取值
                width = width <= 0 ? dialogBannerSize == null ? 0 : dialogBannerSize[0] : width;
                height = height <= 0 ? dialogBannerSize == null ? 0 : dialogBannerSize[1] : height;
                loadDialogBanner(activity, adId, configResource.getContainerRef().get(), width, height, (ADBannerCallback) callback);
                break;
            // Loads a native ad into cachedDialogAd without showing it; a later RENDER_DIALOG
            // request shows it.
            case PRELOAD_DIALOG:
                //View取值
                width = width <= 0 ? dialogBannerSize == null ? 0 : dialogBannerSize[0] : width;
                height = height <= 0 ? dialogBannerSize == null ? 0 : dialogBannerSize[1] : height;
                preloadDialog(activity, adId, width, height, (ADBannerCallback) callback);
                break;
            case RENDER_DIALOG:
                //View取值
                width = width <= 0 ? dialogBannerSize == null ? 0 : dialogBannerSize[0] : width;
                height = height <= 0 ? dialogBannerSize == null ? 0 : dialogBannerSize[1] : height;
                renderDialog(activity, adId, configResource.getContainerRef().get(), width, height, (ADBannerCallback) callback);
                break;
            // Caches a rewarded ad for a later RENDER_REWARD_VIDEO; no timeout applies to this
            // path.
            case PRELOAD_REWARD_VIDEO:
                preloadRewardVideo(adId, activity, (ADVideoCallback) callback);
                break;
            // Shows the cached rewarded ad if one is waiting, otherwise behaves like REWARD_VIDEO.
            case RENDER_REWARD_VIDEO:
                renderRewardVideo(configResource, adId, activity, (ADVideoCallback) callback);
                break;
            // Loads and shows in one step, under the reward timeout.
            case REWARD_VIDEO:
                loadRewardVideo(configResource, adId, activity, (ADVideoCallback) callback);
                break;
            // The boolean tells loadInsertScreen whether the request is full-screen; only true is
            // served.
            case INSERT_SCREEN:
                loadInsertScreen(activity, adId, true, (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                loadInsertScreen(activity, adId, false, (ADInsertCallback) callback);
                break;

            // The three offerwall types answer through a banner callback with CODE_NOT_SUPPORT, so
            // the caller can switch to another vendor.
            case OFFERWALL_BANNER:
            case RENDER_OFFERWALL_BANNER:
            case PRELOAD_OFFERWALL_BANNER:
                ((ADBannerCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, "not support");
                ADLog.e("this ad type not support , switch other vendor now.");
                break;
        }
    }

    /**
     * 加载开屏广告
     * 不支持
     *
     * @param viewGroup viewGroup
     * @param adId      adId
     * @param callback  callback
     */
    private void loadSplash(ViewGroup viewGroup, String adId, final ADSplashCallback callback) {
        // Never loads anything; each splash request ends in onError with CODE_NOT_SUPPORT.
        ADLog.d(TAG, "loadSplash id = " + adId);
        callback.onError(ErrorCode.CODE_NOT_SUPPORT, "ADMOB SDK not support this ad type");
        ADLog.e(TAG, "loadSplash ADMOB SDK not support this ad type");
    }

    /**
     * 加载banner
     *
     * @param activity   activity
     * @param adId       adId
     * @param viewGroup  viewGroup
     * @param width      access banner
     * @param height     access banner
     * @param callback   callback
     */
    private void loadBanner(final Activity activity, AdParamsBuilder configResource, final String adId, final ViewGroup viewGroup, int width, int height, final ADBannerCallback callback) {
        //2种配置，原装banner或者原生模板
        String style = configResource.getAdVendorEntry().getStyle();//style = 1 原装的banner
        // The width and height arguments are only logged: the AdView path computes an adaptive
        // size and the native path takes its size from the container.
        ADLog.d(TAG, "loadBanner id = " + adId + ", style = " + style + ", width = " + width + ", height = " + height);
        // Both banner styles add a view to the container, so a missing container fails at once
        // with CODE_PARAMS_NULL.
        if (viewGroup == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e(TAG, "loadBanner params error ！！！ container must be not null");
            return;
        }
        // Only style "1" uses an AdView; any other value, including null, uses a native ad in a
        // template layout.
        if (TextUtils.equals("1", style)) {
            //设置ADView
            final AdView adView = new AdView(activity);
            adView.setAdUnitId(adId);
            AdRequest adRequest = new AdRequest.Builder().build();

            //获取Banner的宽高
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            // Adaptive banner sizes take a width in dp, so the screen width in pixels is divided
            // by density; e.g. 1080 px at density 2.625 gives 411 dp.
            int adWidth = (int) (outMetrics.widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            adView.setAdSize(adSize);
            // Load the banner ad.
            adView.loadAd(adRequest);

            //设置View
            viewGroup.addView(adView);
            // One listener per banner; its fields keep a load flag and click time for that banner
            // only.
            adView.setAdListener(new AdListener() {
                private boolean loaded = false;

                @Override
                public void onAdLoaded() {
                    ADLog.d(TAG, "loadBanner onAdLoaded() " + vendorName());
                    // The flag keeps onSuccess to a single call even if onAdLoaded fires again,
                    // for example on a refresh; it is only set when a callback exists.
                    if (loaded) return;
                    if (callback != null) {
                        callback.printLog(newLogEntry(SHOW_SUCCESS, adId, vendorName()));
                        // Reports the container's current size, not the requested width and
                        // height.
                        callback.onSuccess(new ADEntry(getADVendorType(), adView), viewGroup.getWidth(), viewGroup.getHeight());
                        loaded = true;
                    }
                    ADLog.i(TAG, "loadBanner succeed width = " + viewGroup.getWidth() + ", height = " + viewGroup.getHeight());
                }


                // Starts at 0, so the first click or open is always logged.
                long lastClickTime = 0L;

                @Override
                public void onAdClicked() {
                    // A tap can raise both onAdClicked and onAdOpened; both go through
                    // reportClick, whose time gate keeps that to one CLICK_AD entry.
                    reportClick();
                    ADLog.d(TAG, "loadBanner onAdClicked() " + vendorName());
                }

                @Override
                public void onAdClosed() {
                    ADLog.d(TAG, "loadBanner onAdClosed() " + vendorName());
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (callback != null) {
                        callback.printLog(newLogEntry(SHOW_FAIL, adId, vendorName()).setCode(loadAdError.getCode()).setMsg(loadAdError.getMessage()));
                        callback.onError(loadAdError.getCode(), loadAdError.getMessage());
                    }
                    ADLog.e(TAG, "loadBanner failed code = " + loadAdError.getCode() + ", msg = " + loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    reportClick();
                    ADLog.d(TAG, "loadBanner onAdOpened() " + vendorName());
                }

                private String vendorName() {
                    return getADVendorType().getVendor();
                }

                private void reportClick() {
                    // Logs at most one click per 1200 ms; e.g. a click at 5000 ms is logged, an
                    // open at 5300 ms is dropped (300 ≤ 1200), and one at 6300 ms is logged (1300
                    // > 1200).
                    if ((System.currentTimeMillis() - lastClickTime) > 1200) {
                        lastClickTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.printLog(newLogEntry(CLICK_AD, adId, vendorName()));
                        }
                    }
                }
            });
        } else {
            // In the native path success comes from forNativeAd, which hands the ad to
            // renderBanner; this listener only logs onAdLoaded and handles failures and clicks.
            AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
            builder.withNativeAdOptions(createNativeAdOptions());
            builder.forNativeAd(unifiedNativeAd -> renderBanner(viewGroup, callback, adId, unifiedNativeAd));
            builder.withAdListener(new AdListener() {
                long lastClickTime = 0L;

                @Override
                public void onAdClicked() {
                    reportClick();
                    ADLog.d(TAG, "loadBanner onAdClicked() " + vendorName());
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    if (callback != null) {
                        callback.printLog(newLogEntry(SHOW_FAIL, adId, vendorName()).setCode(loadAdError.getCode()).setMsg(loadAdError.getMessage()));
                        callback.onError(loadAdError.getCode(), loadAdError.getMessage());
                    }
                    ADLog.e(TAG, "loadBanner failed " + vendorName() + " code = " + loadAdError.getCode() + " msg = " + loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    reportClick();
                    ADLog.d(TAG, "loadBanner onAdOpened() " + vendorName());
                }


                @Override
                public void onAdLoaded() {
                    ADLog.d(TAG, "loadBanner onAdLoaded() " + vendorName());
                }

                private String vendorName() {
                    // bannerVendor is set by renderBanner, so for a failure before any render this
                    // is the previous banner's label or null.
                    return bannerVendor;
                }

                private void reportClick() {
                    if ((System.currentTimeMillis() - lastClickTime) > 1200) {
                        lastClickTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.printLog(newLogEntry(CLICK_AD, adId, vendorName()));
                        }
                    }
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 加载弹窗banner
     *
     * @param activity      activity
     * @param adId          adId
     * @param viewGroup     viewGroup
     * @param width         access banner
     * @param height        access banner
     * @param adBannerCallback callback
     */
    private void loadDialogBanner(final Activity activity, final String adId, final ViewGroup viewGroup, int width, int height, final ADBannerCallback adBannerCallback) {
        // Same flow as the native banner path but with the dialog layout; success comes from
        // renderDialogBanner.
        ADLog.d(TAG, "loadDialogBanner id = " + adId + " width = " + width + ", height = " + height);
        // The native ad is added into the container when it arrives, so the container is required
        // up front.
        if (viewGroup == null) {
            adBannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e(TAG, "loadDialogBanner params error ！！！ container must be not null");
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
        builder.forNativeAd(unifiedNativeAd -> renderDialogBanner(viewGroup, adBannerCallback, adId, unifiedNativeAd));
        builder.withNativeAdOptions(createNativeAdOptions());
        builder.withAdListener(new AdListener() {
            long lastClickTime = 0L;

            @Override
            public void onAdClicked() {
                reportClick();
                ADLog.d(TAG, "loadDialogBanner onAdClicked() " + vendorName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (adBannerCallback != null) {
                    adBannerCallback.printLog(newLogEntry(SHOW_FAIL, adId, vendorName()).setCode(adError.getCode()).setMsg(adError.getMessage()));
                    adBannerCallback.onError(adError.getCode(), adError.getMessage());
                }
                ADLog.e(TAG, "loadDialogBanner failed " + vendorName() + " code = " + adError.getCode() + " msg = " + adError.getMessage());
            }

            @Override
            public void onAdOpened() {
                reportClick();
                ADLog.d(TAG, "loadDialogBanner onAdOpened() " + vendorName());
            }


            @Override
            public void onAdLoaded() {
                ADLog.d(TAG, "loadDialogBanner onAdLoaded() " + vendorName());
            }

            private String vendorName() {
                // Falls back to the base vendor until renderDialogBanner has stored a label.
                return TextUtils.isEmpty(dialogVendor) ? getADVendorType().getVendor() : dialogVendor;
            }

            private void reportClick() {
                if ((System.currentTimeMillis() - lastClickTime) > 1200) {
                    lastClickTime = System.currentTimeMillis();
                    if (adBannerCallback != null) {
                        adBannerCallback.printLog(newLogEntry(CLICK_AD, adId, vendorName()));
                    }
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * 加载插屏或者插页广告
     *
     * @param activity        activity
     * @param adId            adId
     * @param isInsertScreen  是否是插屏
     * @param adInsertCallback insert callback
     */
    private void loadInsertScreen(Activity activity, final String adId, boolean isInsertScreen, final ADInsertCallback adInsertCallback) {
        // No caching: the interstitial is shown as soon as it loads, and success is reported when
        // it is actually displayed.
        ADLog.d(TAG, "loadInsertScreen id = " + adId + ", is fullscreen = " + isInsertScreen);
        // Pop-style requests (isInsertScreen false) are refused with CODE_NOT_SUPPORT before any
        // load starts.
        if (!isInsertScreen) {
            adInsertCallback.onError(ErrorCode.CODE_NOT_SUPPORT, "AdMob SDK only support FullScreen ad");
            ADLog.e(TAG, "loadInsertScreen AdMob SDK only support FullScreen ad");
            return;
        }
        InterstitialAd.load(activity, adId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                        // Resolved once from the loaded ad's response info and captured by the
                        // show callbacks and the paid-event handler.
                        String vendorName = getVendorName(interstitialAd);
                        // Set before show so that show failures and the displayed event reach the
                        // caller.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        ADLog.d(TAG, "loadInsertScreen onAdDismissedFullScreenContent() " + vendorName);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        if (adInsertCallback != null) {
                                            adInsertCallback.printLog(newLogEntry(SHOW_FAIL, adId, vendorName).setCode(adError.getCode()).setMsg(adError.getMessage()));
                                            adInsertCallback.onError(adError.getCode(), adError.getMessage());
                                        }
                                        ADLog.d(TAG, "loadInsertScreen failed " + vendorName + " code: " + adError.getCode() + " msg: " + adError.getMessage());
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        ADLog.d(TAG, "loadInsertScreen onAdImpression() " + vendorName);
                                    }

                                    // onSuccess fires on display, not on dismissal, and nothing is
                                    // reported to the caller when the ad is closed.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        if (adInsertCallback != null) {
                                            adInsertCallback.onSuccess();
                                        }
                                        ADLog.d(TAG, "loadInsertScreen succeed " + vendorName);
                                    }
                                });
                        interstitialAd.show(activity);
                        // Revenue is reported through the paid-event handler as a SHOW_SUCCESS
                        // entry that carries the AdValue.
                        interstitialAd.setOnPaidEventListener(adValue -> onInsertPaid(vendorName, adId, adInsertCallback, adValue));
                        ADLog.d(TAG, "loadInsertScreen onAdLoaded() " + vendorName);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        if (adInsertCallback != null) {
                            // No ad exists on a load failure, so the log entry carries only the ad
                            // unit and error.
                            adInsertCallback.printLog(newLogEntry(SHOW_FAIL, adId).setCode(loadAdError.getCode()).setMsg(loadAdError.getMessage()));
                            adInsertCallback.onError(loadAdError.getCode(), loadAdError.getMessage());
                        }
                        ADLog.e(TAG, "loadInsertScreen failed code = " + loadAdError.getCode() + " msg = " + loadAdError.getMessage());
                    }

                    // Logs the paid event locally, then forwards it to the caller as a
                    // SHOW_SUCCESS entry with the AdValue.
                    private void onInsertPaid(String vendorName, String adId, ADInsertCallback insertCallback, AdValue adValue) {
                        logPaidEvent("loadInsertScreen", vendorName, adId, adValue);
                        if (insertCallback != null) {
                            insertCallback.printLog(newLogEntry(SHOW_SUCCESS, adId, vendorName, adValue));
                        }
                    }
                });
    }

    /**
     * Local log only; value is in micros of the currency, e.g. 1500 micros is 0.0015 of one unit.
     */
    final void logPaidEvent(String tag, String vendorName, String adId, AdValue adValue) {
        ADLog.i(TAG, tag + " onPaidEvent() " + vendorName + " ,id = " + adId + ", ad = [" + "cCode:" + adValue.getCurrencyCode()
                + " pType:" + adValue.getPrecisionType() + " value:" + adValue.getValueMicros() + " ]");
    }

    /**
     * 加载激励视频
     *
     * @param configResource configResource
     * @param adId           adId
     * @param activity       activity
     * @param callback       callback
     */
    private void loadRewardVideo(final AdParamsBuilder configResource, final String adId, final Activity activity, final ADVideoCallback callback) {
        // Flow: reset the reward flag, start the timeout, load; on arrival either drop the ad
        // (timed out or aborted) or cancel the timeout and show it. Success is reported when the
        // ad is dismissed, together with the reward flag.
        ADLog.d(TAG, "loadRewardVideo id = " + adId);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e(TAG, "loadRewardVideo params error ！！！ activity must be not null");
            return;
        }
        // Cleared per load so a reward earned in an earlier video cannot be reported for this one.
        rewardEarned = false;
        // The same object is the timeout message's payload and its key, which is what lets the
        // abort path remove exactly this load's message.
        final RewardTimeoutInfo rewardTimeoutInfo = new RewardTimeoutInfo();
        rewardTimeoutInfo.callback = callback;
        rewardTimeoutInfo.posId = adId;
        //加载超时判断
        loadStartTime = System.currentTimeMillis();
        // A positive per-request timeout applies to this load only; later loads that pass none
        // get rewardTimeoutMs again.
        loadTimeoutMs = configResource.getSingleTimeout() > 0 ? configResource.getSingleTimeout() : rewardTimeoutMs;
        // scheduleTimeout first clears every pending message, so starting a new reward load
        // cancels the timeout of any earlier one.
        scheduleTimeout(rewardTimeoutInfo, 1, loadTimeoutMs);
        AdmobUtil.instance.loadAd(activity, adId, new MyRewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
                // Ad successfully loaded.
                final String vendor = getVendorName(rewardedAd);
                // Filled before the checks so a timeout message that fires later reports the
                // resolved vendor.
                rewardTimeoutInfo.vendor = vendor;
                // The flag is true while abortAD is consulted and stays true when the ad is
                // dropped; it returns to false only when the ad goes on to be shown.
                configResource.setCachedAbort(true);
                if (callback != null) {
                    boolean isAbort = callback.abortAD(configResource);
                    // The load is dropped if the timeout has already passed or the callback
                    // aborts. In that case the ad is never shown; an abort also removes this
                    // load's pending timeout message, so no timeout error follows it.
                    if (isLoadTimeout() || isAbort) {
                        ADLog.w(TAG, "loadRewardVideo timeout = " + isLoadTimeout() + ", abort = " + isAbort);
                        if (isAbort) {
                            timeoutHandler.removeMessages(1, rewardTimeoutInfo);
                        }
                        // A load that only timed out leaves the timeout message alone, so if it is
                        // still pending it reports the failure.
                        return;
                    }
                }
                configResource.setCachedAbort(false);
                // Clears every pending handler message so the timeout cannot raise an error while
                // the ad is on screen.
                timeoutHandler.removeCallbacksAndMessages(null);
                AdmobUtil.instance.showVideo(activity, rewardedAd, new MyFullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            // Reports success only on dismissal; the argument is true only if
                            // onReward fired during this showing.
                            callback.onSuccess(rewardEarned);
                        }
                        ADLog.d(TAG, "loadRewardVideo onAdDismissedFullScreenContent() " + vendor);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (callback != null) {
                            callback.printLog(newLogEntry(SHOW_FAIL, adId, vendor).setCode(adError.getCode()).setMsg(adError.getMessage()));
                            callback.onError(adError.getCode(), adError.getMessage());
                        }
                        ADLog.e(TAG, "loadRewardVideo failed " + vendor + " code = " + adError.getCode() + " msg = " + adError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        ADLog.d(TAG, "loadRewardVideo onAdImpression() " + vendor);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        ADLog.d(TAG, "loadRewardVideo succeed " + vendor);
                    }

                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        logPaidEvent("loadRewardVideo", vendor, adId, adValue);
                        if (callback != null) {
                            callback.printLog(newLogEntry(SHOW_SUCCESS, adId, vendor, adValue));
                        }
                    }

                    @Override
                    public void onReward() {
                        // Read later by onAdDismissedFullScreenContent; setting it here, not
                        // reporting it, lets dismissal carry the result.
                        rewardEarned = true;
                        ADLog.d(TAG, "loadRewardVideo onUserEarnedReward() " + vendor);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error.
                timeoutHandler.removeCallbacksAndMessages(null);
                if (callback != null) {
                    callback.printLog(newLogEntry(SHOW_FAIL, adId).setCode(loadAdError.getCode()).setMsg(loadAdError.getMessage()));
                    callback.onError(loadAdError.getCode(), loadAdError.getMessage());
                }
                ADLog.e(TAG, "loadRewardVideo failed code = " + loadAdError.getCode() + " msg = " + loadAdError.getMessage());
            }
        });
    }

    /**
     * Keeps at most one pending message by clearing every message and callback, then posts code
     * and payload delayed; e.g. a 45000 ms timeout fires 45 s after this call unless cleared.
     */
    private void scheduleTimeout(Object msgObj, int code, int timeout) {
        timeoutHandler.removeCallbacksAndMessages(null);
        Message message = timeoutHandler.obtainMessage();
        message.what = code;
        message.obj = msgObj;
        timeoutHandler.sendMessageDelayed(message, timeout);
    }

    /**
     * Compares elapsed time since loadStartTime with the current loadTimeoutMs. For example, a
     * start at 10000 ms with a 45000 ms limit counts as timed out for a load arriving at 56000 ms
     * (46000 > 45000), but not for one arriving at exactly 55000 ms.
     */
    final boolean isLoadTimeout() {
        return (System.currentTimeMillis() - loadStartTime) > loadTimeoutMs;
    }

    /**
     * No container check: nothing is shown here. On arrival the native ad goes to
     * cacheDialogSuccess, which stores it for renderDialog.
     */
    private void preloadDialog(final Activity activity, final String adId, final int width, final int height, final ADBannerCallback callback) {
        ADLog.d(TAG, "preloadDialog id = " + adId + " width = " + width + ", height = " + height);
        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
        builder.forNativeAd(unifiedNativeAd -> cacheDialogSuccess(callback, adId, width, height, unifiedNativeAd));
        builder.withNativeAdOptions(createNativeAdOptions());
        builder.withAdListener(new AdListener() {

            long lastClickTime = 0L;

            @Override
            public void onAdClicked() {
                // Log the click event or other tracking.
                reportClick();
                ADLog.d(TAG, "preloadDialog onAdClicked() " + vendorName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (callback != null) {
                    callback.printLog(newLogEntry(CACHE_AD_FAIL, adId).setCode(adError.getCode()).setMsg(adError.getMessage()));
                    callback.onError(adError.getCode(), adError.getMessage());
                }
                // A failed preload also invalidates any earlier cached dialog ad, so the next
                // render reloads.
                dialogAdCached = false;
                ADLog.e(TAG, "preloadDialog failed " + vendorName() + " code = " + adError.getCode() + " msg = " + adError.getMessage());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                reportClick();
                ADLog.d(TAG, "preloadDialog onAdOpened() " + vendorName());
            }

            @Override
            public void onAdLoaded() {
                ADLog.d(TAG, "preloadDialog onAdLoaded() " + vendorName());
            }

            private String vendorName() {
                // Reads the cached field, which on a failed first preload is null and so yields
                // the base vendor.
                return getVendorName(cachedDialogAd);
            }

            private void reportClick() {
                if ((System.currentTimeMillis() - lastClickTime) > 1200) {
                    lastClickTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.printLog(newLogEntry(CLICK_AD, adId, vendorName()));
                    }
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Marks the cache valid before notifying, so a render requested from inside onSuccess already
     * sees the ad. The size reported is 0 × 0 because nothing has been laid out yet.
     */
    private void cacheDialogSuccess(ADBannerCallback callback, String adId, int width, int height, NativeAd nativeAd) {
        dialogAdCached = true;
        cachedDialogAd = nativeAd;
        if (callback != null) {
            callback.printLog(newLogEntry(CACHE_AD_SUC, adId, getVendorName(cachedDialogAd)));
            callback.onSuccess(new ADEntry(getADVendorType(), cachedDialogAd), 0, 0);
        }
        ADLog.d(TAG, "preloadDialog succeed width = " + width + ", height = " + height);
    }


    /**
     * 预加载激励视频
     *
     * @param adId     adId
     * @param activity activity
     * @param callback callback
     */
    private void preloadRewardVideo(final String adId, final Activity activity, final ADVideoCallback callback) {
        // Unlike loadRewardVideo, no timeout is scheduled and the ad is never shown here; it waits
        // in cachedRewardAd for renderRewardVideo.
        ADLog.d(TAG, "preloadRewardVideo id = " + adId);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e(TAG, "preloadRewardVideo params error ！！！ activity must be not null");
            return;
        }
        // Cleared before loading so a render requested while this load is in flight falls back to
        // a fresh load.
        rewardAdCached = false;
        AdmobUtil.instance.loadAd(activity, adId, new MyRewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                rewardAdCached = true;
                cachedRewardAd = rewardedAd;
                String vendorName = getVendorName(rewardedAd);
                if (callback != null) {
                    // The cache-success entry carries only the ad unit; the resolved vendor
                    // appears only in the local log below.
                    callback.printLog(newLogEntry(CACHE_AD_SUC, adId));
                    // true here means a rewarded ad is ready to render.
                    callback.onSuccess(true);
                }
                ADLog.d(TAG, "preloadRewardVideo succeed " + vendorName);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Both are cleared so a later render cannot show an older cached ad after this
                // failure.
                rewardAdCached = false;
                cachedRewardAd = null;
                if (callback != null) {
                    callback.printLog(newLogEntry(CACHE_AD_FAIL, adId).setCode(loadAdError.getCode()).setMsg(loadAdError.getMessage()));
                    callback.onError(loadAdError.getCode(), loadAdError.getMessage());
                }
                ADLog.e(TAG, "preloadRewardVideo failed code = " + loadAdError.getCode() + " msg = " + loadAdError.getMessage());
            }
        });
    }

    /**
     * 渲染缓存的激励视频，没有缓存则重新加载
     *
     * @param configResource configResource
     * @param adId           adId
     * @param activity       activity
     * @param callback       callback
     */
    private void renderRewardVideo(final AdParamsBuilder configResource, final String adId, final Activity activity, final ADVideoCallback callback) {
        // Shows the cached ad when the flag is set and the reference is non-null; any other case
        // falls through to loadRewardVideo with its timeout.
        ADLog.d(TAG, "renderRewardVideo id = " + adId);
        if (rewardAdCached) {
            RewardedAd rewardedAd = cachedRewardAd;
            if (rewardedAd != null) {
                rewardEarned = false;
                // Clearing the flag before showing means one cached ad is shown at most once; a
                // second render without a new preload reloads.
                rewardAdCached = false;
                final String vendor = getVendorName(rewardedAd);
                AdmobUtil.instance.showVideo(activity, cachedRewardAd, new MyFullScreenContentCallback() {

                    @Override
                    public void onAdImpression() {
                        ADLog.d(TAG, "renderRewardVideo onAdImpression() " + vendor);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        ADLog.d(TAG, "renderRewardVideo succeed " + vendor);
                    }

                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        logPaidEvent("renderRewardVideo", vendor, adId, adValue);
                        if (callback != null) {
                            callback.printLog(newLogEntry(SHOW_SUCCESS, adId, vendor, adValue));
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            callback.onSuccess(rewardEarned);
                        }
                        ADLog.d(TAG, "renderRewardVideo onAdDismissedFullScreenContent() " + vendor);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (callback != null) {
                            callback.printLog(newLogEntry(SHOW_FAIL, adId, vendor).setCode(adError.getCode()).setMsg(adError.getMessage()));
                            callback.onError(adError.getCode(), adError.getMessage());
                        }
                        ADLog.e(TAG, "renderRewardVideo failed " + vendor + " code = " + adError.getCode() + " msg = " + adError.getMessage());
                    }

                    @Override
                    public void onReward() {
                        rewardEarned = true;
                        ADLog.d(TAG, "renderRewardVideo onUserEarnedReward() " + vendor);
                    }
                });
                // Skips the reload fallback below once the cached ad has been handed to showVideo.
                return;
            }
        }
        ADLog.d(TAG, "renderRewardVideo ad not cache, reload new ad.");
        // configResource is passed so the fallback load uses its per-request timeout, if any.
        loadRewardVideo(configResource, adId, activity, callback);
    }

    /**
     * Shows the preloaded dialog ad in the container, or loads a new one straight into it when
     * nothing unused is cached.
     */
    private void renderDialog(final Activity activity, String adId, final ViewGroup viewGroup, int width, int height, final ADBannerCallback callback) {
        ADLog.d(TAG, "renderDialog id = " + adId);
        //渲染Feeds广告
        if (viewGroup == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e(TAG, "renderDialog params error ！！！ container must be not null");
            return;
        }
        // Both are needed because the reference survives an earlier render and only the flag says
        // it is unused.
        if (cachedDialogAd == null || !dialogAdCached) {
            // The fallback loads and shows in one step, so the caller gets the same callbacks as a
            // DIALOG_BANNER request.
            loadDialogBanner(activity, adId, viewGroup, width, height, callback);
            ADLog.e(TAG, "renderDialog is null, reload new ad");
            return;
        }

        // inflateAdView clears the container first, so the dialog replaces whatever ad was shown
        // there.
        View adView = inflateAdView(ADType.DIALOG_BANNER, viewGroup);
        bindNativeAd(adView, cachedDialogAd);
        viewGroup.addView(adView);
        final String vendor = getVendorName(cachedDialogAd);
        // Posting runs the success callback on a later pass of the view's message queue, so
        // getWidth and getHeight are read after the added view has had a chance to be laid out.
        viewGroup.post(() -> notifyRenderDialogSuccess(callback, viewGroup, vendor));
        cachedDialogAd.setOnPaidEventListener(adValue -> onRenderDialogPaid(vendor, adId, callback, adValue));
        // Marks the cached ad consumed; a second render without a new preload takes the reload
        // path.
        dialogAdCached = false;
    }

    private void notifyRenderDialogSuccess(ADBannerCallback callback, ViewGroup viewGroup, String vendor) {
        if (callback != null) {
            // Reads cachedDialogAd when the posted task runs, so the entry holds whatever ad is
            // cached at that moment.
            callback.onSuccess(new ADEntry(getADVendorType(), cachedDialogAd), viewGroup.getWidth(), viewGroup.getHeight());
        }
        ADLog.d(TAG, "renderDialog succeed " + vendor + " width = " + viewGroup.getWidth() + " height = " + viewGroup.getHeight());
    }

    private void onRenderDialogPaid(String vendor, String adId, ADBannerCallback callback, AdValue adValue) {
        // Logs revenue locally and forwards it as a SHOW_SUCCESS entry with the AdValue.
        logPaidEvent("renderDialog", vendor, adId, adValue);
        if (callback != null) {
            callback.printLog(newLogEntry(SHOW_SUCCESS, adId, vendor, adValue));
        }
    }

    /**
     * 去广告的对象并清空
     *
     * @param entry ADEntry
     */
    @Override
    public void recycleAD(ADEntry entry) {
        // Null entries and entries without an ad object are ignored, and so are ad objects other
        // than NativeAd and AdView, such as rewarded ads; views are not removed from their
        // container here.
        if (entry == null) {
            return;
        }
        Object adObject = entry.getAdView();
        if (adObject == null) {
            return;
        }
        if (adObject instanceof NativeAd) {
            NativeAd ad = (NativeAd) adObject;
            ad.destroy();
            ADLog.d(TAG, "recycle ADMOB NativeAd ad");
        }
        if (adObject instanceof AdView) {
            AdView ad = (AdView) adObject;
            ad.destroy();
            ADLog.d(TAG, "recycle ADMOB AdView ad");
        }
    }

    /**
     * 获取配置信息
     *
     * @return NativeAdOptions
     */
    private NativeAdOptions createNativeAdOptions() {
        // Builds a new options object per call; native video ads start muted.
        return new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true).build()).build();
    }

    /**
     * 绑定奔原装view
     *
     * @param adView adView
     * @param nativeAd nativeAd
     * @return View
     */
    private View bindNativeAd(View adView, NativeAd nativeAd) {
        //原装view
        Drawable background = new ColorDrawable(context.getResources().getColor(R.color.native_banner_bg));
        // Uses the context saved in initSDK for the background color, so it needs initSDK to have
        // run. The layout must contain a TemplateView with id my_template, or findViewById returns
        // null and the next call throws.
        NativeTemplateStyle templateStyle = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(background)
                .build();
        TemplateView templateView = adView.findViewById(R.id.my_template);
        templateView.setStyles(templateStyle);
        templateView.setNativeAd(nativeAd);
        // Returns the same view it was given; callers ignore the result and add adView themselves.
        return adView;
    }

    /**
     * view
     *
     * @param adType adType
     * @param adLayout adLayout
     * @return View
     */
    private View inflateAdView(ADType adType, ViewGroup adLayout) {
        // Clearing first makes each render replace the previous ad instead of stacking views in
        // the container.
        if (adLayout != null && adLayout.getChildCount() > 0) {
            adLayout.removeAllViews();
        }
        View adView;
        switch (adType) {
            case BANNER:
                // Inflated with attachToRoot false so the container's layout params apply while
                // the caller adds the view; a banner in landscape uses the second layout.
                adView = LayoutInflater.from(context).inflate(screenVertical ? R.layout.native_admob_banner : R.layout.native_admob_banner_henping, adLayout, false);
                break;
            case DIALOG_BANNER:
            case PRELOAD_DIALOG:
            case RENDER_DIALOG:
                adView = LayoutInflater.from(context).inflate(R.layout.native_admob_dialog, adLayout, false);
                break;
            // Any other ad type gets the portrait banner layout regardless of orientation.
            default:
                adView = LayoutInflater.from(context).inflate(R.layout.native_admob_banner, adLayout, false);
                break;
        }
        return adView;
    }

    /**
     * Stores the label in the shared bannerVendor field first, so the listener's vendorName and
     * the paid handler see this ad's label.
     */
    private void renderBanner(ViewGroup viewGroup, ADBannerCallback callback, String adId, NativeAd unifiedNativeAd) {
        bannerVendor = getVendorName(unifiedNativeAd);
        View adView = inflateAdView(ADType.BANNER, viewGroup);
        bindNativeAd(adView, unifiedNativeAd);
        viewGroup.addView(adView);
        viewGroup.post(() -> notifyBannerSuccess(callback, unifiedNativeAd, viewGroup));
        // Revenue for this native ad is reported against the same ad unit and callback.
        unifiedNativeAd.setOnPaidEventListener(adValue -> onBannerPaid(adId, callback, unifiedNativeAd, adValue));
    }

    /**
     * Runs from the posted task, so the reported size is the container's size after the ad view
     * was added.
     */
    private void notifyBannerSuccess(ADBannerCallback callback, NativeAd unifiedNativeAd, ViewGroup viewGroup) {
        if (callback != null) {
            callback.onSuccess(new ADEntry(getADVendorType(), unifiedNativeAd), viewGroup.getWidth(), viewGroup.getHeight());
        }
        ADLog.d(TAG, "loadBanner succeed " + bannerVendor + " width = " + viewGroup.getWidth() + " height = " + viewGroup.getHeight());
    }

    /**
     * The local log uses the shared bannerVendor, while the entry re-resolves from this ad, which
     * still holds when a later banner has changed the field.
     */
    private void onBannerPaid(String adId, ADBannerCallback callback, NativeAd unifiedNativeAd, AdValue adValue) {
        logPaidEvent("loadBanner", bannerVendor, adId, adValue);
        if (callback != null) {
            callback.printLog(newLogEntry(SHOW_SUCCESS, adId, getVendorName(unifiedNativeAd), adValue));
        }
    }

    /**
     * Same steps as renderBanner with the dialog layout, storing the label in dialogVendor.
     */
    private void renderDialogBanner(ViewGroup viewGroup, ADBannerCallback callback, String adId, NativeAd unifiedNativeAd) {
        dialogVendor = getVendorName(unifiedNativeAd);
        View adView = inflateAdView(ADType.DIALOG_BANNER, viewGroup);
        bindNativeAd(adView, unifiedNativeAd);
        viewGroup.addView(adView);
        viewGroup.post(() -> notifyDialogBannerSuccess(callback, unifiedNativeAd, viewGroup));
        unifiedNativeAd.setOnPaidEventListener(adValue -> onDialogBannerPaid(adId, callback, unifiedNativeAd, adValue));
    }

    /**
     * Like notifyBannerSuccess, reads the container size after the posted delay.
     */
    private void notifyDialogBannerSuccess(ADBannerCallback callback, NativeAd unifiedNativeAd, ViewGroup viewGroup) {
        if (callback != null) {
            callback.onSuccess(new ADEntry(getADVendorType(), unifiedNativeAd), viewGroup.getWidth(), viewGroup.getHeight());
        }
        ADLog.d(TAG, "loadDialogBanner succeed " + dialogVendor + " width = " + viewGroup.getWidth() + " height = " + viewGroup.getHeight());
    }

    /**
     * Logs with the shared dialogVendor but builds the entry from this ad's own response info.
     */
    private void onDialogBannerPaid(String adId, ADBannerCallback callback, NativeAd unifiedNativeAd, AdValue adValue) {
        logPaidEvent("loadDialogBanner", dialogVendor, adId, adValue);
        if (callback != null) {
            callback.printLog(newLogEntry(SHOW_SUCCESS, adId, getVendorName(unifiedNativeAd), adValue));
        }
    }

    /**
     * 获取各广告类型的厂商信息
     *
     * @param ad ad
     * @return String
     */
    final String getVendorName(Object ad) {
        // Null and unrecognized ad types both give the plain base vendor; rewarded, native and
        // interstitial ads add their mediation adapter label.
        if (ad == null) {
            return getADVendorType().getVendor();
        }
        if (ad instanceof RewardedAd) {
            RewardedAd rewardedAd = (RewardedAd) ad;
            //比价的那一方
            return resolveVendorName(rewardedAd.getResponseInfo());
        } else if (ad instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) ad;
            //比价的那一方
            return resolveVendorName(nativeAd.getResponseInfo());
        } else if (ad instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) ad;
            //比价的那一方
            return resolveVendorName(interstitialAd.getResponseInfo());
        } else {
            return getADVendorType().getVendor();
        }
    }

    @NonNull
    private String resolveVendorName(ResponseInfo responseInfo) {
        // Turns the adapter class name from the response info into a suffix; e.g. the AppLovin
        // adapter gives base vendor + "-AppLovin", while an unlisted adapter keeps its full class
        // name, giving base vendor + "-" + class name. No response info or no adapter name gives
        // the base vendor alone.
        String vendor = getADVendorType().getVendor();
        if (responseInfo == null) {
            return vendor;
        }
        String adapterClassName = responseInfo.getMediationAdapterClassName();
        if (TextUtils.isEmpty(adapterClassName)) {
            return vendor;
        }
        // Class names of the imported adapters are compared, so both the older and newer adapter
        // classes of a network map to the same label.
        if (AdMobAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Google";
        } else if (AppLovinMediationAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "AppLovin";
        } else if (ChartboostMediationAdapter.class.getName().equals(adapterClassName) || ChartboostAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Chartboost";
        } else if (UnityMediationAdapter.class.getName().equals(adapterClassName) || UnityAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Unity";
        } else if (VungleMediationAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Vungle";
        } else if (FacebookMediationAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Facebook";
        }
        // An empty name has already returned above, so at this point the dash and label are always
        // appended.
        return vendor + (TextUtils.isEmpty(adapterClassName) ? "" : ("-" + adapterClassName));
    }

}
