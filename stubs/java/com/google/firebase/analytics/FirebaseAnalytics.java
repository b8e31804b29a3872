// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics. Events are
// not sent anywhere: each is logged and kept in order, readable by tests.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";

    private static volatile FirebaseAnalytics instance;

    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps a copy of the parameters as they are at the call.
     */
    public void logEvent(String name, Bundle params) {
        // Any name and any parameters are kept as given, where the SDK checks event names and
        // parameter counts and lengths and drops what breaks its limits.
        LoggedEvent event = new LoggedEvent(name, params == null ? null : new Bundle(params));
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Log.i(TAG, "Logging event: name=" + name + ", params=" + params);
    }

    /**
     * Every event logged so far, oldest first.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearLoggedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    /**
     * One logged event: its name and parameters.
     */
    public static final class LoggedEvent {

        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
