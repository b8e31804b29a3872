/*
 * Drives the bridge calls the game makes on its running screen and checks what reaches the user
 * and the game: permission prompts, toasts, started screens, clipboard content, copied or
 * downloaded files, update dialog views and JavaScript answers. setUp resets the shared stub
 * server, the evaluated JS and the session user, then starts the game screen and keeps its
 * AppActivity for view and field lookups. tearDown puts back the static flags and channel the
 * tests change. Outputs are read either as drained strings tagged PERMISSION, JS, TOAST or START,
 * or through host.js() and host.toasts(). Asynchronous work is awaited by polling.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.DeviceDetailInfo;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.ui.login.LoginActivity;
import com.norrovex.colorgo.ui.web.WebActivity;
import com.norrovex.colorgo.util.FileUtil;
import com.norrovex.colorgo.util.SystemUtils;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Bridge calls B3-B13 made by the game on the running game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private StubServer server;
    private GameHost host;
    /**
     * The game screen started in setUp; views and private fields are read from it.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        // Tests start with no user, so the screen-ad checks see a non-VIP until one is set.
        UserSession.getInstance().setUser(null);
        host = new GameHost();
        activity = host.start(null);
        host.drain();
    }

    @After
    public void tearDown() {
        // finishGame sets gameFinished, and the tests here set the other fields. Restoring them
        // returns later tests to the defaults: no OAID support, no device detail, the google_play
        // channel and no user.
        ReflectionHelpers.setStaticField(AppNative.class, "gameFinished", false);
        ReflectionHelpers.setStaticField(App.class, "supportOAID", false);
        ReflectionHelpers.setStaticField(App.class, "deviceDetailInfo", null);
        App.CHANNEL = "google_play";
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void imageComeBackAsksPhoneStateThenSendsImei() {
        // The shadow TelephonyManager supplies the device id that the bridge reads.
        shadowOf((TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Even with the permission denied, a setIMEI answer follows the prompt.
        host.allowPermissions(false);
        assertEquals(true, host.call("onImageComeBack", ""));
        List<String> out = host.drain();
        assertEquals("PERMISSION denied [android.permission.READ_PHONE_STATE]", out.get(0));
        assertTrue(out.get(1).startsWith("JS window.AppNative.setIMEI('{"));

        host.allowPermissions(true);
        // OAID support and detail are set directly on App so they appear inside the answer.
        ReflectionHelpers.setStaticField(App.class, "supportOAID", true);
        ReflectionHelpers.setStaticField(App.class, "deviceDetailInfo", new DeviceDetailInfo("o1", "v1", "a1", true));
        host.call("onImageComeBack", "");
        out = host.drain();
        assertEquals("PERMISSION granted [android.permission.READ_PHONE_STATE]", out.get(0));
        String js = out.get(1);
        assertTrue(js, js.startsWith("JS window.AppNative.setIMEI('") && js.endsWith("');"));
        // 29 is the length of the prefix "JS window.AppNative.setIMEI('" (3 + 7 + 10 + 8 + 1), and
        // the last 3 characters are "');", so what remains is the JSON argument.
        JsonObject imei = JsonParser.parseString(js.substring(29, js.length() - 3)).getAsJsonObject();
        // The imei field carries the MD5 of the device id rather than the id itself, and mac is
        // present but empty.
        assertEquals(SystemUtils.encryptMD5Str("860000000000001"), imei.get("imei").getAsString());
        assertEquals("", imei.get("mac").getAsString());
        JsonObject detail = imei.getAsJsonObject("deviceDetailInfo");
        assertEquals("o1", detail.get("oaid").getAsString());
        assertTrue(detail.get("isSupportOAID").getAsBoolean());
        // Answering onImageComeBack leaves the agreement preference unset.
        assertFalse(com.norrovex.colorgo.util.SPUtils.getInstance().getBoolean("agreement"));
    }

    @Test
    public void toastShowsKnownKeysAsTheirStrings() {
        // The three known keys are replaced by their string resources, any other text is shown
        // unchanged, and toasts keep call order.
        host.call("toast", "ANIM_PLAY_SAVE");
        host.call("toast", "ANIM_PLAY_SHARE");
        host.call("toast", "NETWORK_ERR");
        host.call("toast", "any text");
        assertEquals(Arrays.asList(activity.getString(R.string.cocos_anim_play_save),
                activity.getString(R.string.cocos_anim_play_share),
                activity.getString(R.string.cocos_network_error), "any text"), host.toasts());
    }

    @Test
    public void backGoesToGameUntilFinishGame() {
        // Both the game's onBackPress call and the device back key answer the game with
        // onBackPress instead of closing the screen.
        assertEquals(true, host.call("onBackPress", ""));
        host.back();
        assertEquals(Arrays.asList("window.AppNative.onBackPress()", "window.AppNative.onBackPress()"), host.js());
        assertFalse(activity.isFinishing());

        // After finishGame the screen is finishing. Later onBackPress calls return false and send
        // nothing, so the count stays at 2.
        assertEquals(true, host.call("finishGame", ""));
        assertTrue(activity.isFinishing());
        assertEquals(false, host.call("onBackPress", ""));
        assertEquals(2, host.js().size());
    }

    @Test
    public void urlsOpenBrowserOrWebScreenAndScreensOpen() {
        // skipUrl hands the URL to an external VIEW intent instead of opening the web screen.
        host.call("skipUrl", "https://colorgo.example/page");
        assertEquals("[START android.intent.action.VIEW https://colorgo.example/page]", host.drain().toString());

        // Each row holds a bridge call, its argument and the URL the web screen must load. The two
        // known h5 pages are swapped for bundled asset copies, other URLs pass through unchanged,
        // and only launchWeb shows a title.
        String[][] cases = {
                {"launchWeb", "https://colorgo.example/h5/termsOfService.html", "file:///android_asset/web/termsOfService.html"},
                {"launchWeb", "https://colorgo.example/h5/privacyPolicy.html", "file:///android_asset/web/privacyPolicy.html"},
                {"launchWeb", "http://127.0.0.1:1/task.html", "http://127.0.0.1:1/task.html"},
                {"exchangeVip", "http://127.0.0.1:1/vip.html", "http://127.0.0.1:1/vip.html"},
                {"skipInvitationPage", "http://127.0.0.1:1/invite.html", "http://127.0.0.1:1/invite.html"}};
        for (String[] c : cases) {
            host.call(c[0], c[1]);
            assertTrue(host.foreground() instanceof WebActivity);
            WebData data = (WebData) host.foreground().getIntent().getSerializableExtra("webData");
            assertEquals(c[2], data.getUrl());
            assertEquals(c[0].equals("launchWeb"), data.isShowTitle());
            // Both the stub's evaluated list and host.js() are cleared, so only what the return to
            // the game produces is checked.
            Cocos2dxJavascriptJavaBridge.clearEvaluated();
            host.js().clear();
            host.back();
            assertTrue(host.foreground() instanceof AppActivity);
            // only launchWeb tells the game when it is back
            assertEquals(c[0].equals("launchWeb") ? Arrays.asList("window.AppNative.launchWebCallback(1);")
                    : Arrays.asList(), host.js());
        }
        // A further focus without a new screen visit sends nothing, so launchWebCallback is not
        // repeated.
        host.focus();
        assertEquals(0, host.js().size());

        host.call("setting", "");
        assertTrue(host.foreground() instanceof SettingActivity);
        host.back();
        host.call("loginNative", "");
        assertTrue(host.foreground() instanceof LoginActivity);
    }

    @Test
    public void fileUrlsDownloadIntoLineCacheOnce() throws Exception {
        // The file is cached in the line folder under the name DownloadUtil gives the URL, and the
        // callback passes both the URL and the local path.
        server.putFile("/line/cat.png", "cat lines".getBytes(StandardCharsets.UTF_8));
        String url = server.getFileUrl("/line/cat.png");
        host.call("getFilePathWithUrl", url);
        host.await(() -> host.js().size() == 1);
        String path = FileUtil.getLineFile(com.norrovex.colorgo.util.DownloadUtil.getFileName(url)).getAbsolutePath();
        assertEquals("window.AppNative.loadSuccCallback('" + url + "', '" + path + "');", host.js().get(0));
        assertEquals("cat lines", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        // The XHR variant answers through its own callback with the same path. The server still
        // shows one request, so this answer came from the cache.
        host.call("getFilePathWithXhrUrl", url);
        host.await(() -> host.js().size() == 2);
        assertEquals("window.AppNative.loadSuccXhrCallback('" + url + "', '" + path + "');", host.js().get(1));
        assertEquals(1, server.getRequests("/line/cat.png").size());

        // A missing file is answered with an empty path and leaves no file in the cache.
        String missing = server.getFileUrl("/line/missing.png");
        host.call("getFilePathWithUrl", missing);
        host.await(() -> host.js().size() == 3);
        assertEquals("window.AppNative.loadSuccCallback('" + missing + "', '');", host.js().get(2));
        assertFalse(FileUtil.getLineFile(com.norrovex.colorgo.util.DownloadUtil.getFileName(missing)).exists());
    }

    @Test
    public void saveFileCopiesIntoDcimUnlessPermissionDenied() throws Exception {
        File picture = new File(activity.getCacheDir(), "work.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        // A denied write permission fails at once: prompt, false callback and fail toast all
        // appear in one drain, with nothing to await.
        host.allowPermissions(false);
        assertEquals(true, host.call("saveFile", picture.getAbsolutePath()));
        assertEquals(Arrays.asList("PERMISSION denied [android.permission.WRITE_EXTERNAL_STORAGE]",
                "JS window.AppNative.saveFileCallback(false);",
                "TOAST " + activity.getString(R.string.file_save_fail)), host.drain());

        host.allowPermissions(true);
        // With the permission granted the copy runs asynchronously. Index 0 of js() still holds
        // the earlier false callback, so the wait is for a second entry.
        host.call("saveFile", picture.getAbsolutePath());
        host.await(() -> host.js().size() == 2);
        assertEquals("window.AppNative.saveFileCallback(true);", host.js().get(1));
        // The copy lands as the only file in the DCIM folder QuTuSe, with the same bytes. It is
        // handed to the media scanner, and the last toast names its path.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "QuTuSe");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath())));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals(activity.getString(R.string.file_save) + saved[0].getAbsolutePath(),
                host.toasts().get(host.toasts().size() - 1));
    }

    @Test
    public void copyShearPlatePutsContentOnClipboard() {
        // content goes to the clipboard and tip is shown as a toast.
        host.call("copyShearPlate", "{\"tip\":\"Copied\",\"content\":\"INVITE-77\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList("Copied"), host.toasts());

        // a bad argument is caught: nothing changes
        host.call("copyShearPlate", "{not json");
        assertEquals("INVITE-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The malformed argument adds no toast either.
        assertEquals(1, host.toasts().size());
    }

    @Test
    public void checkVersionShowsUpdateDialogStates() throws Exception {
        // Format template: %s is the md5, and %d is forceUpdate, where 0 lets the user close the
        // dialog and 1 forces the update.
        String version = "{\"url\":\"http://127.0.0.1:1/app.apk\",\"title\":\"New 2.0\",\"infoCode\":\"Faster brushes\","
                + "\"confirmText\":\"Update\",\"cancelText\":\"Later\",\"completeText\":\"Install\",\"md5\":\"%s\",\"forceUpdate\":%d}";
        // An empty argument leaves the update dialog hidden.
        host.call("checkVersion", "");
        assertEquals(View.GONE, view(R.id.rlVersion).getVisibility());

        host.call("checkVersion", String.format(version, "x", 0));
        assertEquals(View.VISIBLE, view(R.id.rlVersion).getVisibility());
        assertEquals("New 2.0", text(R.id.tvTitle));
        assertEquals("Faster brushes", text(R.id.tvContent));
        assertEquals("Update", text(R.id.tvSure));
        assertEquals("Later", text(R.id.tvCancel));
        assertVisible(R.id.tvCancel, R.id.ivClose, R.id.divider);
        host.click("tvCancel");
        assertEquals(View.GONE, view(R.id.rlVersion).getVisibility());

        // forced: no way to close; Sure starts the download state
        host.call("checkVersion", String.format(version, "x", 1));
        assertEquals(View.GONE, view(R.id.tvCancel).getVisibility());
        assertEquals(View.GONE, view(R.id.ivClose).getVisibility());
        assertEquals(View.GONE, view(R.id.divider).getVisibility());
        // Tapping Sure in the forced dialog hides the text and the button row and shows progress
        // starting at 0%.
        host.click("tvSure");
        assertEquals(View.GONE, view(R.id.tvContent).getVisibility());
        assertEquals(View.GONE, view(R.id.llDouble).getVisibility());
        assertEquals("Downloading 0%", text(R.id.tvProgress));
        assertTrue(view(R.id.progressBar).isShown());

        // an APK already downloaded with the version's md5: done state
        byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
        File file = new File(FileUtil.getDownloadApkFile());
        Files.write(file.toPath(), apk);
        String md5 = SystemUtils.encryptMD5Str("apk bytes");
        host.call("checkVersion", String.format(version, md5.toLowerCase(), 0));
        assertEquals("Install", text(R.id.tvSure));
        assertEquals(View.GONE, view(R.id.tvCancel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivClose).getVisibility());
        assertFalse(view(R.id.progressBar).isShown());
    }

    @Test
    public void screenAdFlagSkipsVipAndGooglePlayEnter() {
        // Each check starts from a cleared flag. On the google_play channel, "enter" leaves the
        // flag off while "goback" turns it on.
        host.call("closeScreenAD", "");
        assertFalse(screenAd());
        host.call("showScreenAD", "enter");
        assertFalse(screenAd());
        host.call("showScreenAD", "goback");
        assertTrue(screenAd());

        host.call("closeScreenAD", "");
        // On any other channel, "enter" turns the flag on too.
        App.CHANNEL = "other";
        host.call("showScreenAD", "enter");
        assertTrue(screenAd());

        host.call("closeScreenAD", "");
        // A VIP user (is_vip 1) keeps the flag off whatever the argument.
        UserSession.getInstance().setUser(new com.google.gson.Gson().fromJson("{\"is_vip\":1}", UserInfo.class));
        host.call("showScreenAD", "");
        assertFalse(screenAd());
    }

    private boolean screenAd() {
        // screenAdEnabled is private on AppActivity, so it is read by reflection.
        return ReflectionHelpers.getField(activity, "screenAdEnabled");
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void assertVisible(int... ids) {
        for (int id : ids) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
    }
}
