/*
 * Drives the ad calls the game makes through host.call with a method name and a JSON argument. It
 * then checks three outputs: the JavaScript sent back to window.AppNative, the views on the
 * activity, and the ad-log and analytics events. Ad ids added to InitializeManager's SDK builder
 * and the user held by the UserSession singleton live for the whole process, so the VIP case
 * restores the session in a finally block. Results are read back through assertJs, awaitLog and
 * host.screen from GameHostTest.
 */
package com.norrovex.colorgo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;


import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.colorgo.GameHostTest;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.UserInfo;

import java.util.Map;

import org.junit.Test;

/**
 * The ads the game asks for (B14-B17), through AppNative, AppActivity, ADHWLoaderUtils, the ad SDK
 * and the AdMob loader on the Mobile Ads stand-in.
 */
public class ADHWLoaderUtilsTest extends GameHostTest {

    /**
     * A shown banner answers bannerAdCallback(1) and fills rlBanner. Hiding it empties the
     * container, and a VIP user never gets one.
     */
    @Test
    public void bannerShowsNativeTemplateAndHidesOnFalse() {
        host.call("showBannerAD", "{\"show\":true}");
        assertJs("window.AppNative.bannerAdCallback(1);");
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With no banner style registered the banner is a native TemplateView; the next test
        // registers style "1" and gets an AdView instead.
        assertTrue(banner.findViewById(com.norrovex.admob.R.id.my_template) instanceof TemplateView);
        // The visible text must carry the test-ad label for the banner unit id from resources,
        // which shows which unit was loaded.
        assertTrue(host.screen().contains("Test ad: " + activity.getString(R.string.admob_banner_id)));

        host.call("showBannerAD", "{\"show\":false}");
        assertEquals(View.GONE, banner.getVisibility());
        // Hiding both sets the container GONE and removes the ad view from it.
        assertEquals(0, banner.getChildCount());

        // a VIP user gets none
        UserSession.getInstance().setUser(new Gson().fromJson("{\"is_vip\":1}", UserInfo.class));
        try {
            // Cleared first, so the isEmpty check below proves the VIP call sent no JavaScript at
            // all, not even a callback.
            host.js().clear();
            host.call("showBannerAD", "{\"show\":true}");
        } finally {
            UserSession.getInstance().setUser(null);
        }
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(host.js().isEmpty());
    }

    @Test
    public void bannerStyleOneShowsAdViewLogsAndRecyclesThePrevious() {
        String id = activity.getString(R.string.admob_banner_id);
        // The last argument registers the banner id with style "1", which turns the banner into an
        // AdView.
        InitializeManager.getInstance().getSDKBuilder().addADId(ADVendorType.ADMOB, ADType.BANNER, id, "1");
        host.call("showBannerAD", "{\"show\":true}");
        assertJs("window.AppNative.bannerAdCallback(1);");
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        AdView first = (AdView) banner.getChildAt(0);
        assertTrue(host.screen().contains("Test ad: " + id));
        // awaitLog gives the fields of the showadsuc entry for this unit id; ev names the vendor.
        assertEquals("admob", awaitLog("showadsuc", id).get("ev"));
        assertTrue(FirebaseAnalytics.getLoggedEvents().stream().anyMatch(e -> e.name.equals("showadsuc")));

        // the next banner replaces the shown one, which is destroyed
        host.call("showBannerAD", "{\"show\":true}");
        // The first AdView having no children left is taken as the sign it was destroyed. The
        // container's newest child is again an AdView.
        assertEquals(0, first.getChildCount());
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void rewardVideoResultReachesGameWhenScreenIsBackAndNextIsPreloaded() {
        // The reward video is loaded on demand, wrapped in showLoading(true) and
        // showLoading(false), before the load-success callback.
        host.call("showVideoAD", "");
        assertJs("window.AppNative.showLoading(true)", "window.AppNative.showLoading(false)",
                "window.AppNative.videoAdLoadSuccessCallback(true, '');");
        String id = activity.getString(R.string.admob_reward_video_id);
        // This showadsuc carries the paid amount: ev admob-Google with value 1000 and currency
        // USD.
        Map<String, String> paid = awaitLog("showadsuc", id);
        assertEquals("admob-Google", paid.get("ev"));
        assertEquals("1000", paid.get("value"));
        assertEquals("USD", paid.get("currency"));
        // A cacheadsuc for the same unit shows the next reward video was preloaded after this one
        // was shown.
        assertEquals("admob", awaitLog("cacheadsuc", id).get("ev"));

        // the full-screen ad covered the game screen, which resumed and regained the focus
        assertJs("window.AppNative.videoAdCallback(true, true);");

        // a failure reaches the game at once
        InitializeManager.getInstance().getSDKBuilder().addADId(ADVendorType.ADMOB, ADType.RENDER_REWARD_VIDEO, "");
        host.call("showVideoAD", "");
        assertJs("window.AppNative.videoAdCallback(false, false,'no ad id for RENDER_REWARD_VIDEO');");
    }

    @Test
    public void remoteConfigGoesToGameAndAdLogThenAdsArePreloaded() {
        // The argument is a JSON array of keys. The callback gets a JSON object of those keys and
        // their values, escaped to fit inside a JS string literal.
        host.call("fetchFBRemoteConfig", "[\"cv\"]");
        assertJs("window.AppNative.fetchFBRemoteConfigCallback('{\\\"cv\\\":\\\"0\\\"}');",
                "window.AppNative.videoAdLoadSuccessCallback(true, '');");
        // The fetched values are also stored in HelperManager's remote config map.
        assertEquals("0", HelperManager.getInstance().getFirebaseRemoteConfigs().get("cv"));
        // Once the config has arrived the dialog ad unit is preloaded, logged as cacheadsuc with
        // ev admob-Google.
        assertEquals("admob-Google", awaitLog("cacheadsuc", activity.getString(R.string.admob_dialog_id)).get("ev"));

        host.call("fetchFBRemoteConfig", "[\"unknown\"]");
        // A key the config doesn't hold gives the text 'config is null' instead of a JSON object.
        assertJs("window.AppNative.fetchFBRemoteConfigCallback('config is null');");

        // offline, the failed fetch is told to the game once
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.js().clear();
        host.call("fetchFBRemoteConfig", "[\"cv\"]");
        // Counts every fetchFBRemoteConfigCallback call since the clear, so a second report of the
        // same failure fails this check.
        assertEquals(1, host.js().stream().filter(js -> js.startsWith("window.AppNative.fetchFBRemoteConfigCallback(")).count());
        assertJs("window.AppNative.fetchFBRemoteConfigCallback('fetch config fail');");
    }

    @Test
    public void nativeDialogShowsButtonsAndAdThenClosesWithExtraData() {
        // Only the right button has clickClose, so only its click closes the dialog; the spaces
        // around " Later " are trimmed on screen.
        String json = "{\"title\":\"Saved\",\"content\":\"Watch for more\",\"showClose\":1,"
                + "\"leftButton\":{\"text\":\" Later \",\"extraData\":\"later\"},"
                + "\"rightButton\":{\"text\":\"Watch\",\"extraData\":\"watch\",\"clickClose\":true,\"videoIconVisible\":1}}";
        String ad = "Test ad: " + activity.getString(R.string.admob_dialog_id);
        ViewGroup dialog = activity.findViewById(R.id.rlDialogAd);
        // the first dialog loads its ad (nothing preloaded), the second shows the one preloaded since
        for (int i = 0; i < 2; i++) {
            host.call("showNativeAds", json);
            String screen = host.screen();
            assertTrue(screen, screen.contains("tvAdDialogTitle=Saved") && screen.contains("tvAdDialogContent=Watch for more")
                    && screen.contains("tvAdDialogLeft=Later") && screen.contains("tvAdDialogRight=Watch") && screen.contains(ad));
            // The dialog's ad sits inside flAdDialogAd as a native TemplateView.
            ViewGroup adContainer = activity.findViewById(R.id.flAdDialogAd);
            assertTrue(adContainer.getChildAt(0).findViewById(com.norrovex.admob.R.id.my_template) instanceof TemplateView);

            // host.click takes the view's id name; each button sends its extraData back through
            // handleShowNativeAd.
            host.click("llAdDialogLeft");
            assertJs("window.AppNative.handleShowNativeAd('later');");
            assertEquals(View.VISIBLE, dialog.getVisibility());
            host.click("llAdDialogRight");
            assertJs("window.AppNative.handleShowNativeAd('watch');");
            assertEquals(View.GONE, dialog.getVisibility());
            // Closing hides the dialog and removes all of its child views.
            assertEquals(0, dialog.getChildCount());
        }

        // a single button shows on the right; no close mark unless showClose is 1
        host.call("showNativeAds", "{\"title\":\"One\",\"leftButton\":{\"text\":\"Only\",\"extraData\":\"only\"}}");
        assertTrue(host.screen().contains("tvAdDialogRight=Only"));
        assertEquals(View.GONE, activity.findViewById(R.id.llAdDialogLeft).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivAdDialogClose).getVisibility());
        host.js().clear();
        // Closing from the game side also reports to handleShowNativeAd, with an empty extraData.
        host.call("closeNativeAdsDialog", "");
        assertJs("window.AppNative.handleShowNativeAd('');");
        assertEquals(View.GONE, dialog.getVisibility());
    }
}
