/*
 * Hosts the Cocos2d-x game view and relays its lifecycle callbacks to LifecycleDispatcher. Most
 * calls go after super, but onStart, onConfigurationChanged, onSaveInstanceState and
 * onRestoreInstanceState call the dispatcher first. onCreate stops early for a copy that is not
 * the task root. Otherwise it builds the version dialog and the analytics loggers, records whether
 * Google services are available, and then requests the deep link once. The result of that request
 * is stored in deepLinkUrl, so later getDeepLink calls can answer from the field.
 */
package com.norrovex.colorgo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.norrovex.colorgo.app.App;
import timber.log.Timber;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends BaseVersionActivity {

    /**
     * Set at the start of onCreate so other code can reach the running activity; a second copy
     * that is not the task root gives it back. It is never cleared on destroy.
     */
    public static AppActivity instance;

    public FirebaseAnalytics mFirebaseAnalytics;
    public AppEventsLogger appEventsLogger;

    /**
     * Null until the first lookup completes, and an empty string when Firebase found no link or
     * failed.
     */
    private String deepLinkUrl = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context through LanguageUtil with the current language before any
        // superclass setup runs.
        super.attachBaseContext(com.norrovex.colorgo.util.LanguageUtil.attachBaseContext(newBase, com.norrovex.colorgo.util.LanguageUtil.getCurLang()));
    }

    public void getDeepLink(DeepLinkCallback callback) {
        // Firebase is queried only when no non-empty link is cached and Google services are
        // flagged as available. Otherwise the cached value, possibly null, is returned at once. An
        // empty result from an earlier lookup does not prevent a new query.
        if (TextUtils.isEmpty(deepLinkUrl) && App.IS_SUPPORT_GOOGLE_SERVICE) {
            Timber.d("JS dp getDeepLink");
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = null;
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }
                            if (deepLink != null) {
                                Timber.d("JS dp str: " + deepLink.toString());
                                Timber.d("JS dp linkUrl: " + deepLink.getPath() + ", sfrom: " + deepLink.getQueryParameter("sfrom")+", id: " + deepLink.getQueryParameter("id"));
                                callback.onSuccess(deepLink.toString());
                            } else {
                                Timber.d("JS dp linkUrl null ");
                                // A missing link is reported as success with an empty string, the
                                // same value a failure gives.
                                callback.onSuccess("");
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Timber.d("getDynamicLink:onFailure");
                            Timber.d(e);
                            // A failure is also reported through onSuccess with an empty string,
                            // so callers handle all outcomes through one method.
                            callback.onSuccess("");
                        }
                    });
        } else {
            callback.onSuccess(deepLinkUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifecycleDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If native code handles the back press, neither the dispatcher nor the default back
        // behaviour runs.
        if (!AppNative.onBackPress()) {
            LifecycleDispatcher.getInstance().onBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LifecycleDispatcher.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppActivity running = instance;
        // Assigned before super.onCreate, so any code reached during superclass setup already sees
        // this activity through instance.
        instance = this;

        super.onCreate(savedInstanceState);
        // A second copy launched on top of an existing task stops here. It skips the dispatcher,
        // the dialog and analytics setup, and the running activity stays the instance.
        if (!isTaskRoot()) {
            instance = running;
            return;
        }
        LifecycleDispatcher.getInstance().onCreate(this);

        // Registers this activity on EventBus and adds the launch overlay; only the task root gets
        // here.
        super.initVersionDialog(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        appEventsLogger = AppEventsLogger.newLogger(instance);
        appEventsLogger = AppEventsLogger.newLogger(instance);
        // Logs the activation event with an empty parameter bundle each time a root activity is
        // created.
        appEventsLogger.logEvent("fb_mobile_activate_app", new Bundle());

        // Must be set before the getDeepLink call below, which reads this flag to decide whether
        // to query Firebase.
        App.IS_SUPPORT_GOOGLE_SERVICE = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        Log.d("AppActivity", "是否支持谷歌服务 ? " + App.IS_SUPPORT_GOOGLE_SERVICE);

        // The result arrives asynchronously, so a getDeepLink call made before then still finds
        // the field null.
        getDeepLink(new DeepLinkCallback() {
            @Override
            public void onSuccess(String deepLinkUrl) {
                AppActivity.this.deepLinkUrl = deepLinkUrl;
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565, no alpha, 16-bit depth, 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The dispatcher receives the surface view after its EGL config is set and before it is
        // returned to the engine.
        LifecycleDispatcher.getInstance().onCreateView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifecycleDispatcher.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleDispatcher.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LifecycleDispatcher.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LifecycleDispatcher.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleDispatcher.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LifecycleDispatcher.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        LifecycleDispatcher.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().onStop();
    }

    /**
     * onSuccess receives the link string, an empty string for no link or failure, or the cached
     * field, which may be null.
     */
    public interface DeepLinkCallback {
        void onSuccess(String deepLinkUrl);
    }
}
