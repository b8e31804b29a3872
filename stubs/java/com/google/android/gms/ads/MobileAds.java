// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (SDK start-up). Only the
// members the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {

    /**
     * The SDK version whose API the stand-in follows.
     */
    private static final String VERSION = "20.6.0-stand-in";

    private MobileAds() {
    }

    /**
     * Completes on the main looper; the stand-in SDK itself is its only adapter and is ready at
     * once.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, AdapterStatus> statusMap = Collections.singletonMap(MobileAds.class.getName(),
                    new AdapterStatus(AdapterStatus.State.READY, "Test ads only", (int) (System.currentTimeMillis() - start)));
            InitializationStatus status = () -> statusMap;
            listener.onInitializationComplete(status);
        });
    }

    public static String getVersionString() {
        // This is a fixed string, where the SDK returns the version of the build in use.
        return VERSION;
    }
}
