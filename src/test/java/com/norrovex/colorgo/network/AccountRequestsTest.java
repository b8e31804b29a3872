/*
 * Checks the account requests' shared form fields and how each kind of failure ends as the newest
 * toast on the change nickname screen. setUp gives the shared stub server one account and reports
 * that user to the game with a token the server never issued. It then walks through settings,
 * account manager and nickname, and types a name. The test moves the Retrofit base URL with a
 * system property and clears RetrofitManager's static instance so the next request builds a client
 * on it. tearDown restores the stub server's properties when another server was used.
 */
package com.norrovex.colorgo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.ui.login.ChangeNicknameActivity;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * L1: the account requests' common form params and token, and how no network, server refusals,
 * HTTP, connection and parse failures reach the screen (on the change nickname page).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    private StubServer server;
    private GameHost host;
    private HttpServer other;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        server.addAccount("painter01", "secret1");
        CocosCallbackManager.getInstance().getCallbacks().clear();
        host = new GameHost();
        host.start(null);
        // The stub server never issued "stale", so once online it refuses the update.
        host.call("refreshUserInfo", "{\"account\":\"painter01\",\"uuid\":\"100001\",\"token\":\"stale\"}");
        host.call("setting", "");
        host.click("tvAccount");
        host.click("llNickname");
        host.type("etAccount", "Bob");
    }

    @After
    public void restoreBaseUrl() {
        if (other != null) {
            other.stop(0);
            server.installSystemProperties();
            // the next request builds the client again, on the stub server's base URL
            ReflectionHelpers.setStaticField(RetrofitManager.class, "instance", null);
        }
    }

    private String submit() {
        // Every failure keeps the nickname screen open and shows its message as the newest toast.
        host.click("tvModify");
        assertTrue(host.foreground() instanceof ChangeNicknameActivity);
        List<String> toasts = host.toasts();
        return toasts.get(toasts.size() - 1);
    }

    private void useBaseUrl(String url) {
        System.setProperty(StubServer.API_BASE_URL_PROPERTY, url);
        // Clearing the static instance makes the next request rebuild the client from the
        // property.
        ReflectionHelpers.setStaticField(RetrofitManager.class, "instance", null);
    }

    @Test
    public void requestsCarryCommonParamsAndTokenAndFailuresReachTheScreenAsTheirMessage() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A disconnected network stops the request before it is sent: the no-network text shows
        // and the server records nothing.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(host.foreground().getString(R.string.error_no_network), submit());
        assertTrue(server.getRequests("updateNickname").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the server's refusal (a token it does not know) comes as its message
        assertEquals("Login expired, please log in again", submit());
        // The first recorded request is the refused one; its form carries the nickname, the token
        // and the common fields.
        Map<String, String> form = server.getRequests("updateNickname").get(0).formFields();
        assertEquals("Bob", form.get("nickname"));
        assertEquals("stale", form.get("token"));
        assertEquals("gnandroid", form.get("platform"));
        assertEquals("android", form.get("sys"));
        assertEquals("6", form.get("apiversion"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), form.get("phone_sdk"));
        assertEquals(Build.MODEL, form.get("phone_model"));
        for (String name : new String[]{"lang", "apk_channel", "appversion", "phone_sys", "phone_manufacturer",
                "phone_product", "phone_hardware"}) {
            assertTrue(name, form.containsKey(name));
        }
        // 14 fields: nickname, token and the five checked values, plus the seven names checked
        // only for presence.
        assertEquals(14, form.size());

        // another server: an HTTP error, an answer of the wrong shape, then no server at all
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            // Paths under /broken/ answer 500 with a plain body; all other paths answer 200 with a
            // JSON array instead of the object the client expects.
            boolean broken = exchange.getRequestURI().getPath().startsWith("/broken/");
            byte[] body = (broken ? "oops" : "[\"not\",\"an\",\"answer\"]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(broken ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        String base = "http://127.0.0.1:" + other.getAddress().getPort();
        String serverUnknown = host.foreground().getString(R.string.error_server_unknown);
        useBaseUrl(base + "/broken/");
        // An HTTP 500 shows error_server_unknown.
        assertEquals(serverUnknown, submit());
        useBaseUrl(base + "/shape/");
        // A body that cannot be parsed as an answer shows loading_error_net.
        assertEquals(host.foreground().getString(R.string.loading_error_net), submit());
        other.stop(0);
        // With the server stopped the connection fails, and this also shows error_server_unknown.
        assertEquals(serverUnknown, submit());
        // None of the failures queued a callback for the game.
        assertTrue(CocosCallbackManager.getInstance().getCallbacks().isEmpty());
    }
}
