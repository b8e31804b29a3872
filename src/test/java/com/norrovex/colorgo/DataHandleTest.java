/*
 * Checks that results queued by native screens in the CocosCallbackManager singleton, together
 * with share results posted on EventBus, reach the game as JavaScript only once the game screen
 * resumes and regains focus, after which the queue is empty. visitSettings makes that round trip
 * through the settings screen and returns the JS produced on the way back. The queue and
 * AppNative.lastShareTime are static shared state, so setUp empties the one and zeroes the other
 * before each test.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.model.CocosData;
import com.norrovex.colorgo.model.VideoAdData;
import com.norrovex.colorgo.model.event.ShareSuccessEvent;
import com.norrovex.stub.GameHost;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * B25: results the native screens queue reach the game when its screen regains focus
 * (AppNative.dataHandle), then the queue is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHandleTest {

    /**
     * Prefix of every JS callback the tests expect.
     */
    private static final String JS = "window.AppNative.";

    private final CocosCallbackManager queue = CocosCallbackManager.getInstance();
    private GameHost host;

    @Before
    public void setUp() {
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        queue.getCallbacks().clear();
        AppNative.lastShareTime = 0;
        host = new GameHost();
        host.start(null);
        host.drain();
    }

    /** The user leaves the game for the settings screen and comes back: the game screen resumes and regains focus. */
    private List<String> visitSettings(Runnable whileAway) {
        // Results are queued while the settings screen is in front, as native screens would
        // produce them. back() then resumes the game screen, and its regained focus triggers the
        // handling.
        host.call("setting", "");
        whileAway.run();
        host.back();
        host.drain();
        assertEquals("AppActivity", host.foreground().getClass().getSimpleName());
        // Copied before clearing, so the caller keeps this visit's JS and the next visit starts
        // empty.
        List<String> js = List.copyOf(host.js());
        host.js().clear();
        return js;
    }

    @Test
    public void queuedResultsReachGameOnce() {
        List<String> js = visitSettings(() -> {
            queue.putLoginUserInfo(new CocosData("{\"uuid\":\"u1\"}"));
            queue.putChangeUserInfo(new CocosData("{\"uuid\":\"u2\"}"));
            queue.putRefreshUserInfo(new CocosData("{\"nickname\":\"n3\"}"));
            queue.putLoginOff(new CocosData(null));
            Map<String, String> raw = queue.getCallbacks();
            // These entries are written straight into the raw map. Their JSON supplies the
            // isSuccess flag and the userInfo text that the callback passes on.
            raw.put("pay_vip", "{\"isSuccess\":true,\"userInfo\":\"v\"}");
            raw.put("pay_renew_vip", "{\"isSuccess\":false,\"userInfo\":\"r\"}");
            raw.put("pay_gold", "{\"isSuccess\":true,\"userInfo\":\"g\"}");
            raw.put("pay_award_author", "{}");
            raw.put("pay_subject", "{}");
            // register_img sends no JS; it opens the account-safety dialog instead.
            raw.put("register_img", "{}");
            VideoAdData video = new VideoAdData();
            video.isLoad = true;
            video.isVideoEnd = true;
            queue.putVideoAdCallback(video);
            queue.putRefreshVipAndGold();
            queue.putSkipTaskCenter();
            EventBus.getDefault().post(new ShareSuccessEvent(true));
        });
        // The JS arrives in this fixed order. Entries queued as {} call their callbacks with no
        // arguments, and the share result comes last.
        assertEquals(List.of(JS + "loginNativeCallback(true,'{\"uuid\":\"u1\"}');",
                JS + "changeUserNativeCallback('{\"uuid\":\"u2\"}');",
                JS + "refreshUserInfoCallBack('{\"nickname\":\"n3\"}');",
                JS + "loginOff();",
                JS + "vipNativeCallback(true,'v');",
                JS + "renewVipNativeCallback(false,'r');",
                JS + "buyGoldNativeCallback(true,'g');",
                JS + "awardAuthorNativeCallback();",
                JS + "buySubjectNativeCallback();",
                JS + "videoAdCallback(true, true);",
                JS + "refreshVipAndGoldCallBack();",
                JS + "skipTaskCenterCallBack();",
                JS + "shareSuccessCallBack(true)"), js);
        // Three of the results are also toasted, in this order.
        assertEquals(List.of("Thank you for rewarding the author", "Purchase successful", "分享成功"), host.toasts());
        String dialog = host.screen();
        assertTrue(dialog, dialog.contains("[dialog]") && dialog.contains("Please keep your account and password safe.")
                && dialog.contains("Got it"));
        assertTrue(queue.getCallbacks().isEmpty());
        // The dialog is dismissed before the second visit, which must send nothing.
        host.click("tvDialogConfirm");

        // nothing is sent twice
        assertEquals(List.of(), visitSettings(() -> { }));
    }

    @Test
    public void resultRulesAndFocusWithoutResume() {
        VideoAdData failed = new VideoAdData();
        failed.errorMsg = "no fill";
        queue.putVideoAdCallback(failed);
        // a focus change without a resume (e.g. after a popup) leaves the queue
        host.focus();
        assertEquals(List.of(), host.js());
        // The failed video result is still queued after the bare focus.
        assertEquals(1, queue.getCallbacks().size());

        // a toasted share within 3 s of the last one fails
        AppNative.lastShareTime = System.currentTimeMillis() + 60_000;
        assertEquals(List.of(JS + "videoAdCallback(false, false,'no fill');", JS + "shareSuccessCallBack(false)"),
                visitSettings(() -> EventBus.getDefault().post(new ShareSuccessEvent(true))));
        // an untoasted share always succeeds, silently
        assertEquals(List.of(JS + "shareSuccessCallBack(true)"),
                visitSettings(() -> EventBus.getDefault().post(new ShareSuccessEvent(false))));
        // Only the failed share was toasted; the untoasted success added no toast.
        assertEquals(List.of("分享失败"), host.toasts());
    }
}
