/*
 * The constructor rearranges the views once: it detaches the target, wraps it, and puts the
 * wrapper back with the target's old index and layout params. The show methods then forward to
 * LoadingLayout, and showError and showEmpty also call the callback.
 */
package com.norrovex.colorgo.ui.loading;

import android.view.View;
import android.view.ViewGroup;

import com.norrovex.colorgo.network.error.ApiException;

/**
 * Wraps a target view in a LoadingLayout, in the target's place in its parent, and switches
 * between the content and the callback's loading, error and empty views. The target must be a
 * view that already has a parent. The callback's views are inflated and bound here, so they can
 * be used as soon as the manager exists.
 */
public class LoadingManager {

    protected final LoadingCallback callback;
    protected final LoadingLayout layout;

    public LoadingManager(Object target, LoadingCallback callback) {
        this.callback = callback;
        // target must be a View, since the cast throws ClassCastException otherwise.
        View content = (View) target;
        ViewGroup parent = (ViewGroup) content.getParent();
        // The index and params are read before removal, so the wrapper takes exactly the target's
        // slot. For example, the third child of a LinearLayout keeps position 2 and its weight.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);

        layout = new LoadingLayout(content.getContext());
        // Inside the wrapper the content is MATCH_PARENT; its original params now belong to the
        // wrapper.
        layout.setContentView(content);
        callback.bindProgressBar(layout.setLoadingView(callback.getLoadingLayoutId()));
        callback.bindErrorViews(layout.setErrorView(callback.getErrorLayoutId()));
        // The empty view is not bound here; showEmptyView receives it each time it is shown.
        layout.setEmptyView(callback.getEmptyLayoutId());
        parent.addView(layout, index, params);
    }

    public void showContent() {
        layout.showContent();
    }

    public void showLoading() {
        layout.showLoading();
    }

    /**
     * Loading has ended with the error.
     */
    public void showError(ApiException apiException) {
        // The order is: report that loading ended, switch to the error view, then pass the cause
        // to hideError.
        callback.onLoadingChanged(false);
        layout.showError();
        callback.hideError(apiException);
    }

    public void showEmpty() {
        layout.showEmpty();
        callback.showEmptyView(layout.getEmptyView());
    }
}
