/*
 * Base for the app's screens: it fixes the creation order of a screen and wraps its content in a
 * title bar and a status bar. onCreate passes intent extras to handleIntent and asks the subclass
 * for its content view. Unless isTranslucent is true, it then builds a TitleBar and TitleBarConfig
 * through the hooks and hands them to TitleBarLayoutFactory. Only after that are bindViews,
 * loadData and setupListeners called, in that order. It also owns one lazily created loading
 * dialog and offers throttled, lifecycle-bound click and text-change streams.
 */
package com.norrovex.colorgo.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.ui.dialog.ProgressDialog;
import com.norrovex.colorgo.ui.titlebar.TitleBarController;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.util.AndroidBug5497Workaround;
import com.norrovex.colorgo.util.LanguageUtil;
import com.norrovex.colorgo.util.ViewEnableUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Cached extras; once set, later loadIntentExtras calls reuse them instead of reading
     * getIntent again.
     */
    private Bundle intentExtras;
    private TitleBarController titleBarController;
    private TitleBar titleBarOptions;
    private ProgressDialog loadingDialog;

    private void loadIntentExtras() {
        Bundle extras = intentExtras;
        if (extras == null) {
            Intent intent = getIntent();
            extras = intent != null ? intent.getExtras() : null;
        }
        intentExtras = extras;
        if (extras != null) {
            // handleIntent is skipped entirely when the intent carries no extras.
            handleIntent(extras);
        }
    }


    // fullscreen immersive mode
    private void applyImmersiveMode(boolean fullscreen) {
        if (fullscreen) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before anything else uses it, so every screen's resources
        // resolve against the language from LanguageUtil.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,LanguageUtil.getCurLang()));
    }
    /**
     * Called with the intent extras, not the saved instance state. It runs before
     * createContentView.
     */
    public void handleIntent(Bundle bundle) {
    }

    public boolean isTranslucent() {
        return false;
    }

    /**
     * Sets defaults. Overrides must call super, so any value they set after that call replaces
     * these.
     */
    @CallSuper
    public void initStatusBar(TitleBarConfig config) {
        config.setTitleBarMode(TitleBarConfig.TitleBarMode.BELOW_TITLE_BAR);
        config.setStatusBarColor(R.color.base_color_primary);
    }
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTranslucent is read three times in onCreate, so an override must return the same value
        // on each call.
        if (!isTranslucent()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only translucent screens get the immersive flags, and they also keep their orientation
        // unlocked.
        applyImmersiveMode(isTranslucent());
        // Runs before createContentView so that handleIntent can set fields the content view
        // needs.
        loadIntentExtras();
        ViewGroup contentContainer = findViewById(android.R.id.content);
        View contentView = createContentView(contentContainer, LayoutInflater.from(this));
        if (!isTranslucent()) {
            TitleBarConfig config=new TitleBarConfig();
            initStatusBar(config);
            // The title bar is built with the application context, and configureTitleBar may
            // adjust it before the controller and the layout factory use it.
            titleBarOptions = new TitleBar(getApplicationContext());
            configureTitleBar(titleBarOptions);
            titleBarController=new TitleBarController();
            titleBarController.init(this, contentContainer, titleBarOptions);
            // The title bar's background resource is passed along so the factory can set it on the
            // toolbar; a value of 0 keeps the layout's own background.
            View layout = TitleBarLayoutFactory.attachToLayout(this, contentView,titleBarController.getTitleBarView(),config,titleBarOptions.getBackgroundResId());
            setContentView(layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AndroidBug5497Workaround.assistActivity(this);
            }
        } else {
            setContentView(contentView);
        }
        // bindViews receives the subclass's own content view rather than the wrapper, but
        // findViewById searches the whole window.
        bindViews(savedInstanceState, contentView);
        loadData(savedInstanceState);
        setupListeners();
    }

    protected void configureTitleBar(TitleBar option) {
    }

    protected abstract View createContentView(ViewGroup container, LayoutInflater inflater);

    protected abstract void bindViews(Bundle savedInstanceState, View rootView);

    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract void setupListeners();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed and dropped here so that a destroyed activity keeps no dialog on screen;
        // closeLoadingDialog, by contrast, keeps the instance for reuse.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    public void showLoadingDialog() {
        showLoadingDialog(null, false);
    }

    public void setLoadingDialogText(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
        }
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, false);
    }

    /**
     * The dialog is created once. A non-empty msg picks the cancelable variant and an empty one
     * picks the default variant, and later calls reuse that dialog, so cancelable only counts on
     * the first call. Errors are printed, and the current field, possibly null, is returned.
     */
    public ProgressDialog showLoadingDialog(String msg, boolean cancelable) {
        try {
            if (this.loadingDialog == null) {
                loadingDialog = !TextUtils.isEmpty(msg) ? ProgressDialog.create(this, cancelable) : ProgressDialog.createDefault(this);
            }
            // Runs on every call, so a later call with a new message updates a dialog that is
            // already showing.
            loadingDialog.setMessage(msg);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }
    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    public Observable<Object> clicks(int viewId) {
        return clicks(findViewById(viewId));
    }

    /**
     * throttleFirst passes the first click and then drops others for 500 ms. For example, taps at
     * 0, 300 and 600 ms emit only the ones at 0 and 600. The stream ends at the lifecycle event
     * paired with the one at subscription.
     */
    public Observable<Object> clicks(View view) {
        return RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle());
    }

    public void initEditText(View actionView, EditText... editText) {
        initEditText(true, actionView, editText);
    }

    /**
     * Each field's text changes re-run the check over all the given fields. RxTextView emits the
     * current text on subscribe, so actionView's state is set at once, and the subscriptions end
     * at DESTROY.
     */
    public void initEditText(boolean isSelected, View actionView, EditText... editText) {
        if (actionView != null && editText != null) {
            for (EditText item : editText) {
                RxTextView.textChangeEvents(item)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(textViewTextChangeEvent -> ViewEnableUtil.verificationEditText(isSelected, actionView, editText));
            }
        }
    }
}
