/*
 * Entry page for signing in. It shows the agreement text with two tappable links, an agreement
 * check box, and buttons for WeChat login, account login and registration. Each of those three
 * actions first calls checkAgreementAccepted, which shows a confirmation dialog and stops the
 * action while the box is unchecked. The account-login and register pages are opened for a result,
 * and RESULT_OK from either closes this page with RESULT_OK. While alive, the page is registered
 * with the default EventBus and shows the loading dialog when a successful LoginEvent is posted.
 */
package com.norrovex.colorgo.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.model.event.LoginEvent;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.base.TitleBarConfig;
import com.norrovex.colorgo.ui.dialog.ConfirmDialog;
import com.norrovex.colorgo.ui.web.WebActivity;
import com.norrovex.colorgo.util.BundleUtil;
import com.norrovex.colorgo.util.PageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类功能描述：登录
 */

public class LoginActivity extends BaseActivity {

    /**
     * The two request codes differ so onActivityResult can tell its launches apart. It accepts
     * either one.
     */
    private static int REQUEST_LOGIN_ACCOUNT = 0x0101;
    private static int REQUEST_REGISTER = 0x0102;

    private CheckBox agreementCheckBox;
    private TextView registerText;
    private TextView agreementText;
    private View registerView;

    /**
     * 是否是修改账号
     */
    boolean changeAccount;

    /**
     * Builds the launch extras that handleIntent reads back under the same key.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleUtil.newInstance("isChangeAccount", isChangeAccount).build();
    }


    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        // Registration happens while the content view is created and is undone in onDestroy.
        // EventBus rejects a second register of the same object, so this must run once per
        // instance.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_login, parent, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The agreement text is built before the user check, so it appears whether or not a
        // session user exists.
        setupAgreementText();
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            // The register text and its view follow one rule: visible only for a session user with
            // no account.
            registerText.setVisibility(TextUtils.isEmpty(userInfo.account) ? View.VISIBLE : View.GONE);
            registerView.setVisibility(TextUtils.isEmpty(userInfo.account) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        agreementCheckBox = findViewById(R.id.cbAgreement);
        registerText = findViewById(R.id.tvRegister);
        registerView = findViewById(R.id.vRegister);
        agreementText = findViewById(R.id.tvAgreement);
    }

    @Override
    protected void setupListeners() {
        clicks(R.id.ivClose).subscribe(this::closePage);
        clicks(R.id.vLoginWx).subscribe(this::onWechatLogin);
        clicks(R.id.tvAccount).subscribe(this::openAccountLogin);
        clicks(registerText).subscribe(this::openRegister);
    }

    @Override
    public void handleIntent(Bundle bundle) {
        // A missing key yields false, so a launch without the flag counts as a normal login.
        changeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    public void initStatusBar(TitleBarConfig config) {
        super.initStatusBar(config);
        config.setTitleBarMode(TitleBarConfig.TitleBarMode.FULLSCREEN);
        // Besides full-screen mode, this page also sets a transparent status bar colour, which
        // LoginAccountActivity does not.
        config.setStatusBarColor(R.color.transparent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from either child page means the user is signed in, so this page passes
        // RESULT_OK to its caller and closes.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_LOGIN_ACCOUNT || requestCode == REQUEST_REGISTER)) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, pairing the register done in createContentView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设置登录协议
     */
    private void setupAgreementText() {
        String agreement1 = getString(R.string.login_agreement_one);
        String agreement2 = getString(R.string.login_agreement_two);
        String agreement3 = getString(R.string.login_agreement_three);
        String agreement4 = getString(R.string.login_agreement_four);
        // Offsets come from joining the four strings in order. For lengths 5, 4, 3 and 4, the
        // first link covers indices 5 to 9 and the second 12 to 16, end exclusive.
        int agreement2Start = agreement1.length();
        int agreement2End = agreement1.length() + agreement2.length();
        int agreement4Start = agreement1.length() + agreement2.length() + agreement3.length();
        int agreement4Length = agreement4.length();
        StringBuffer agreement = new StringBuffer(agreement1).append(agreement2).append(agreement3).append(agreement4);
        SpannableStringBuilder builder = new SpannableStringBuilder(agreement.toString());
        //用户条款
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the terms page in WebActivity from an HTML file bundled in the app's
                // assets.
                PageUtil.launchActivity(LoginActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/termsOfService.html")));
            }
        }, agreement2Start, agreement2End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //隐私政策
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy page in WebActivity from an HTML file bundled in the app's
                // assets.
                PageUtil.launchActivity(LoginActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/privacyPolicy.html")));
            }
        }, agreement4Start, agreement4Start + agreement4Length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps. Without it the text is shown
        // but the links do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
    }

    /**
     * 检测同意协议
     *
     * @return 未同意协议时弹窗提示并返回true；已同意返回false；
     */
    private boolean checkAgreementAccepted() {
        // Returns true so callers stop; false lets the action go ahead.
        if (!agreementCheckBox.isChecked()) {
            ConfirmDialog dialog = ConfirmDialog.with(this);
            dialog.setContentRes(R.string.dialog_check_agreement);
            dialog.setCancelRes(R.string.dialog_no);
            dialog.setConfirmRes(R.string.dialog_yes);
            dialog.setOnConfirmListener(view -> acceptAgreement(view));
            dialog.build().show();
            return true;
        }
        return false;
    }

    /**
     * 勾选同意协议按钮
     *
     * @param v 当前按钮
     */
    private void acceptAgreement(View v) {
        // Only ticks the check box. The action that showed the dialog is not run again, so the
        // user has to tap it once more.
        agreementCheckBox.setChecked(true);
    }

    /**
     * 关闭页面
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void closePage(Object object) throws Exception {
        finish();
    }

    /**
     * 打开注册页
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void openRegister(Object object) throws Exception {
        if (checkAgreementAccepted()) return;
        // changeAccount is forwarded so registration runs in the same mode. The request code lets
        // onActivityResult close this page afterwards.
        PageUtil.launchActivity(this, RegisterActivity.class, RegisterActivity.build(changeAccount), REQUEST_REGISTER);
    }

    /**
     * 跳转至账号登录页
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void openAccountLogin(Object object) throws Exception {
        if (checkAgreementAccepted()) return;
        // The request code lets onActivityResult close this page once account login succeeds. The
        // flag carries the same mode through.
        PageUtil.launchActivity(this, LoginAccountActivity.class, LoginAccountActivity.build(changeAccount), REQUEST_LOGIN_ACCOUNT);
    }

    /**
     * 准备调用微信登录
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void onWechatLogin(Object object) throws Exception {
        if (checkAgreementAccepted()) return;
    }

    /**
     * 登录事件发生回调
     *
     * @param event 登录事件数据
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Events whose isLoginSuccess is false are ignored.
        if (event.isLoginSuccess) {
            showLoadingDialog();
        }
    }
}
