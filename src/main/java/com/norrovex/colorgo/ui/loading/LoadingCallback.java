/*
 * The hooks LoadingManager calls. The three layout ids are read once in its constructor.
 * bindProgressBar and bindErrorViews run right after their inflation, and the other hooks run on
 * each state change. There are no defaults; a subclass supplies all of them.
 */
package com.norrovex.colorgo.ui.loading;

import android.view.View;

import com.norrovex.colorgo.network.error.ApiException;

/**
 * Supplies the loading, error and empty layouts of a LoadingManager and handles their views.
 */
public abstract class LoadingCallback {

    /**
     * Each id must name a layout that can be inflated into a FrameLayout parent.
     */
    public abstract int getEmptyLayoutId();

    public abstract int getLoadingLayoutId();

    public abstract int getErrorLayoutId();

    /**
     * Called each time the empty view is shown.
     */
    public abstract void showEmptyView(View emptyView);

    /**
     * Called once with the inflated loading view.
     */
    public abstract void bindProgressBar(View loadingView);

    /**
     * Called once with the inflated error view, to wire its retry action.
     */
    public abstract void bindErrorViews(View errorView);

    /**
     * Told when loading starts (true) or ends (false).
     */
    public abstract void onLoadingChanged(boolean isLoading);

    /**
     * Called after the error view is shown, with the error that caused it.
     */
    public abstract void hideError(ApiException apiException);
}
