/*
 * Tests the login, account login and register screens through GameHost against the stub server's
 * account API. setUp resets the shared server, the bridge's evaluated script and the callback
 * queue, clears the user and AD_CLOSE, and boots the game. An unticked agreement box brings up a
 * dialog; on the login screen, confirming it ticks the box without opening anything. A successful
 * login or register closes the login screens, and the result reaches the game as a callback
 * script. A failure shows the server's message as a toast and leaves the queue empty.
 */
package com.norrovex.colorgo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.SPConstant;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.colorgo.util.SystemUtils;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * U5 login, U6 account login, U7 register: opened as the app opens them, answered by the stub
 * server's account API through the real Retrofit client.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private StubServer server;
    private GameHost host;
    private final Map<String, String> queue = CocosCallbackManager.getInstance().getCallbacks();

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        queue.clear();
        UserSession.getInstance().setUser(null);
        SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, false);
        host = new GameHost();
        host.start(null);
        host.drain();
    }

    private String toast() {
        List<String> toasts = host.toasts();
        // Returns the newest toast, or null when none was shown.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    private String text(int id) {
        return host.foreground().getString(id);
    }

    @Test
    public void gameLoginAsksAgreementThenAccountLoginValidatesAndTellsTheGame() {
        server.addAccount("painter01", "secret1");
        // Gives the shadow telephony manager a device id, so the first login has one to send.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        host.call("loginNative", "");
        // The game's loginNative call opens LoginActivity.
        assertEquals("[START LoginActivity]", host.drain().toString());

        // agreement unchecked: a dialog, nothing opened; its confirm ticks the box
        host.click("tvAccount");
        assertTrue(host.screen(), host.screen().contains("tvDialogContent=" + text(R.string.dialog_check_agreement)));
        host.click("tvDialogConfirm");
        assertTrue(((CheckBox) host.foreground().findViewById(R.id.cbAgreement)).isChecked());
        assertEquals("[]", host.drain().toString());
        host.click("tvAccount");
        assertEquals("[START LoginAccountActivity Bundle[{isChangeAccount=false}]]", host.drain().toString());

        // Checks run before any request: an empty account, a five-character account and a
        // five-character password each toast, and the server records no login.
        host.click("tvLogin");
        assertEquals(text(R.string.tip_account), toast());
        host.type("etAccount", "paint");
        host.click("tvLogin");
        assertEquals(text(R.string.tip_account_lenth), toast());
        // The account is typed with spaces, but the form later holds painter01, so it is trimmed.
        host.type("etAccount", " painter01 ");
        host.type("etPassword", "12345");
        host.click("tvLogin");
        assertEquals(text(R.string.tip_password), toast());
        assertTrue(server.getRequests("colorApp/color/login").isEmpty());

        // the server's refusal reaches the user as its message
        host.type("etPassword", "secret2");
        host.click("tvLogin");
        // A wrong password gets the server's refusal message; the screen stays open and nothing is
        // queued for the game.
        assertEquals("Wrong password", toast());
        assertTrue(host.foreground() instanceof LoginAccountActivity);
        assertTrue(queue.isEmpty());

        host.type("etPassword", "secret1");
        host.click("tvLogin");
        List<String> out = host.drain();
        assertTrue(out.toString(), out.contains("FINISH LoginAccountActivity result=-1"));
        assertTrue(out.toString(), out.contains("FINISH LoginActivity result=-1"));
        // a first login carries the device id (the server joins the device's data to the account)
        Map<String, String> form = server.getRequests("colorApp/color/login").get(1).formFields();
        assertEquals("painter01", form.get("account"));
        assertEquals("1", form.get("login_type"));
        // The device id is sent as its MD5 from encryptMD5Str, not as typed.
        assertEquals(SystemUtils.encryptMD5Str("356938035643809"), form.get("imei"));
        // the game screen regains focus: the queued user reaches the game
        String js = host.js().get(host.js().size() - 1);
        assertTrue(js, js.startsWith("window.AppNative.loginNativeCallback(true,'{"));
        assertTrue(js, js.contains("\"account\":\"painter01\"") && js.contains("\"code\":1"));
        assertTrue(queue.isEmpty());
    }

    @Test
    public void changeAccountFromSettingsRegistersWithoutDeviceIdAndClosesSettings() {
        server.addAccount("takenname", "secret1");
        host.call("setting", "");
        host.click("tvChange");
        assertEquals("[START SettingActivity, START LoginActivity Bundle[{isChangeAccount=true}]]",
                host.drain().toString());
        ((CheckBox) host.foreground().findViewById(R.id.cbAgreement)).setChecked(true);
        host.click("tvRegister");
        assertEquals("[START RegisterActivity Bundle[{isChangeAccount=true}]]", host.drain().toString());

        host.type("etAccount", "newpainter");
        host.type("etPassword", "secret9");
        host.type("etConfirmPwd", "secret8");
        host.click("tvRegister");
        // The password match is checked first and toasts tip_two_password.
        assertEquals(text(R.string.tip_two_password), toast());
        host.type("etConfirmPwd", "secret9");
        // register has its own agreement box
        host.click("tvRegister");
        assertTrue(host.screen(), host.screen().contains("tvDialogContent=" + text(R.string.dialog_check_agreement)));
        host.click("tvDialogConfirm");
        // Confirming the register dialog sends no register request.
        assertTrue(server.getRequests("accountRegister").isEmpty());

        host.type("etAccount", "takenname");
        host.click("tvRegister");
        // A taken name gets the server's message, and nothing is queued.
        assertEquals("Account already registered", toast());
        assertTrue(queue.isEmpty());

        host.type("etAccount", "newpainter");
        host.click("tvRegister");
        assertEquals("secret9", server.getPassword("newpainter"));
        // Index 1 is the second register request; the change-account path from settings sends no
        // imei.
        assertFalse(server.getRequests("accountRegister").get(1).formFields().containsKey("imei"));
        // Only the first five entries are compared, so anything logged after them is not checked.
        assertEquals("[TOAST " + text(R.string.tip_two_password) + ", TOAST Account already registered, FINISH RegisterActivity"
                + " result=-1, FINISH LoginActivity result=-1, FINISH SettingActivity result=0]", host.drain().subList(0, 5).toString());
        String js = host.js().get(host.js().size() - 1);
        // A change of account reaches the game as changeUserNativeCallback, not
        // loginNativeCallback.
        assertTrue(js, js.startsWith("window.AppNative.changeUserNativeCallback('{")
                && js.contains("\"account\":\"newpainter\""));
        assertTrue(queue.isEmpty());
    }
}
