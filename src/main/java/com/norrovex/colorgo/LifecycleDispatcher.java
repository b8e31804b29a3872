/*
 * Eager singleton that the game activity forwards its lifecycle calls to. It keeps the current
 * activity from onCreateView or onCreate until onDestroy clears it. Every call goes through trace,
 * which writes through Timber, so output appears only when a Timber tree is planted (App plants
 * one in debuggable builds). Apart from storing the activity, only onNewIntent has an effect: it
 * sets the activity's intent.
 */
package com.norrovex.colorgo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import timber.log.Timber;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Receives every lifecycle call of the game activity and passes it on to what acts on it: the
 * activity's intent follows each new launch intent (the deep link lookups read getIntent()), and
 * each call is traced in the debug log. Facebook and AppsFlyer follow the activities by
 * themselves, through the lifecycle callbacks their start in App registered.
 */
public class LifecycleDispatcher {

    private static final LifecycleDispatcher instance = new LifecycleDispatcher();

    /**
     * A strong reference held by a static singleton, so it is released only when onDestroy is
     * forwarded.
     */
    private Activity activity;

    private LifecycleDispatcher() {
    }

    public static LifecycleDispatcher getInstance() {
        return instance;
    }

    private void trace(String call) {
        // The activity is printed by its toString and shows null before onCreateView or onCreate
        // has run.
        Timber.d("lifecycle " + call + ": " + activity);
    }

    /**
     * Comes before onCreate: the engine builds the game view inside the activity's own onCreate.
     */
    public void onCreateView(Cocos2dxGLSurfaceView gameView, Activity activity) {
        // Both onCreateView and onCreate store the activity, so whichever comes first sets it.
        // gameView is not kept.
        this.activity = activity;
        trace("onCreateView");
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        trace("onCreate");
    }

    public void onStart() {
        trace("onStart");
    }

    public void onRestart() {
        trace("onRestart");
    }

    public void onResume() {
        trace("onResume");
    }

    public void onPause() {
        trace("onPause");
    }

    public void onStop() {
        trace("onStop");
    }

    public void onDestroy() {
        // Traced before clearing, so the log names the activity being destroyed. Whatever activity
        // is stored is cleared, even one that a later onCreate put there.
        trace("onDestroy");
        activity = null;
    }

    /**
     * The launch screen is singleTask, so a later launch (a tapped link) arrives here instead of
     * starting a new screen; it becomes the activity's intent, where the deep link is read.
     */
    public void onNewIntent(Intent intent) {
        trace("onNewIntent");
        // With no stored activity the intent is dropped. For example, an onNewIntent forwarded
        // after onDestroy changes nothing.
        if (activity != null) {
            activity.setIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        trace("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onBackPressed() {
        trace("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        trace("onConfigurationChanged " + newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        trace("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        trace("onRestoreInstanceState");
    }
}
