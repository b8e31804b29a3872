/*
 * Shows the settings screen. It fills in the version label and hides the account and change rows
 * based on the user session and a stored AD_CLOSE flag. Taps open other screens, and the account,
 * login and language screens are started for a result. onActivityResult closes this screen when
 * any of those three returns RESULT_OK. The version label opens the version-info screen on every
 * third tap.
 */
package com.norrovex.colorgo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.colorgo.app.SPConstant;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.ui.FeedbackActivity;
import com.norrovex.colorgo.ui.LangActivity;
import com.norrovex.colorgo.ui.VersionInfoActivity;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.ui.login.AccountManagerActivity;
import com.norrovex.colorgo.ui.login.LoginActivity;
import com.norrovex.colorgo.ui.web.WebActivity;
import com.norrovex.colorgo.util.PageUtil;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.colorgo.util.SystemUtils;

public class SettingActivity extends BaseActivity {

    /**
     * Shares the value 256 with accountRequestCode, so onActivityResult cannot tell login and
     * account results apart; both lead to finish.
     */
    private static int loginRequestCode = 256;

    private static int accountRequestCode = 256;
    private static int langRequestCode = 512;

    private TextView versionText, accountText, changeText;

    /**
     * Counts version-label taps. Taps one and two just return; the third resets the count to 0 and
     * launches the screen.
     */
    private int clickCount = 0;

    private void onVersionTapped() {
        clickCount++;
        if (clickCount < 3) {
            return;
        }
        clickCount = 0;

        PageUtil.launchActivity(this, VersionInfoActivity.class);
    }

    private void openAccountManager(Object event) throws Exception {
        // Passes null extras together with accountRequestCode, so the result comes back through
        // onActivityResult.
        PageUtil.launchActivity(this, AccountManagerActivity.class, null, accountRequestCode);
    }

    private void openPrivacyPolicy(Object event) throws Exception {
        // This and the next two pages load bundled HTML assets into WebActivity rather than remote
        // URLs.
        PageUtil.launchActivity(this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/privacyPolicy.html")));
    }

    private void openTerms(Object event) throws Exception {
        PageUtil.launchActivity(this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/termsOfService.html")));
    }

    private void openAboutUs(Object event) throws Exception {
        PageUtil.launchActivity(this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/aboutUs.html")));
    }

    private void openFeedback(Object event) throws Exception {
        PageUtil.launchActivity(this, FeedbackActivity.class);
    }

    private void openLogin(Object event) throws Exception {
        // Started for a result with loginRequestCode as the request code, which onActivityResult
        // checks for.
        PageUtil.launchActivity(this, LoginActivity.class, LoginActivity.build(true), loginRequestCode);
    }

    private void openLanguage(Object event) throws Exception {
        // Started for a result with langRequestCode, which onActivityResult checks for.
        PageUtil.launchActivity(this, LangActivity.class, null, langRequestCode);
    }


    @Override
    protected View createContentView(ViewGroup viewGroup, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, viewGroup, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Produces the app name, a space, "v", and then the version name.
        versionText.setText(getString(R.string.app_name) + " v" + SystemUtils.getVersionName());

        UserInfo user = UserSession.getInstance().getUser();
        // A visitor gets neither the account row nor the change row; a null user keeps both.
        if (user != null && user.isVisitor()) {
            accountText.setVisibility(View.GONE);
            changeText.setVisibility(View.GONE);
        }

        // When the stored AD_CLOSE flag is true, the change row is hidden whatever the user type.
        if (SPUtils.getInstance().getBoolean(SPConstant.AD_CLOSE)) {
            changeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.title_setting);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        // loadData and setupListeners read these fields, so they depend on bindViews having run
        // first.
        versionText = findViewById(R.id.tvVersion);

        accountText = findViewById(R.id.tvAccount);
        changeText = findViewById(R.id.tvChange);

    }

    @Override
    protected void setupListeners() {
        // Rows hidden in loadData still get listeners, but a GONE view receives no taps.
        clicks(accountText).subscribe(event -> openAccountManager(event));
        clicks(R.id.tvPrivacy).subscribe(event -> openPrivacyPolicy(event));
        clicks(R.id.tvAgreement).subscribe(event -> openTerms(event));
        clicks(R.id.tvAboutUs).subscribe(event -> openAboutUs(event));
        clicks(R.id.tvFeedback).subscribe(event -> openFeedback(event));
        clicks(changeText).subscribe(event -> openLogin(event));
        clicks(R.id.tvLanguageChange).subscribe(event -> openLanguage(event));
        // A plain listener is used here so that every tap reaches the counter.
        versionText.setOnClickListener(v -> onVersionTapped());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == accountRequestCode) {
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == langRequestCode) {
            finish();
        }
    }
}
