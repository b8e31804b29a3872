// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdActivity: the full-screen ad's own
// screen. It covers the app's screen while the ad plays its course, then closes, so the app's
// screen resumes and regains the focus, as with the SDK.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AdActivity extends Activity {

    private static Runnable pending;

    /**
     * Opens the ad's screen over the given one; the ad's course runs there, then the screen closes.
     */
    public static void show(Activity activity, Runnable course) {
        pending = course;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable course = pending;
        pending = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (course != null) {
                course.run();
            }
            finish();
        });
    }
}
