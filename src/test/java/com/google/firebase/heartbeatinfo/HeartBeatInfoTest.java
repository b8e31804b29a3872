/*
 * Checks that the heartbeat component, built through a ComponentRuntime with the application
 * Context, reports each SDK's heartbeat and the global one at most once a day. setUp resolves
 * HeartBeatInfo from the runtime and keeps the SharedPreferences file that the storage writes send
 * times into. The test backdates those stored times by a day to make heartbeats due again, then
 * reads which kind of heartbeat each call reports.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeatResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {

    private SharedPreferences preferences;
    private HeartBeatInfo heartBeatInfo;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Opened under the storage's own preferences name, so values written here are the ones
        // HeartBeatInfoStorage reads back.
        preferences = context.getSharedPreferences(HeartBeatInfoStorage.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Joined as Firebase joins its components: the app Context as a value plus the component.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run,
                Collections.<ComponentRegistrar>emptyList(),
                Component.of(context, Context.class),
                HeartBeatInfoImpl.getComponent());
        // The runtime builds HeartBeatInfoImpl from its component, injecting the Context
        // registered just above.
        heartBeatInfo = runtime.get(HeartBeatInfo.class);
    }

    /**
     * HeartBeatInfoStorage is one per process and keeps the preferences of the first app that asked
     * for it, so the whole sequence runs in one test.
     */
    @Test
    public void eachHeartBeatGoesOutAtMostOnceADay() {
        // Nothing has been sent yet, so the first call for fire-a reports both SDK and global
        // (COMBINED). The repeat reports NONE because both were just recorded. fire-b then only
        // owes its own SDK heartbeat, since the global one already went out today.
        assertEquals(HeartBeatResult.COMBINED, heartBeatInfo.getHeartBeatResult("fire-a"));
        assertEquals(HeartBeatResult.NONE, heartBeatInfo.getHeartBeatResult("fire-a"));
        assertEquals(HeartBeatResult.SDK, heartBeatInfo.getHeartBeatResult("fire-b"));

        // Only the global time is moved back, so fire-a reports GLOBAL (its SDK heartbeat was sent
        // today). fire-b then gets NONE, because that global call consumed the due global
        // heartbeat.
        sentADayAgo(HeartBeatInfoStorage.GLOBAL);
        assertEquals(HeartBeatResult.GLOBAL, heartBeatInfo.getHeartBeatResult("fire-a"));
        assertEquals(HeartBeatResult.NONE, heartBeatInfo.getHeartBeatResult("fire-b"));

        // With both fire-a's time and the global time moved back a day, fire-a owes both again and
        // reports COMBINED.
        sentADayAgo("fire-a");
        sentADayAgo(HeartBeatInfoStorage.GLOBAL);
        assertEquals(HeartBeatResult.COMBINED, heartBeatInfo.getHeartBeatResult("fire-a"));
    }

    private void sentADayAgo(String key) {
        // Exactly 24 hours before now; the asserts treat that as old enough for the heartbeat to
        // be due again.
        long dayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        preferences.edit().putLong(key, dayAgo).commit();
    }
}
