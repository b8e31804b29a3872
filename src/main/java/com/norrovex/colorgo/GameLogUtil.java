/*
 * Static helpers that put one string into a Bundle and log a Firebase Analytics event: level_start
 * or level_end with level_name, or screen_view with screen_name.
 */
package com.norrovex.colorgo;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrovex.colorgo.app.App;

/**
 * Game progress events for analytics.
 */
public class GameLogUtil {

    /**
     * A level (picture) was started (start true) or left or finished (start false).
     */
    public static void logGameLevelEvent(boolean start, String level) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", level);
        // Depends on App.getInstance(), which is null until App.onCreate runs.
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(start ? "level_start" : "level_end", bundle);
    }

    /**
     * The game showed the named scene (page).
     */
    public static void logScene(String scene) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", scene);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent("screen_view", bundle);
    }
}
