/*
 * Drives the ad log helper through HelperManager against the shared StubServer. It covers
 * starryLog tracking requests, submitTask attribution requests, persisted user info and
 * TaskDispatcher ordering. setUp resets the server and registers a log listener that writes each
 * callback into hooks; its interceptSend answer follows the intercept field. Requests run on
 * TaskDispatcher. Tests wait with awaitMain on a condition or with drainRequests, then find the
 * recorded request by one of its query parameters.
 */
package com.norrovex.ad.helper;

import static com.norrovex.colorgo.GameHostTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.ad.helper.debug.DebugLogManager;
import com.norrovex.ad.helper.log.DebugLogEntry;
import com.norrovex.ad.helper.net.TaskDispatcher;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.OnSendLogListener;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.stub.RecordedRequest;
import com.norrovex.stub.StubServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ad log (L2) as App configured it: SLS tracking (through the proxy to the stub server), the
 * attribution submit, and the dispatcher they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLogTest {

    private StubServer server;
    /**
     * Wrapped in a synchronized list so listener callbacks and test asserts can add and read it
     * without corrupting it.
     */
    private final List<String> hooks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Returned by interceptSend; a test sets it true around a single starryLog call to have that
     * one log intercepted.
     */
    private boolean intercept;

    @Before
    public void setUp() throws IOException {
        server = StubServer.shared();
        // Clears requests recorded by earlier tests, so the lookups in request only see this
        // test's traffic.
        server.reset();
        // A no-op Firebase listener, so any Firebase-side reporting the helper does goes nowhere.
        HelperManager.getInstance().registerFirebaseListener((name, params) -> { });
        HelperManager.getInstance().registerAliLogListener(new OnSendLogListener() {
            @Override
            public boolean interceptSend() {
                return intercept;
            }

            @Override
            public void onErrorListener(int errorCode, String error) {
                hooks.add("error " + errorCode);
            }

            @Override
            public Map<String, String> asyncAllParams() {
                // Extra parameters merged into every tracked log. The first test expects both keys
                // in the query, with wxscene taking this value.
                return map("extra", "x", "wxscene", "override");
            }

            @Override
            public void onSuccessListener(String url, Map<String, String> params) {
                // Records the target URL and the event name from the e parameter, so one string
                // shows where and what was sent.
                hooks.add("success " + url + " " + params.get("e"));
            }

            @Override
            public void interceptAfter(String url, Map<String, String> params) {
                // Receives the params as they would have been sent; the expected x shows that
                // extra was already merged in.
                hooks.add("intercepted " + params.get("e") + " " + params.get("extra"));
            }
        });
    }

    /**
     * Pairs alternating arguments as key then value; no arguments give an empty map, and an odd
     * count throws on the last index.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Waits until the requests queued so far have run (the dispatcher runs them in order) and
     * their callbacks have reached the main thread.
     */
    private static void drainRequests() throws InterruptedException {
        // The dispatcher runs tasks in queue order, so this marker only counts down after every
        // request queued before it has run.
        CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.getInstance().enqueue(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Callbacks are posted to the main looper, so it is idled afterwards to deliver the hooks
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the query of the first request at the path suffix whose key parameter equals value,
     * or null when none matches. Tests use the null to prove nothing was sent.
     */
    private Map<String, String> request(String pathSuffix, String key, String value) {
        for (RecordedRequest request : server.getRequests(pathSuffix)) {
            // value.equals is called on the expected value, so requests lacking the key are
            // skipped rather than throwing.
            if (value.equals(request.queryParameters().get(key))) {
                return request.queryParameters();
            }
        }
        return null;
    }

    @Test
    public void starryLogSendsBuiltParamsToSlsTrackAndRunsListenerHooks() throws Exception {
        // cv is one of these remote configs, and the tracked query carries its value 7.
        HelperManager.getInstance().addFirebaseRemoteConfigs(map("cv", "7", "test_cv", "9"));
        // The caller passes gameid mine, but the query asserted below carries colorgo, so the
        // configured game id replaces the caller's.
        HelperManager.getInstance().starryLog("showadsuc", "admob", map("pos_id", "p1", "gameid", "mine"));
        awaitMain(() -> !hooks.isEmpty());
        assertEquals(Collections.singletonList("success colorgo-ad.log.aliyun.example/logstores/ad-event/track showadsuc"), hooks);
        RecordedRequest sent = server.getRequests("/track").get(0);
        // proxyForm means the request reached the stub server as a proxy request, so the original
        // log host and path are kept and checked next.
        assertTrue(sent.proxyForm);
        assertEquals("colorgo-ad.log.aliyun.example", sent.host);
        assertEquals("/logstores/ad-event/track", sent.path);
        Map<String, String> query = sent.queryParameters();
        assertEquals("showadsuc", query.get("e"));
        assertEquals("admob", query.get("ev"));
        assertEquals("p1", query.get("pos_id"));
        assertEquals("colorgo", query.get("gameid"));
        assertEquals("0.6.0", query.get("APIVersion"));
        assertEquals("1.0.0", query.get("v"));
        // Alongside these fixed values, extra and wxscene come from asyncAllParams and cv from the
        // remote configs set above.
        assertEquals("0", query.get("ct"));
        assertEquals("x", query.get("extra"));
        assertEquals("override", query.get("wxscene"));
        assertEquals("7", query.get("cv"));
        hooks.clear();

        // Reset straight after the call, so the test relies on interceptSend being consulted
        // before starryLog returns.
        intercept = true;
        HelperManager.getInstance().starryLog("intercepted_e", "admob", map());
        intercept = false;
        // an unreachable log host
        int closedPort;
        // Binding port 0 takes a free port; closing the socket leaves a port where connections are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pointing the proxy at that closed port makes the failed_e request fail, which yields the
        // error -1 hook.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            HelperManager.getInstance().starryLog("failed_e", "admob", map());
            drainRequests();
        } finally {
            // Restores the proxy properties pointing at the stub server; it sits in finally so
            // later tests never inherit the dead port.
            server.installSystemProperties();
        }
        // Neither call produced a success hook: the intercepted one stops after interceptAfter,
        // and the failed one only reports the error.
        assertEquals(Arrays.asList("intercepted intercepted_e x", "error -1"), hooks);
        assertNull(request("/track", "e", "intercepted_e"));
    }

    @Test
    public void paidEventsAddUpToTotalValueFromReattribution() throws Exception {
        // With re_attr set, each paid show carries total_value as the running sum of ad values.
        // Example: 1000, then 1000 + 500 = 1500.
        HelperManager.getInstance().appendUserInfo(map("re_attr", "1"));
        HelperManager.getInstance().printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, "admob-Google").setPosId("paid1").setAdValue(1000));
        HelperManager.getInstance().printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, "admob-Google").setPosId("paid2").setAdValue(500));
        drainRequests();
        Map<String, String> query = request("/track", "pos_id", "paid1");
        assertEquals("showadsuc", query.get("e"));
        assertEquals("admob-Google", query.get("ev"));
        assertEquals("1000", query.get("total_value"));
        assertEquals("1500", request("/track", "pos_id", "paid2").get("total_value"));
    }

    @Test
    public void userInfoSavedBeforeRestartIsKeptWhenMoreIsAppended() {
        HelperManager.getInstance().appendUserInfo(map("uid", "u1"));
        // the next launch
        ReflectionHelpers.setStaticField(AdInfoManager.class, "instance", null);
        AdInfoManager.getInstance().init(RuntimeEnvironment.getApplication(), new HashMap<>());
        HelperManager.getInstance().appendUserInfo(map("at", "5"));
        // The user info is stored as a JSON string map under log_user_info. Both keys present
        // shows the append after restart merged with the saved map instead of replacing it.
        HashMap<String, String> saved = new Gson().fromJson(ADSPUtils.getInstance(RuntimeEnvironment.getApplication())
                .getString("log_user_info", ""), new TypeToken<HashMap<String, String>>() {}.getType());
        assertEquals("u1", saved.get("uid"));
        assertEquals("5", saved.get("at"));
    }

    @Test
    public void disabledConfigSendsNothing() throws Exception {
        // Re-initialises the helper with both sending switches off, so neither the SLS log nor the
        // attribution submit may reach the server.
        HelperManager.getInstance().init(RuntimeEnvironment.getApplication(), new ADSDKBuilder.HelperBuilder()
                .setLogHelper(new ADHelper())
                .addLogConfig("enable_ali_log", "0")
                .addLogConfig("enable_submit_task", "0"));
        HelperManager.getInstance().starryLog("disabled_e", "admob", map());
        HelperManager.getInstance().submitTask(map("event", "disabled_e"));
        drainRequests();
        assertNull(request("/track", "e", "disabled_e"));
        assertNull(request("/submitTask", "event", "disabled_e"));
        // Nothing was sent, so no success or error hooks ran either.
        assertTrue(hooks.isEmpty());
    }

    @Test
    public void submitTaskDropsExcludedKeysAndRecordsResultsInDebugMode() throws Exception {
        // Debug mode makes submitTask results get recorded in DebugLogManager.
        InitializeManager.getInstance().getSDKBuilder().setDebug(true);
        HelperManager.getInstance().submitTask(map("event", "install", "af_status", "Organic", "uid", "u1", "re_attr", "1", "cv", "3"));
        // Waits until the install result sits at index 0 of the debug logs; the request itself is
        // then read back from the server.
        awaitMain(() -> !DebugLogManager.getInstance().getLogs().isEmpty()
                && "install".equals(DebugLogManager.getInstance().getLogs().get(0).event));
        Map<String, String> query = request("/submitTask", "event", "install");
        assertEquals("Organic", query.get("af_status"));
        assertEquals("android", query.get("os"));
        assertEquals("google_play", query.get("channel"));
        // Some excluded keys were passed in (uid, re_attr, cv); others were never passed (gameid,
        // ali_log_host, enable_*). All must be absent, so the task neither forwards the first nor
        // adds the second.
        for (String excluded : new String[]{"uid", "re_attr", "cv", "gameid", "ali_log_host", "enable_ali_log", "enable_submit_task"}) {
            assertFalse(excluded, query.containsKey(excluded));
        }
        DebugLogEntry entry = DebugLogManager.getInstance().getLogs().get(0);
        assertTrue(entry.success);
        // The recorded code is the one the stub server's attribution response carried back.
        assertEquals(1, entry.code);
        // The entry keeps the full GET URL: the attribution URL, a question mark, then the query
        // with the event.
        assertTrue(entry.url, entry.url.startsWith(server.getAttributionUrl() + "?") && entry.url.contains("event=install"));

        // outside debug mode the result is not recorded
        InitializeManager.getInstance().getSDKBuilder().setDebug(false);
        HelperManager.getInstance().submitTask(map("event", "quiet"));
        drainRequests();
        assertEquals("quiet", request("/submitTask", "event", "quiet").get("event"));
        // The quiet task was sent, as checked above, but index 0 still holds install, so nothing
        // was recorded for it.
        assertEquals("install", DebugLogManager.getInstance().getLogs().get(0).event);
    }

    @Test
    public void dispatcherRunsQueuedTasksInOrder() throws InterruptedException {
        // Synchronized so that each task's add is seen by the test thread once the latch opens.
        List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            // A per-iteration copy, since the lambda can only capture an effectively final
            // variable.
            int n = i;
            TaskDispatcher.getInstance().enqueue(() -> {
                ran.add(n);
                done.countDown();
            });
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The list order matches the enqueue order, showing the dispatcher ran the tasks in the
        // order they were queued.
        assertEquals(Arrays.asList(1, 2, 3), ran);
    }
}
