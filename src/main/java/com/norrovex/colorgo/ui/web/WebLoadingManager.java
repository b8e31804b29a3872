/*
 * Extends LoadingManager with public switches between the content and loading views, each first
 * telling the callback whether loading is on and then changing the layout.
 */
package com.norrovex.colorgo.ui.web;

import com.norrovex.colorgo.ui.loading.LoadingCallback;
import com.norrovex.colorgo.ui.loading.LoadingManager;

public class WebLoadingManager extends LoadingManager {

    public WebLoadingManager(Object target, LoadingCallback callback) {
        super(target, callback);
    }

    public void showContent() {
        callback.onLoadingChanged(false);
        layout.showContent();
    }

    public void showLoading() {
        callback.onLoadingChanged(true);
        layout.showLoading();
    }
}
