/*
 * Drives the settings screen and the screens it opens through GameHost. Each test opens settings
 * with the game's "setting" call, then taps, types and goes back. It checks the host's log of
 * started and finished activities and toasts, the screen dump and stored preferences. setUp and
 * tearDown reset the shared stub server, the bridge's evaluated script, queued callbacks, the
 * user, AD_CLOSE, the stored lang and App.CID, because these are static or persisted between
 * tests. drain returns the entries logged since the previous drain, so each check sees only its
 * own step.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.app.SPConstant;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.RecordedRequest;
import com.norrovex.stub.StubServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Settings (U1), version info (U2), feedback (U3) and language (U4), opened from the game's
 * "setting" bridge call and used by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private final GameHost host = new GameHost();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        CocosCallbackManager.getInstance().getCallbacks().clear();
        UserSession.getInstance().setUser(null);
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, false);
        SPUtils.getInstance().putString("lang", "");
        App.CID = "";
        host.start(null);
        // Drains the boot entries so that the first openSettings sees only its own START line.
        host.drain();
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().putString("lang", "");
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, false);
        UserSession.getInstance().setUser(null);
        App.CID = "";
    }

    private void openSettings() {
        host.call("setting", "");
        // Exactly one entry is accepted, so opening settings must start nothing else and show no
        // toast.
        assertEquals(Arrays.asList("START SettingActivity"), host.drain());
    }

    private void tapVersion(int times) {
        for (int i = 0; i < times; i++) {
            host.click("tvVersion");
        }
    }

    private boolean shown(String idName) {
        // Matches a view id only where the screen dump starts an entry with it, indented two
        // spaces and followed by '='; a hidden entry is not listed.
        return host.screen().contains("\n  " + idName + "=");
    }

    @Test
    public void settingsShowVersionOpenEachEntryAndCloseOnOkResult() {
        openSettings();
        assertTrue(host.screen(), host.screen().contains("tvVersion=Color Go v1.0.0"));
        // Each pair is a view to tap and what it must produce. Native screens give a START line.
        // The three web pages give a bundled file URL, which is checked on the started activity's
        // webData extra.
        String[][] pages = {{"tvAccount", "START AccountManagerActivity"},
                {"tvChange", "START LoginActivity Bundle[{isChangeAccount=true}]"},
                {"tvLanguageChange", "START LangActivity"}, {"tvFeedback", "START FeedbackActivity"},
                {"tvPrivacy", "file:///android_asset/web/privacyPolicy.html"},
                {"tvAgreement", "file:///android_asset/web/termsOfService.html"},
                {"tvAboutUs", "file:///android_asset/web/aboutUs.html"}};
        for (String[] page : pages) {
            host.click(page[0]);
            List<String> out = host.drain();
            // For file pages only one entry is required, and the URL is read from the foreground
            // intent rather than from the log line.
            if (page[1].startsWith("file")) {
                assertEquals(page[0], 1, out.size());
                WebData data = (WebData) host.foreground().getIntent().getSerializableExtra("webData");
                assertEquals(page[1], data.getUrl());
            } else {
                assertEquals(page[0], Arrays.asList(page[1]), out);
            }
            // Going back and draining before the next tap returns to settings, which the class
            // check then confirms.
            host.back();
            host.drain();
            assertEquals(SettingActivity.class, host.foreground().getClass());
        }
        // an OK result from account manager, login or language closes settings; a cancel doesn't
        for (String entry : new String[]{"tvAccount", "tvChange", "tvLanguageChange"}) {
            host.click(entry);
            // Finishing the opened screen with RESULT_OK and then settling delivers that result to
            // settings.
            host.foreground().setResult(Activity.RESULT_OK);
            host.foreground().finish();
            host.settle();
            List<String> out = host.drain();
            // The last entry must be settings finishing with result 0; the entry name plus the
            // output form the failure message.
            assertEquals(entry + out, "FINISH SettingActivity result=0", out.get(out.size() - 1));
            // Settings is opened again, because the OK result closed it.
            openSettings();
        }
    }

    @Test
    public void everyThirdVersionTapOpensVersionInfoReport() {
        openSettings();
        // Two taps start nothing; the third tap starts the version info screen.
        tapVersion(2);
        assertEquals(0, host.drain().size());
        tapVersion(1);
        assertEquals(Arrays.asList("START VersionInfoActivity"), host.drain());
        String report = host.screen();
        for (String row : new String[]{"[可否上线] 可上线 ", "[接口环境] 正式环境 ", "[市场版本号] 1 ",
                "[市场版本名] 1.0.0 ", "[市场渠道] google_play ", "[cid渠道] 空 ", "[IMEI] no permission ",
                "[MAC] fail get mac address ", "[API] 6", "[PHONE_SDK_SYS] 35, 15 ",
                "[DEBUG & LOG_COCOS & TEST] false,false,false "}) {
            // Each row must be a whole line: it follows either a newline or the '=' that starts
            // the dumped text.
            assertTrue(row + " in " + report, report.contains("\n" + row + "\n") || report.contains("=" + row + "\n"));
        }
        // A non-debuggable build's report has no log section.
        assertFalse(report.contains("[LOG]"));
        host.back();
        // a debuggable build is not releasable and prints its notes; the game's cid shows
        App.getInstance().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The cid row shows the value given by the game's setAppLogCid call.
        host.call("setAppLogCid", "cid42");
        host.drain();
        // After a report the count starts again, so two more taps start nothing and the third
        // opens the report.
        tapVersion(2);
        assertEquals(0, host.drain().size());
        tapVersion(1);
        report = host.screen();
        assertTrue(report, report.contains("[可否上线] 不可上线 \n") && report.contains("[cid渠道] cid42 \n")
                && report.endsWith("[LOG]: \n发布配置: 当前为开发包\n\n"));
    }

    @Test
    public void visitorAndAdCloseHideEntries() {
        // A visitor user (visitor 1) hides the account and change-account entries, while language
        // and feedback stay.
        host.call("refreshUserInfo", "{\"uuid\":\"u1\",\"visitor\":1}");
        openSettings();
        assertFalse(shown("tvAccount") || shown("tvChange"));
        assertTrue(shown("tvLanguageChange") && shown("tvFeedback"));
        host.back();
        host.drain();
        host.call("refreshUserInfo", "{\"uuid\":\"u2\",\"visitor\":0}");
        // For a non-visitor with AD_CLOSE set, the account entry shows but change account is
        // hidden.
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, true);
        openSettings();
        assertTrue(shown("tvAccount"));
        assertFalse(shown("tvChange"));
    }

    @Test
    public void feedbackNeedsContentThenIsLoggedToTheAdLog() {
        openSettings();
        host.click("tvFeedback");
        host.click("tvSubmit");
        host.type("etMessage", "   ");
        // The empty message and the all-spaces message both toast, so the content is trimmed
        // before it is checked.
        host.click("tvSubmit");
        assertEquals(Arrays.asList("START FeedbackActivity", "TOAST Please enter your feedback",
                "TOAST Please enter your feedback"), host.drain());
        // The surrounding spaces are trimmed, so the logged content becomes "more colors".
        host.type("etMessage", " more colors ");
        host.type("etPhone", "a@b.c");
        host.click("tvSubmit");
        assertEquals(Arrays.asList("TOAST Thank you for your feedback", "FINISH FeedbackActivity result=0"),
                host.drain());
        // The track request arrives asynchronously, so the test waits for one with e=feedback
        // before reading it.
        host.await(() -> server.getRequests("/track").stream()
                .anyMatch(r -> "feedback".equals(r.queryParameters().get("e"))));
        for (RecordedRequest r : server.getRequests("/track")) {
            Map<String, String> q = r.queryParameters();
            if ("feedback".equals(q.get("e"))) {
                // ev joins labels and values with '|': content, the trimmed message, contact, then
                // the etPhone text.
                assertEquals("content|more colors|contact|a@b.c", q.get("ev"));
                assertEquals("FeedbackActivity", q.get("page"));
            }
        }
    }

    @Test
    public void languageChangeIsConfirmedStoredAndRelaunches() {
        openSettings();
        host.click("tvLanguageChange");
        assertTrue(shown("ivEn") && !shown("ivJP"));
        host.click("rlEn");
        // Tapping the language already in use (English) opens no confirmation dialog.
        assertFalse(host.screen().contains("[dialog]"));
        host.click("rlJP");
        host.click("tvDialogCancel");
        // Cancelling leaves the stored lang empty.
        assertEquals("", SPUtils.getInstance().getString("lang"));
        // Clears the entries from the cancelled attempt, so the next drain holds only the
        // relaunch.
        host.drain();
        host.click("rlJP");
        host.click("tvDialogConfirm");
        // Confirming stores ja-jp and restarts AppActivity with REBOOT and
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("ja-jp", SPUtils.getInstance().getString("lang"));
        assertEquals(Arrays.asList("START AppActivity Bundle[{REBOOT=reboot}]"), host.drain());
        Intent relaunch = host.foreground().getIntent();
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // the relaunched app's screens use the stored language
        host.call("setting", "");
        // The settings screen opened after the relaunch has Japanese as its first locale.
        assertEquals("ja", host.foreground().getResources().getConfiguration().getLocales().get(0).getLanguage());
        host.click("tvLanguageChange");
        assertTrue(shown("ivJP") && !shown("ivEn"));
    }
}
