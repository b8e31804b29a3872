/*
 * Hosts a web page described by a WebData passed in the launch bundle, building the WebView
 * through WebViewController and optionally showing a title bar that follows the page title.
 * configureTitleBar reads webData directly, so handleIntent must already have filled it. The
 * activity also listens on the default EventBus for AdSuccessEvent: the event only stores a
 * pending message, which is passed to the page's callBackDouble the next time the window regains
 * focus, after which the pending flag is cleared. Registration happens in createContentView and is
 * undone in onDestroy.
 */
package com.norrovex.colorgo.ui.web;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.model.event.AdSuccessEvent;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.BundleUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends BaseActivity {
    private WebData webData;
    private String pageTitle;
    private TitleBarStyles titleBarStyle;

    private WebViewController webViewController;
    /**
     * Set by onAdSuccessEvent and cleared in callBackJs, so a stored message is delivered on a
     * focus gain and then dropped.
     */
    private boolean adSuccessPending;
    private String adSuccessMessage;

    public WebActivity() {
        App.getInstance().getString(R.string.app_name);
    }

    /**
     * Stores the WebData under "webData", the key handleIntent reads back with getSerializable.
     */
    public static Bundle build(WebData data) {
        return BundleUtil.newInstance("webData", data).build();
    }

    /**
     * Clears the pending flag, then calls the page's callBackDouble with the result, through a
     * javascript: URL before KITKAT and evaluateJavascript from KITKAT on.
     */
    private void callBackJs(String result) {
        adSuccessPending = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webViewController.getWebView().loadUrl("javascript:callBackDouble('" + (result) + "')");
        } else {
            webViewController.getWebView().evaluateJavascript("javascript:callBackDouble('" + (result) + "')", value -> {

            });
        }
    }

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        // Registering here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        RelativeLayout v = new RelativeLayout(this);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        // titleBarStyle stays null when no title is shown, which is why onTitleReceived checks it
        // before setting the title.
        if (webData.isShowTitle()) {
            titleBarStyle = TitleBarStyles.create();
            titleBar.setStyle(titleBarStyle);
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View contentView) {
        // Without WebData no controller is created, and onActivityResult checks for that null
        // controller.
        if (webData == null) {
            return;
        }
        webViewController = new WebViewController(this, webData) {
            @Override
            public void onTitleReceived(String title) {
                pageTitle = title;
                if (titleBarStyle != null) {
                    titleBarStyle.setTitle(title);
                }
            }
        };
        webViewController.attachTo((ViewGroup) contentView);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    public void handleIntent(Bundle bundle) {
        webData = (WebData) bundle.getSerializable("webData");
    }

    private void callBackOnUiThread(String result) {
        runOnUiThread(() -> callBackJs(result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results so the controller can answer a pending file chooser request.
        if (webViewController != null) {
            webViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onAdSuccessEvent(AdSuccessEvent adSuccessEvent) {
        adSuccessPending = adSuccessEvent != null;
        adSuccessMessage = adSuccessEvent.successStr;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Delivering only on focus gain defers the page callback until this window is in front
        // again.
        if (hasFocus && adSuccessPending) {
            callBackOnUiThread(adSuccessMessage);
        }
    }
}
