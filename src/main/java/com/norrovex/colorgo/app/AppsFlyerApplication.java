/*
 * Keeps the latest AppsFlyer conversion and attribution callbacks and forwards them to an app
 * listener that may be registered before or after they arrive. Every SDK callback goes through
 * deliver, which stores it as a Result closure in one of two slots and passes it to the current
 * listener. setAppsFlyerConversionListener reads the same two slots and replays them to the new
 * listener. Both sides swap state under the Application's own monitor and always call the listener
 * outside it.
 */
package com.norrovex.colorgo.app;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Base Application that receives the AppsFlyer conversion callbacks and hands them to the listener
 * set through setAppsFlyerConversionListener. The last result of each callback is kept, so a
 * listener set after the SDK has answered still receives it.
 */
public class AppsFlyerApplication extends Application {

    /**
     * Written and read only inside synchronized (this) blocks, then used outside them through a
     * local copy.
     */
    private MyAppsFlyerConversionListener conversionListener;

    /**
     * The last conversion result (data or failure) and the last attribution result, each as its
     * call on a listener.
     */
    private Result lastConversion;
    private Result lastAttribution;

    /**
     * A Result is a lambda that captures the callback's argument, so a replay calls the same
     * listener method with the same map or error string.
     */
    private interface Result {
        void deliverTo(AppsFlyerConversionListener listener);
    }

    /**
     * The listener passed to AppsFlyerLib.init: records each callback and forwards it.
     */
    protected final AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
            // Passing true stores this in lastConversion. A later failure therefore replaces an
            // earlier success, and the reverse; only the newest of the two is ever replayed.
            deliver(true, listener -> listener.onConversionDataSuccess(map));
        }

        @Override
        public void onConversionDataFail(String error) {
            deliver(true, listener -> listener.onConversionDataFail(error));
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            deliver(false, listener -> listener.onAppOpenAttribution(map));
        }

        @Override
        public void onAttributionFailure(String error) {
            deliver(false, listener -> listener.onAttributionFailure(error));
        }
    };

    /**
     * Stores the result and snapshots the listener in one locked step.
     * setAppsFlyerConversionListener swaps the listener and reads the results under the same lock,
     * so whichever call takes the lock second hands the result to a newly set listener, once. The
     * listener is called after the lock is released, so a slow listener does not hold the monitor.
     */
    private void deliver(boolean conversion, Result result) {
        MyAppsFlyerConversionListener listener;
        synchronized (this) {
            if (conversion) {
                lastConversion = result;
            } else {
                lastAttribution = result;
            }
            listener = conversionListener;
        }
        // With no listener set, the result is only kept for a later replay.
        if (listener != null) {
            result.deliverTo(listener);
        }
    }

    /**
     * Sets the listener and replays to it the results that arrived before.
     */
    public void setAppsFlyerConversionListener(MyAppsFlyerConversionListener listener) {
        Result conversion;
        Result attribution;
        synchronized (this) {
            conversionListener = listener;
            conversion = lastConversion;
            attribution = lastAttribution;
        }
        // Passing null detaches the current listener; the stored results stay for the next
        // listener.
        if (listener == null) {
            return;
        }
        // Conversion is always replayed before attribution, whatever order the two originally
        // arrived in.
        if (conversion != null) {
            conversion.deliverTo(listener);
        }
        if (attribution != null) {
            attribution.deliverTo(listener);
        }
    }

    /**
     * The AppsFlyer conversion listener shape the app's listeners are written in.
     */
    public interface MyAppsFlyerConversionListener extends AppsFlyerConversionListener {
    }
}
