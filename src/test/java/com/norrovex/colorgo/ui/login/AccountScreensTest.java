/*
 * Tests the account screens opened from settings for a signed-in user. setUp registers painter01
 * at the stub server, takes a valid token for it, reports that user to the game bridge and opens
 * the account manager. Tests then check server state, the UserSession user, the host's log, and
 * the game callback queue. That queue is the map from CocosCallbackManager and is cleared before
 * each test.
 */
package com.norrovex.colorgo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * U8 account manager, U9 nickname, U10 password, U11 log-off: opened from settings for a user the
 * game reported, answered by the stub server's account API.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private StubServer server;
    private GameHost host;
    private String token;
    /**
     * The callback map is fetched once; queued game callbacks are read from it by key, such as
     * refresh_user_info.
     */
    private final Map<String, String> queue = CocosCallbackManager.getInstance().getCallbacks();

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        server.addAccount("painter01", "secret1");
        token = server.issueToken("painter01");
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        queue.clear();
        host = new GameHost();
        host.start(null);
        host.call("refreshUserInfo", "{\"account\":\"painter01\",\"uuid\":\"100001\",\"visitor\":0,\"token\":\"" + token + "\"}");
        host.call("setting", "");
        host.click("tvAccount");
        assertEquals("START AccountManagerActivity", last(host.drain()));
    }

    private static String last(List<String> lines) {
        // Returns null for an empty list, so a failed check compares against null instead of
        // throwing.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    private String text(int id) {
        return host.foreground().getString(id);
    }

    @Test
    public void managerShowsUserAndANicknameChangeReachesServerSessionGameAndLabel() {
        String screen = host.screen();
        // The reported user has no nickname, so the default text shows; the uid row comes from
        // uuid.
        assertTrue(screen, screen.contains("tvNickname=" + text(R.string.account_name_default)));
        assertTrue(screen, screen.contains("tvUId=100001"));

        host.click("llNickname");
        assertTrue(host.foreground() instanceof ChangeNicknameActivity);
        // A name of only spaces toasts tip_nickname; " Bob " is trimmed to Bob before it is sent.
        host.type("etAccount", "  ");
        host.click("tvModify");
        assertEquals(text(R.string.tip_nickname), last(host.toasts()));
        host.type("etAccount", " Bob ");
        host.click("tvModify");

        assertEquals("Bob", server.getNickname("painter01"));
        assertEquals("Bob", UserSession.getInstance().getUser().nickname);
        // The queued refresh_user_info value holds the user as escaped JSON, which is why the
        // quotes are preceded by backslashes.
        assertTrue(queue.get("refresh_user_info"), queue.get("refresh_user_info").contains("\\\"nickname\\\":\\\"Bob\\\""));
        // The nickname screen finishes with RESULT_OK (-1), and the manager's label then shows the
        // new name.
        assertTrue(host.drain().contains("FINISH ChangeNicknameActivity result=-1"));
        assertTrue(host.screen(), host.screen().contains("tvNickname=Bob"));
    }

    @Test
    public void passwordChangeReachesServerOrToastsTheServersRefusal() {
        host.click("tvChangePwd");
        assertTrue(host.foreground() instanceof ChangePasswordActivity);
        // the signed-in account is filled in and locked
        assertTrue(host.screen(), host.screen().contains("etAccount=painter01"));
        assertFalse(host.foreground().findViewById(R.id.etAccount).isEnabled());
        host.type("etPassword", "secret2");
        host.type("etConfirmPwd", "secret3");
        // Mismatched passwords toast and send nothing.
        host.click("tvModify");
        assertEquals(text(R.string.tip_two_password), last(host.toasts()));
        assertTrue(server.getRequests("updateAccountPassword").isEmpty());

        host.type("etConfirmPwd", "secret2");
        // A token the server does not know makes it refuse: its message is toasted, the password
        // stays secret1 and the screen stays open.
        UserSession.getInstance().getUser().token = "expired";
        host.click("tvModify");
        assertEquals("Login expired, please log in again", last(host.toasts()));
        assertEquals("secret1", server.getPassword("painter01"));
        assertTrue(host.foreground() instanceof ChangePasswordActivity);

        // With the issued token restored the change succeeds, and the screen returns to the
        // account manager.
        UserSession.getInstance().getUser().token = token;
        host.click("tvModify");
        assertEquals("secret2", server.getPassword("painter01"));
        assertEquals(text(R.string.account_change_succeed), last(host.toasts()));
        assertTrue(host.foreground() instanceof AccountManagerActivity);
    }

    @Test
    public void logOffConfirmedEndsTheSessionTellsTheGameAndClosesTheAccountPages() {
        host.click("tvMoreClick");
        host.click("tvLoginOff");
        assertTrue(host.screen(), host.screen().contains("tvDialogContent=" + text(R.string.logoff_account_content)));
        // dismissing the dialog sends nothing
        host.back();
        assertTrue(server.getRequests("logout").isEmpty());
        assertTrue(host.foreground() instanceof LoginOffActivity);

        host.click("tvLoginOff");
        host.click("tvDialogConfirm");
        // Logout carries the session token. The log-off, account manager and settings screens then
        // close in that order, and the game gets loginOff.
        assertEquals(token, server.getRequests("logout").get(0).formFields().get("token"));
        assertEquals("[START LoginOffActivity, FINISH LoginOffActivity result=-1, FINISH AccountManagerActivity result=-1,"
                + " FINISH SettingActivity result=0, JS window.AppNative.loginOff();]", host.drain().toString());
        // Nothing is left queued for the game.
        assertTrue(queue.isEmpty());
    }
}
