/*
 * Drives the bridge calls that pass the game's data to the native side and checks where that data
 * ends up: stubbed analytics, the shared stub HTTP server, the user session, AppsFlyer properties
 * and the JavaScript sent back to the game. Each test starts from a reset server, cleared JS and
 * analytics logs, and a freshly started game screen. Calls go in through host.call, and results
 * are read from recorded events, server requests or host.js(). Malformed and empty JSON arguments
 * are mixed in to check that they are caught without changing state or answering the game.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerProperties;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.manager.SlsLogger;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.RecordedRequest;
import com.norrovex.stub.StubServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge calls that hand the game's data to the native side (B18-B20, B22-B24, B26, B27).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDataTest {

    /**
     * Obtained from shared() and reset before every test, so requests recorded by earlier tests
     * are never counted here.
     */
    private StubServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        FirebaseAnalytics.clearLoggedEvents();
        host = new GameHost();
        // start(null) launches the game screen, and drain() discards what that launch produced, so
        // each test sees only the output of its own calls.
        host.start(null);
        host.drain();
        // Cleared a second time after the game screen starts, so events logged during start-up
        // never show up in events().
        FirebaseAnalytics.clearLoggedEvents();
    }

    /** Analytics events as "name param=value,..." (only the named params). */
    private static List<String> events(String... params) {
        // Keeps logging order and appends the requested params in the order they are passed,
        // skipping absent ones. For example, with events("cid","ev","p","level_name"), an event
        // "complete" carrying cid=c1, ev=mid-42 and ver=2.0 becomes "complete cid=c1 ev=mid-42":
        // ver is not asked for and p is not there.
        List<String> out = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getLoggedEvents()) {
            StringBuilder sb = new StringBuilder(event.name);
            for (String p : params) {
                // The null check on params lets an event without a Bundle come out as its bare
                // name.
                if (event.params != null && event.params.getString(p) != null) {
                    sb.append(' ').append(p).append('=').append(event.params.getString(p));
                }
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void sendFirebaseLogLogsEventAndLevels() {
        host.call("sendFirebaseLog", "{\"e\":\"complete\",\"ev\":\"mid-42\",\"cid\":\"c1\",\"v\":\"2.0\",\"p\":\"\"}");
        // The first event's Bundle is read directly to check fields that events() does not print:
        // v arrives renamed as ver, and the empty p is left out entirely.
        Bundle complete = FirebaseAnalytics.getLoggedEvents().get(0).params;
        assertEquals("2.0", complete.getString("ver"));
        assertFalse(complete.containsKey("p"));
        host.call("sendFirebaseLog", "{\"e\":\"startEdit\",\"ev\":\"7\"}");
        host.call("sendFirebaseLog", "{\"e\":\"goback\",\"ev\":\"7\"}");
        host.call("sendFirebaseLog", "{\"e\":\"share\",\"ev\":\"x\",\"p\":\"home\"}");
        // a "complete" without the "mid-" level: the event is logged, the level part is caught
        host.call("sendFirebaseLog", "{\"e\":\"complete\",\"ev\":\"7\"}");
        // The malformed and the empty argument log nothing, so the expected list has no entries
        // for them.
        host.call("sendFirebaseLog", "{bad");
        host.call("sendFirebaseLog", "");
        // Each level-bearing event is followed by its own level event. complete gives level_end
        // with the number after "mid-". startEdit gives level_start and goback gives level_end,
        // both with ev as it is. share gives none.
        assertEquals(List.of("complete cid=c1 ev=mid-42", "level_end level_name=42",
                "startEdit ev=7", "level_start level_name=7", "goback ev=7", "level_end level_name=7",
                "share ev=x p=home", "complete ev=7"), events("cid", "ev", "p", "level_name"));
        // None of these calls answers the game.
        assertTrue(host.js().isEmpty());
    }

    /**
     * Polls until the stub server holds a /track request whose "e" query parameter equals the
     * event, then returns the first such request. Requests for other events are ignored.
     */
    private RecordedRequest awaitTrack(String event) {
        host.await(() -> server.getRequests("/track").stream().anyMatch(r -> event.equals(r.queryParameters().get("e"))));
        return server.getRequests("/track").stream().filter(r -> event.equals(r.queryParameters().get("e"))).findFirst().get();
    }

    @Test
    public void cidAndUserInfoReachAdLog() {
        // setAppLogCid stores the cid on App, and later logger requests carry it.
        host.call("setAppLogCid", "cid77");
        assertEquals("cid77", App.CID);
        SlsLogger.getInstance().logEvent("t6b_cid", "1", "test");
        assertEquals("cid77", awaitTrack("t6b_cid").queryParameters().get("cid"));

        // After refreshUserInfo, the session user's cid c9 replaces cid77 in later track requests,
        // next to its uuid as uid and its fu.
        assertEquals(true, host.call("refreshUserInfo", "{\"uuid\":\"u-t6b\",\"cid\":\"c9\",\"fu\":\"f9\",\"token\":\"tk9\"}"));
        assertEquals("tk9", UserSession.getInstance().getUser().token);
        assertEquals("u-t6b", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        SlsLogger.getInstance().logEvent("t6b_user", "1", "test");
        Map<String, String> query = awaitTrack("t6b_user").queryParameters();
        assertEquals(List.of("u-t6b", "f9", "c9"), List.of(query.get("uid"), query.get("fu"), query.get("cid")));

        // a bad user is caught and leaves the session as it was
        assertEquals(true, host.call("refreshUserInfo", "{bad"));
        assertEquals("tk9", UserSession.getInstance().getUser().token);
        assertTrue(host.js().isEmpty());
    }

    @Test
    public void appsFlyerResultsReachGame() {
        // The listener is a private field of the App instance, so reflection is used to feed it
        // results the way the SDK would.
        AppsFlyerConversionListener sdk = ReflectionHelpers.getField(App.getInstance(), "appsFlyerConversionListener");
        Map<String, Object> conversion = new LinkedHashMap<>();
        conversion.put("af_status", "Non-organic");
        // is_first_launch is a Boolean and is absent from the expected URL, which holds only
        // af_status and media_source, in LinkedHashMap insertion order.
        conversion.put("is_first_launch", true);
        conversion.put("media_source", "fb");
        // results that arrived before the game asked are replayed to it
        sdk.onConversionDataSuccess(conversion);
        // settle() lets posted work run. Because the game has not registered a listener yet,
        // nothing is sent.
        host.settle();
        assertTrue(host.js().isEmpty());
        // Registering replays the stored success result first. The three results delivered
        // afterwards then follow in call order.
        host.call("setAppsFlyerListener", "");
        sdk.onAttributionFailure("no link");
        sdk.onAppOpenAttribution(Collections.singletonMap("deep_link_value", "p1"));
        sdk.onConversionDataFail("timeout");
        host.settle();
        List<String> results = new ArrayList<>();
        for (String js : host.js()) {
            assertTrue(js, js.startsWith("window.AppNative.onAppsFlyerCallback(") && js.endsWith(")"));
            // The text between the first '(' and the final ')' is the JSON argument: one key
            // naming the callback, with its string value.
            JsonObject data = JsonParser.parseString(js.substring(js.indexOf('(') + 1, js.length() - 1)).getAsJsonObject();
            String key = data.keySet().iterator().next();
            results.add(key + " " + data.get(key).getAsString());
        }
        assertEquals(List.of("onConversionDataSuccess colorme://main?af_status=Non-organic&media_source=fb",
                "onAttributionFailure no link", "onAppOpenAttribution colorme://main?deep_link_value=p1",
                "onConversionDataFail timeout"), results);
    }

    /** The game's argument: the local file, the upload token (as a JSON string) and the object name. */
    private static String ossArgument(File file, String endpoint, String name) {
        JsonObject sts = new JsonObject();
        sts.addProperty("AccessKeyId", "key");
        sts.addProperty("AccessKeySecret", "secret");
        sts.addProperty("SecurityToken", "sts");
        JsonObject token = new JsonObject();
        token.addProperty("bucket", "paint");
        token.addProperty("endpoint", endpoint);
        token.addProperty("domain", endpoint);
        token.add("aliyun", sts);
        JsonObject data = new JsonObject();
        data.addProperty("path", file.getAbsolutePath());
        data.addProperty("tokenData", token.toString());
        data.addProperty("urlName", name);
        return data.toString();
    }

    @Test
    public void uploadOSSUploadsAndAnswersUrl() throws Exception {
        File file = File.createTempFile("t6b", ".png");
        Files.write(file.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        // a bucket under its own domain, reached through the proxy (stub server)
        host.call("uploadOSS", ossArgument(file, "http://oss.colorgo.example", "works/a.png"));
        // The upload answers asynchronously, so await polls until the callback appears.
        host.await(() -> !host.js().isEmpty());
        String url = "http://oss.colorgo.example/works/a.png";
        assertEquals(List.of("window.AppNative.uploadOSSCallback('" + url + "');"), host.js());
        // The stub server keeps the uploaded bytes under the full object URL.
        assertEquals("picture", new String(server.getFile(url), StandardCharsets.UTF_8));

        // a missing local file fails
        host.js().clear();
        host.call("uploadOSS", ossArgument(new File(file.getParent(), "t6b-missing.png"), "http://oss.colorgo.example", "works/b.png"));
        host.await(() -> !host.js().isEmpty());
        // A failed upload answers with an empty URL.
        assertEquals(List.of("window.AppNative.uploadOSSCallback('');"), host.js());
    }

    @Test
    public void pageEventPointerAndPlainCalls() {
        host.call("sendSHAREitPageEvent", "gallery");
        // sendSHAREitPageEvent becomes a screen_view event carrying the page name as screen_name.
        assertEquals(List.of("screen_view screen_name=gallery"), events("screen_name"));

        host.call("supportPointerEvent", "{\"isDouble\":true}");
        assertTrue(Cocos2dxGLSurfaceView.isDouble);
        // Malformed JSON leaves the flag unchanged. The sequence ends on false, so the static flag
        // is off once the test finishes.
        host.call("supportPointerEvent", "{bad");
        assertTrue(Cocos2dxGLSurfaceView.isDouble);
        host.call("supportPointerEvent", "{\"isDouble\":false}");
        assertFalse(Cocos2dxGLSurfaceView.isDouble);

        // These calls return true even for malformed arguments, while uploadXiaoMiData returns
        // null.
        assertEquals(true, host.call("share", "{\"title\":\"t\"}"));
        assertEquals(true, host.call("share", "{bad"));
        assertEquals(true, host.call("systemNotify", ""));
        assertEquals(true, host.call("setGameOptions", "{\"music\":1}"));
        assertEquals(true, host.call("adConfig", "{}"));
        assertNull(host.call("uploadXiaoMiData", "{}"));
        // None of these calls produces a prompt, toast, screen start or JS, and the game screen
        // stays in front.
        assertEquals(List.of(), host.drain());
        assertEquals("AppActivity", host.foreground().getClass().getSimpleName());
    }
}
