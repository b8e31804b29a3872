/*
 * Opens the web screen through the game's bridge calls, then fires the WebView's chrome and client
 * callbacks by hand and calls the page's AppJS object directly. webView reads the private
 * webViewController field of the foreground activity, and appJS takes the interface registered as
 * "AppJS" from the WebView shadow. Results come from the shadow's last loaded URL and last
 * evaluated script, the screen dump, and the host's drained log, which includes the JS lines sent
 * to the game.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.norrovex.colorgo.app.SPConstant;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.ui.web.AppJS;
import com.norrovex.colorgo.ui.web.WebViewController;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The web screen (U12) as the game opens it, with the page's callbacks driven as WebView would
 * (Robolectric's WebView loads nothing), and the AppJS bridge the page calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    private final GameHost host = new GameHost();

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        CocosCallbackManager.getInstance().getCallbacks().clear();
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, false);
        host.start(null);
        host.drain();
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, false);
    }

    private WebView webView() {
        // The field is private and is read from the foreground activity, so the web screen must be
        // in front.
        WebViewController controller = ReflectionHelpers.getField(host.foreground(), "webViewController");
        return controller.getWebView();
    }

    private AppJS appJS() {
        return (AppJS) shadowOf(webView()).getJavascriptInterface("AppJS");
    }

    @Test
    public void bundledPageLoadsWithTitleAndAppJsReachesTheGame() {
        // The https terms URL is loaded from its bundled asset copy, as the next check shows.
        host.call("launchWeb", "https://colorgo.example/h5/termsOfService.html");
        assertTrue(host.drain().get(0).startsWith("START WebActivity"));
        WebView web = webView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/web/termsOfService.html", shadow.getLastLoadedUrl());
        // The WebView stays hidden until onPageFinished, which here follows progress 100.
        assertEquals(View.GONE, web.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // The received title becomes the title bar text.
        shadow.getWebChromeClient().onReceivedTitle(web, "Terms of Service");
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(host.screen(), host.screen().contains("tvTitleBarTitle=Terms of Service"));
        // with AD_CLOSE a video request succeeds at once
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, true);
        // With AD_CLOSE set, showVideoAd answers callBackDouble('success') once posted work
        // settles, and no ad screen starts.
        appJS().showVideoAd("{}");
        host.settle();
        assertEquals("javascript:callBackDouble('success')", shadow.getLastEvaluatedJavascript());
        // the page asks for a VIP/gold refresh, then closes itself
        appJS().refreshVipOrGold("{}");
        appJS().finish();
        host.settle();
        // The log shows WebActivity finishing first, then the refresh callback and the launchWeb
        // callback reaching the game, in that order.
        assertEquals(Arrays.asList("FINISH WebActivity result=0", "JS window.AppNative.refreshVipAndGoldCallBack();",
                "JS window.AppNative.launchWebCallback(1);"), host.drain());
    }

    @Test
    public void appJsRewardedVideoReturnsToThePageThenTaskCenterCloses() throws Exception {
        // The invite page is a file served by the stub server and opens with no title bar.
        host.call("skipInvitationPage", StubServer.shared().getFileUrl("h5/invite.html"));
        host.drain();
        assertFalse(host.screen().contains("tvTitleBarTitle"));
        ShadowWebView shadow = shadowOf(webView());
        // Without AD_CLOSE the video starts AdActivity, and the reward is evaluated on the page
        // only after that screen finishes.
        appJS().showVideoAd("{}");
        host.settle();
        // the reward reaches the page when it regains focus after the ad's screen
        assertEquals("javascript:callBackDouble('success')", shadow.getLastEvaluatedJavascript());
        appJS().skipTaskCenter("{}");
        host.settle();
        // Order: the ad screen starts and finishes, the game gets the video load callback, then
        // the web screen finishes and skipTaskCenterCallBack follows.
        assertEquals(Arrays.asList("START AdActivity", "FINISH AdActivity result=0",
                "JS window.AppNative.videoAdLoadSuccessCallback(true, '');",
                "FINISH WebActivity result=0", "JS window.AppNative.skipTaskCenterCallBack();"), host.drain());
    }

    @Test
    public void offlineHttpPageShowsErrorViewThatRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored partway through the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the http page is not loaded at all, and the reload button shows
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        String url = StubServer.shared().getFileUrl("h5/vip.html");
        host.call("exchangeVip", url);
        WebView web = webView();
        assertNull(shadowOf(web).getLastLoadedUrl());
        View retry = host.foreground().findViewById(R.id.tvReloadButton);
        assertTrue(retry.isShown());
        // a tap on the error view retries: still offline, then online
        ((View) retry.getParent()).performClick();
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertTrue(retry.isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        ((View) retry.getParent()).performClick();
        // Once online, the same URL loads and the error view hides.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(retry.isShown());
    }
}
