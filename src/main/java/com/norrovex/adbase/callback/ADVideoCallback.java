/*
 * Reward video callback: one boolean success whose meaning depends on preload or show, and a hook
 * to drop a loaded ad.
 */
package com.norrovex.adbase.callback;

import android.app.Activity;

import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Result of a reward video request. onSuccess(true) after a preload means an ad is cached; after a
 * show it means the user earned the reward, onSuccess(false) that the video was closed early.
 */
public interface ADVideoCallback extends ADCallback {

    void onSuccess(boolean reward);

    /**
     * Asked once the ad has loaded, before it is shown: true drops it. By default it is dropped
     * when the requesting activity is gone or finishing.
     */
    default boolean abortAD(AdParamsBuilder params) {
        // A null activity from the reference counts as gone, so the ad is dropped.
        Activity activity = params.getActivityRef().get();
        return activity == null || activity.isFinishing();
    }
}
