/*
 * Gives game-screen tests a common start: before each test the shared stub server is reset,
 * recorded analytics events are cleared, and a new GameHost boots AppActivity, which is kept in
 * activity. awaitMain polls a condition while idling the main looper. awaitLog waits through the
 * host for a matching track request, which findLog picks out of the server's recorded requests.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.RecordedRequest;
import com.norrovex.stub.StubServer;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of tests through the running game screen: stub server, AppActivity booted by GameHost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHostTest {

    protected StubServer server;
    protected GameHost host;
    protected AppActivity activity;

    @Before
    public void startGame() throws IOException {
        // The server is shared by all tests, so it is reset before the host starts; otherwise an
        // earlier test's requests would still be recorded.
        server = StubServer.shared();
        server.reset();
        FirebaseAnalytics.clearLoggedEvents();
        host = new GameHost();
        activity = host.start(null);
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; if the condition never held, the final
        // assert fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the work posted to the main thread since the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void assertJs(String... expected) {
        for (String js : expected) {
            assertTrue(js + " not in " + host.js(), host.js().contains(js));
        }
    }

    /**
     * The query of the ad log (SLS track request) with event e for ad id posId, once it has
     * arrived.
     */
    protected Map<String, String> awaitLog(String e, String posId) {
        // The search runs again after the wait, because await only reports that some match exists.
        host.await(() -> findLog(server, e, posId) != null);
        return findLog(server, e, posId);
    }

    public static Map<String, String> findLog(StubServer server, String e, String posId) {
        for (RecordedRequest request : server.getRequests("/track")) {
            Map<String, String> query = request.queryParameters();
            // Both e and pos_id must match; the first match in recorded order is returned, or null
            // if there is none.
            if (e.equals(query.get("e")) && posId.equals(query.get("pos_id"))) {
                return query;
            }
        }
        return null;
    }
}
