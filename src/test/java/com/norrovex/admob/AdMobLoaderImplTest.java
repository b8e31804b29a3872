/*
 * Checks AdMobLoaderImpl's rules through InitializeManager.loadAD, as the app would call it. One
 * Recorder serves both as every ad callback and as the log helper, so callback results and log
 * entries land in events in the order they occur. setUp gives every ad type but DIALOG_BANNER an
 * AdMob unit id and builds a plain Activity to load into. idle and idleFor run the main looper and
 * open the ad screens that shown ads request, and assertEvents checks then clears the recording.
 */
package com.norrovex.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.helper.IADLogHelper;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The AdMob loader's rules, through the ad SDK as App started it, with a recording log helper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobLoaderImplTest {

    private static final String VIDEO_ID = "video-unit";
    private static final String DIALOG_ID = "dialog-unit";

    // callback results and log entries ("e ev params"), in order
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Implements every callback type and IADLogHelper, so one object can be passed for any ad type
     * and also receive the logs.
     */
    private class Recorder implements ADBannerCallback, ADVideoCallback, ADInsertCallback, ADSplashCallback, IADLogHelper {
        @Override
        public void onSuccess(ADEntry entry, int width, int height) {
            events.add("success " + entry.getVendorType() + " " + width + "x" + height);
        }

        @Override
        public void onSuccess(boolean reward) {
            events.add("success " + reward);
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void starryLog(String e, String ev, HashMap<String, String> params) {
            // Removed before recording, so the expected strings leave it out; the other params
            // print in HashMap order, which the expected strings follow.
            params.remove("total_value");
            events.add(e + " " + ev + " " + params);
        }

        @Override
        public void initSDK(Context context, HashMap<String, String> map) { }

        @Override
        public void addExtraData(HashMap<String, String> data) { }

        @Override
        public void appendUserInfo(HashMap<String, String> userInfo) { }

        @Override
        public void submitTask(HashMap<String, String> params) { }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // Installs the recorder as the log helper, so every starryLog from the loader is appended
        // to events.
        HelperManager.getInstance().init(RuntimeEnvironment.getApplication(), new ADSDKBuilder.HelperBuilder().setLogHelper(recorder));
        HelperManager.getInstance().registerFirebaseListener((name, params) -> { });
        ADSDKBuilder config = InitializeManager.getInstance().getSDKBuilder();
        // Every type but DIALOG_BANNER gets an AdMob unit id: names containing VIDEO get
        // video-unit, the rest dialog-unit. DIALOG_BANNER is left without one to test the
        // missing-id error.
        for (ADType type : ADType.values()) {
            if (type != ADType.DIALOG_BANNER) {
                config.addADId(ADVendorType.ADMOB, type, type.name().contains("VIDEO") ? VIDEO_ID : DIALOG_ID);
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the params, so a test can inspect flags the loader set on them, such as
     * isCachedAbort.
     */
    private AdParamsBuilder load(AdParamsBuilder params) {
        InitializeManager.getInstance().loadAD(params, recorder);
        return params;
    }

    /**
     * Runs the main looper, opening the full-screen ad screen that a shown ad asks for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // A shown ad starts AdActivity. Each started intent is built into a real activity and the
        // looper idled again, until no more are pending.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Robolectric.buildActivity(AdActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances the looper's clock so delayed timeout tasks run, then drains as idle does.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    @Test
    public void rewardLoadAfterItsTimeoutIsDroppedAndReportsTimeout() throws InterruptedException {
        // A 1 ms timeout; the 5 ms sleep makes the wall clock pass it before the load result is
        // handled, so that result is dropped.
        load(new AdParamsBuilder(activity, ADType.REWARD_VIDEO).setSingleTimeout(1));
        // the load arrives after the timeout has passed (the loader times loads by the wall clock)
        Thread.sleep(5);
        idle();
        // No events yet: the late load was ignored, and the timeout timer runs on the looper
        // clock, which has not moved.
        assertEvents();
        // Moving the looper 10 ms fires the timer, which logs showadfail with code -10003 and then
        // reports the same error.
        idleFor(Duration.ofMillis(10));
        assertEvents("showadfail admob-Google {msg=load ad timeout, code=-10003, pos_id=video-unit}", "error -10003");

        // in time: shown, rewarded, and the timer is cleared
        load(new AdParamsBuilder(activity, ADType.REWARD_VIDEO).setSingleTimeout(45000));
        // 60 seconds passes the 45000 ms timeout, yet only success events follow, so showing the
        // ad cleared the timer.
        idleFor(Duration.ofSeconds(60));
        assertEvents("showadsuc admob-Google {pos_id=video-unit, precision=1, currency=USD, value=1000}", "success true");
    }

    @Test
    public void preloadedVideoIsShownOnceThenReloadedAndAbortedForFinishingActivity() {
        load(new AdParamsBuilder(activity, ADType.PRELOAD_REWARD_VIDEO));
        idle();
        // A preload logs cacheadsuc with plain admob and reports success without showing anything.
        assertEvents("cacheadsuc admob {pos_id=video-unit}", "success true");

        // the cached ad is shown as it is; only a fresh load asks whether to drop it
        activity.finish();
        load(new AdParamsBuilder(activity, ADType.RENDER_REWARD_VIDEO));
        idle();
        assertEvents("showadsuc admob-Google {pos_id=video-unit, precision=1, currency=USD, value=1000}", "success true");

        // The cache is now empty, so this is a fresh load; with the activity finishing it is
        // aborted and flagged, with no callback.
        AdParamsBuilder params = load(new AdParamsBuilder(activity, ADType.RENDER_REWARD_VIDEO).setSingleTimeout(5000));
        idle();
        assertEvents();
        assertTrue(params.isCachedAbort());
        // the aborted load's timer is gone, so no timeout error follows
        idleFor(Duration.ofSeconds(6));
        assertEvents();
    }

    @Test
    public void dialogRendersPreloadedAdOnceElseLoadsOne() {
        load(new AdParamsBuilder(activity, ADType.PRELOAD_DIALOG));
        idle();
        // With no container yet the preloaded dialog ad reports a 0x0 size.
        assertEvents("cacheadsuc admob-Google {pos_id=dialog-unit}", "success ADMOB 0x0");

        // the ad's container is on screen, as the dialog's is
        FrameLayout first = new FrameLayout(activity);
        activity.setContentView(first);
        load(new AdParamsBuilder(activity, ADType.RENDER_DIALOG).setContainer(first));
        // The cached ad is added synchronously, before any idling; its size is only known after
        // layout.
        assertEquals(1, first.getChildCount());
        idle();
        assertTrue(first.getWidth() > 0);
        assertEvents("success ADMOB " + first.getWidth() + "x" + first.getHeight());

        FrameLayout second = new FrameLayout(activity);
        activity.setContentView(second);
        load(new AdParamsBuilder(activity, ADType.RENDER_DIALOG).setContainer(second));
        // No cached ad is left, so this render loads one and adds it only once the looper runs.
        assertEquals(0, second.getChildCount());
        idle();
        assertEquals(1, second.getChildCount());
        assertEvents("success ADMOB " + second.getWidth() + "x" + second.getHeight());

        load(new AdParamsBuilder(activity, ADType.RENDER_DIALOG));
        load(new AdParamsBuilder(activity, ADType.BANNER));
        // A render without a container and a banner without one both fail synchronously with
        // CODE_PARAMS_NULL.
        assertEvents("error " + ErrorCode.CODE_PARAMS_NULL, "error " + ErrorCode.CODE_PARAMS_NULL);
    }

    @Test
    public void interstitialIsShownOnLoadAndUnsupportedTypesAreRefused() {
        load(new AdParamsBuilder(activity, ADType.INSERT_SCREEN));
        idle();
        // For an interstitial the success callback comes before the showadsuc log entry.
        assertEvents("success", "showadsuc admob-Google {pos_id=dialog-unit, precision=1, currency=USD, value=1000}");

        for (ADType type : Arrays.asList(ADType.INSERT_POP, ADType.SPLASH, ADType.OFFERWALL_BANNER)) {
            load(new AdParamsBuilder(activity, type));
            // Each unsupported type is refused synchronously with CODE_NOT_SUPPORT, before any
            // load starts.
            assertEvents("error " + ErrorCode.CODE_NOT_SUPPORT);
        }
        // an ad type without a configured ad id
        InitializeManager.getInstance().loadAD(new AdParamsBuilder(activity, ADType.DIALOG_BANNER), recorder);
        assertEvents("error " + ErrorCode.CODE_PARAMS_NULL);
    }

    @Test
    public void vendorNameComesFromTheMediationAdapterClass() {
        AdMobLoaderImpl loader = new AdMobLoaderImpl();
        // The name is admob- plus a short name for known adapter classes, or the full class name
        // for unknown ones. It is plain admob for a missing response info, a null or a non-ad
        // object.
        assertEquals("admob-Google", loader.getVendorName(new NativeAd("h", new ResponseInfo(AdMobAdapter.class.getName()))));
        assertEquals("admob-AppLovin", loader.getVendorName(new NativeAd("h", new ResponseInfo(AppLovinMediationAdapter.class.getName()))));
        assertEquals("admob-Chartboost", loader.getVendorName(new NativeAd("h", new ResponseInfo(ChartboostAdapter.class.getName()))));
        assertEquals("admob-com.example.OtherAdapter", loader.getVendorName(new NativeAd("h", new ResponseInfo("com.example.OtherAdapter"))));
        assertEquals("admob", loader.getVendorName(new NativeAd("h", null)));
        assertEquals("admob", loader.getVendorName(null));
        assertEquals("admob", loader.getVendorName("not an ad"));
    }
}
