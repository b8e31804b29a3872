/*
 * Builds and drives a WebView for one WebData. attachTo creates the view, wraps it in a loading
 * manager, applies settings and starts the first load, so it must run before getWebView or
 * loadPage return anything usable. Page events come back through the clients set in
 * configureWebView: progress feeds the loading bar, finished pages switch to content, titles go to
 * onTitleReceived for subclasses, and file chooser requests start an activity whose result the
 * host must pass to onActivityResult. JavaScript calls reach the page through the AppJS bridge
 * registered on this WebView.
 */
package com.norrovex.colorgo.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.util.NetworkUtils;
import com.norrovex.colorgo.util.PageUtil;
import timber.log.Timber;

public class WebViewController {

    /**
     * Request codes that match an onActivityResult call to its pending callback; the host's own
     * request codes must avoid 3001 and 3002.
     */
    private static final int REQUEST_CODE_OF_FILE_CHOOSER = 3001;
    private static final int REQUEST_CODE_OF_FILE_CHOOSER_IMAGE = 3002;
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser and cleared once onActivityResult answers it, so each chooser
     * request gets one reply.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    private WebView webView;
    private WebLoadingManager loadingManager;
    private WebLoadingState loadingState;

    private WebData webData;
    private Context context;

    public WebViewController(Context context, WebData webData) {
        this.context = context;
        this.webData = webData;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Shows the loading view first; with no network only URLs starting with "file" are loaded, and
     * any other URL switches to an error view whose retry calls loadPage again.
     */
    public void loadPage(WebData webData) {
        loadingManager.showLoading();
        if (!NetworkUtils.isNetworkAvailable() && !webData.getUrl().startsWith("file")) {
            loadingManager.showError(new ApiException(
                -90001, context.getString(R.string.error_no_network)));
            return;
        }
        Timber.d("webUrl: " + webData.getUrl());
        webView.loadUrl(webData.getUrl());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OF_FILE_CHOOSER && uploadCallback != null) {
            Uri result = null;
            // A cancelled or empty pick still answers the callback, with null here and an empty
            // array below, so the waiting WebView request is always completed.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            uploadCallback.onReceiveValue(result);
            // Clearing the reference keeps the same request from being answered twice.
            uploadCallback = null;
        } else if (requestCode == REQUEST_CODE_OF_FILE_CHOOSER_IMAGE && fileChooserCallback != null) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                fileChooserCallback.onReceiveValue(new Uri[]{result});
            } else {
                fileChooserCallback.onReceiveValue(new Uri[]{});
            }
            fileChooserCallback = null;
        }
    }

    /**
     * The order matters: loadingState and loadingManager must exist before loadPage calls
     * showLoading, and settings, clients and the bridge are applied before the first load.
     */
    public View attachTo(ViewGroup parent) {
        webView = new WebView(context);
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingState = new WebLoadingState() {
            @Override
            public void onRetry() {
                loadPage(webData);
            }
        };
        loadingManager = new WebLoadingManager(webView, loadingState);
        configureWebView(webView);
        loadPage(webData);
        return webView;
    }

    protected void configureWebView(WebView webView) {

        //JavaScript
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the AppJS bridge and the callBackDouble calls to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //DOM storage
        webSettings.setDomStorageEnabled(true);

        //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        //scroll bar
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        //addJavascriptInterface
        webView.addJavascriptInterface(new AppJS((Activity) context, webView), "AppJS");

        //WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later navigations inside the view, each
                // time switching back to the content view.
                if (loadingManager != null) {
                    loadingManager.showContent();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default implementation with no checks of its own.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL not starting with "http", which also lets https through, is handed to
                // PageUtil.launchSystem and kept out of the WebView.
                if (!url.startsWith("http")) {//non-http schemes are handed to the system
                    PageUtil.launchSystem(context, url);
                    return true;
                }
                // Returning true for .apk links means the WebView neither loads them nor passes
                // them on, so such taps do nothing.
                if (url.endsWith(".apk")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        //WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadingState != null) {
                    // Progress values from the WebView go straight to the loading bar, which hides
                    // itself from 98 upward.
                    loadingState.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Forwards every received title to the hook that subclasses override.
                onTitleReceived(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
                // Only the newest callback is kept; the chooser is launched with
                // REQUEST_CODE_OF_FILE_CHOOSER_IMAGE so that onActivityResult can match its
                // result.
                fileChooserCallback = filePathCallback;
                PageUtil.launchFileChooser((Activity) context, true, REQUEST_CODE_OF_FILE_CHOOSER_IMAGE);
                return true;
            }
        });
    }

    /**
     * Empty hook; WebActivity overrides it to show the page title.
     */
    public void onTitleReceived(String title) {
    }
}
