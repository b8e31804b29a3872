/*
 * Exposes methods that page JavaScript can call through the WebView, and returns results by
 * calling the page's callBackDouble function. finish, refreshVipOrGold and skipTaskCenter forward
 * a signal to CocosCallbackManager or close the host activity. showVideoAd either answers
 * "success" at once or starts a reward video. The bridge keeps the activity and WebView it was
 * built with, so its callbacks reach only that view.
 */
package com.norrovex.colorgo.ui.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norrovex.colorgo.app.SPConstant;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.model.ShareInfo;
import com.norrovex.colorgo.util.ADHWLoaderUtils;
import com.norrovex.colorgo.util.GsonUtil;
import com.norrovex.colorgo.util.SPUtils;
import timber.log.Timber;

/**
 * Bridge exposed to web pages under the name "AppJS".
 */
public class AppJS {

    private Activity activity;
    private WebView webView;

    public AppJS(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * returns data to js
     */
    private void runJsCallback(String jsonData) {
        //! It must be placed in the main thread for calls
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // Before KITKAT, evaluateJavascript is unavailable, so the call goes through a
            // javascript: URL with the data placed inside single quotes.
            webView.loadUrl("javascript:callBackDouble('" + jsonData + "')");
        } else {
            // The value returned by the evaluation is ignored.
            webView.evaluateJavascript("javascript:callBackDouble('" + jsonData + "')", value -> {

            });
        }
    }

    //! shows the reward video
    private void videoAd(String json) {
        ADHWLoaderUtils.showRewardVideoFromWebPage(activity);
    }

    //! reward video callback
    private void videoAdCallback(String result) {
        if (webView == null) {
            return;
        }
        // JavascriptInterface methods run off the main thread, so the callback is posted to the UI
        // thread, where WebView calls must happen.
        activity.runOnUiThread(() -> runJsCallback(result));
    }

    /**
     * Close the webpage
     */
    @JavascriptInterface
    public void finish() {
        Timber.d("useInfo finish");
        activity.finish();
    }

    /**
     * Requests a refresh of VIP and gold status
     */
    @JavascriptInterface
    public void refreshVipOrGold(String json) {
        Timber.d("useInfo refreshVipOrGold: " + json);
        CocosCallbackManager.getInstance().putRefreshVipAndGold();
    }

    /**
     * Requests the task center, then closes the webpage
     */
    @JavascriptInterface
    public void skipTaskCenter(String json) {
        Timber.d("useInfo taskCenter: " + json);
        CocosCallbackManager.getInstance().putSkipTaskCenter();
        // The signal is posted before the activity closes, so the task center request is sent even
        // though the page goes away.
        activity.finish();
    }

    @JavascriptInterface
    public void share(String json) {
        Timber.d("useInfo share: " + json);
        GsonUtil.getData(json, ShareInfo.class, shareInfo -> {
        });
    }

    @JavascriptInterface
    public void showVideoAd(String json) {
        Timber.d("useInfo showVideoAd: " + json);
        // When the AD_CLOSE preference is true, no video is shown and the page gets "success" at
        // once; otherwise the reward video is launched and this method sends no callback itself.
        boolean adClosed = SPUtils.getInstance().getBoolean(SPConstant.AD_CLOSE);
        if (adClosed) {
            videoAdCallback("success");
        } else {
            videoAd("web");
        }
    }
}
