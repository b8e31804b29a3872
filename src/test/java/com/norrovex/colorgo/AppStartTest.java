/*
 * Starts the app as the launcher would, through GameHost, and checks the activity's initial
 * screen. It then checks the game's login and device-info calls, which answer by evaluating
 * JavaScript callbacks that host.js() and host.drain() expose. Device info is parsed from its
 * callback script with DEVICE_INFO and userAgent into a JSON object. App.CID is static and changed
 * by the game calls, so it is reset before and after each test.
 */
package com.norrovex.colorgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.util.DeviceUuidFactory;
import com.norrovex.colorgo.util.LanguageUtil;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * S1, B1, B2: the app as the launcher starts it, then the game's login and device-info calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Matches the whole callback script: group 1 is the quoted device id, and group 2 is the
     * quoted JSON object.
     */
    private static final Pattern DEVICE_INFO =
            Pattern.compile("window\\.AppNative\\.getDeviceInfoCallback\\('([^']+)','(\\{.*\\})'\\);");

    private final GameHost host = new GameHost();

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        // Clears the evaluated scripts, so host.js() indexes start at this test's first callback.
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        App.CID = "";
    }

    @After
    public void tearDown() {
        App.CID = "";
    }

    @Test
    public void launcherStartsGameScreenThenLoginHidesLaunchImage() throws Exception {
        // The launcher intent must resolve to AppActivity, as the launcher would find it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name);

        AppActivity activity = host.start(null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertEquals("google_play", App.CHANNEL);
        assertSame(activity, AppActivity.instance);
        assertTrue(App.IS_SUPPORT_GOOGLE_SERVICE);
        assertTrue(find(activity.findViewById(android.R.id.content), Cocos2dxGLSurfaceView.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivLaunch).getVisibility());
        assertNotNull(activity.findViewById(R.id.rlBanner));
        assertNotNull(activity.findViewById(R.id.rlDialogAd));
        assertEquals(View.GONE, activity.findViewById(R.id.rlVersion).getVisibility());
        // host.drain returns the events recorded since start, here only the game screen starting.
        assertEquals("[START AppActivity]", host.drain().toString());

        // a second copy launched into the task, not its root, leaves the running one in place
        ActivityController<AppActivity> copy = Robolectric.buildActivity(AppActivity.class, activity.getIntent());
        // Marked as not the task root before create, so the copy must leave AppActivity.instance
        // pointing at the running activity.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertSame(activity, AppActivity.instance);

        // The bridge call returns true when handled; login answers with loginCallback and hides
        // the launch image.
        assertEquals(true, host.call("login", ""));
        assertEquals("[JS window.AppNative.loginCallback();]", host.drain().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ivLaunch).getVisibility());

        // no launch link: the dynamic link lookup gives ""
        host.call("getDeviceId", "");
        // Index 1 because the loginCallback script came first; a null device id skips the id
        // check.
        assertEquals("", userAgent(host.js().get(1), null).get("deepLink").getAsString());
    }

    @Test
    public void deviceInfoCarriesAppDeviceAndCachedLaunchLink() throws Exception {
        String link = "https://colorgo.example/pic?sfrom=share&id=7";
        AppActivity activity = host.start(link);
        // Made visible again so the later assert shows that getDeviceId hides it.
        activity.findViewById(R.id.ivLaunch).setVisibility(View.VISIBLE);
        assertEquals(true, host.call("getDeviceId", ""));
        String uuid = DeviceUuidFactory.getInstance().getDeviceUuid();
        JsonObject ua = userAgent(host.js().get(0), uuid);
        PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(pkg.versionName, ua.get("versionName").getAsString());
        assertEquals(String.valueOf(pkg.versionCode), ua.get("versionCode").getAsString());
        assertEquals(35, ua.get("androidSDKVersion").getAsInt());
        assertEquals(LanguageUtil.getCurLang(), ua.get("language").getAsString());
        assertEquals("google_play", ua.get("channel").getAsString());
        assertEquals("", ua.get("cid").getAsString());
        assertEquals("2026-12-15", ua.get("publishTime").getAsString());
        assertEquals("", ua.get("appMubanId").getAsString());
        assertEquals(link, ua.get("deepLink").getAsString());
        String ct = ua.get("createTime").getAsString();
        // The first call stores createTime under the device uuid key as epoch seconds, and the
        // next line checks it is close to now.
        assertEquals(ct, SPUtils.getInstance().getString(uuid));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(ct, Math.abs(now - Long.parseLong(ct)) < 60);
        assertEquals(View.GONE, activity.findViewById(R.id.ivLaunch).getVisibility());

        // later calls: the cid the game set, the same first-seen time, the link cached at start
        // even when the intent no longer carries it
        host.call("setAppLogCid", "cid-42");
        // The current intent now carries a different link, and the stored createTime is
        // overwritten. The next call must report the new cid, read the stored time and still
        // return the link cached at start.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://colorgo.example/other")));
        SPUtils.getInstance().putString(uuid, "1600000000");
        host.call("getDeviceId", "");
        ua = userAgent(host.js().get(host.js().size() - 1), uuid);
        assertEquals("cid-42", ua.get("cid").getAsString());
        assertEquals("1600000000", ua.get("createTime").getAsString());
        assertEquals(link, ua.get("deepLink").getAsString());

        // without Google services the cached link is passed on as is
        App.IS_SUPPORT_GOOGLE_SERVICE = false;
        host.call("getDeviceId", "");
        assertEquals(link, userAgent(host.js().get(host.js().size() - 1), uuid).get("deepLink").getAsString());
    }

    /**
     * The user-agent JSON of a getDeviceInfoCallback call (checking its device id, if given).
     */
    private static JsonObject userAgent(String js, String deviceId) {
        Matcher m = DEVICE_INFO.matcher(js);
        // matches requires the whole script to fit the pattern, not just part of it.
        assertTrue(js, m.matches());
        if (deviceId != null) {
            assertEquals(deviceId, m.group(1));
        }
        return JsonParser.parseString(m.group(2)).getAsJsonObject();
    }

    /**
     * Depth-first search of the view tree for any view of the given type.
     */
    private static boolean find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
