/*
 * Application.ActivityLifecycleCallbacks that waits for the first creation of one named activity
 * and then calls its listener once. Only onActivityCreated does anything; the other callbacks are
 * required by the interface and left empty. Once it has fired, the instance reports nothing for
 * later activities.
 */
package com.norrovex.admob.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Watches the application's activities and reports the first creation of the main activity, so
 * AdMob is initialised on an activity rather than on the application.
 */
public class AdmobActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private final String mainActivityName;
    private final OnMainActivityCreatedListener listener;
    /**
     * Tracked per instance, not per process, so a newly registered AdmobActivityLifecycle would
     * report the main activity again.
     */
    private boolean initialized;

    public AdmobActivityLifecycle(String mainActivityName, OnMainActivityCreatedListener listener) {
        this.mainActivityName = mainActivityName;
        this.listener = listener;
    }

    /**
     * Matches the activity's full class name; a recreated main activity is not reported again.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The class name must match exactly, so a subclass of the main activity, having its own
        // name, is not reported.
        if (!initialized && activity.getClass().getName().equals(mainActivityName)) {
            // Set before the listener runs, so even if the listener starts another main activity,
            // that one is not reported a second time.
            initialized = true;
            listener.onMainActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public interface OnMainActivityCreatedListener {
        void onMainActivityCreated(Activity activity);
    }
}
