/*
 * Collects an account and a password typed twice, checks them and the agreement box in a fixed
 * order, then sends a registration request and hands the serialized response to
 * CocosCallbackManager. The caller's bundle, built by build(), sets changeAccount through
 * handleIntent, and that flag decides both the request argument and which callback slot gets the
 * result. bindViews stores the view references before setupAgreementText writes into
 * agreementText. On success the activity reports RESULT_OK and closes itself.
 */
package com.norrovex.colorgo.ui.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.ApiRequests;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.model.CocosData;
import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.network.ApiObserver;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.base.TitleBarConfig;
import com.norrovex.colorgo.ui.dialog.ConfirmDialog;
import com.norrovex.colorgo.ui.web.WebActivity;
import com.norrovex.colorgo.util.BundleUtil;
import com.norrovex.colorgo.util.PageUtil;
import com.norrovex.colorgo.util.ToastUtil;
import com.norrovex.colorgo.util.ValidateUtil;

public class RegisterActivity extends BaseActivity {
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPwdInput;
    private CheckBox agreementBox;
    private TextView agreementText;
    /**
     * Set from the launch bundle in handleIntent; it is false when the key is absent, since
     * Bundle.getBoolean defaults to false.
     */
    boolean changeAccount;

    /**
     * Packs the flag under the same "isChangeAccount" key that handleIntent reads, so the two
     * strings must stay in step.
     */
    public static Bundle build(boolean change) {
        return BundleUtil.newInstance("isChangeAccount", change)
            .build();
    }

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register, parent, false);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View contentView) {
        accountInput = findViewById(R.id.etAccount);
        passwordInput = findViewById(R.id.etPassword);
        confirmPwdInput = findViewById(R.id.etConfirmPwd);
        agreementBox = findViewById(R.id.cbAgreement);
        agreementText = findViewById(R.id.tvAgreement);
        // Must run after agreementText is bound, because setupAgreementText sets its text and
        // movement method.
        setupAgreementText();
    }

    /**
     * Joins four string resources into one line and makes the second and fourth pieces clickable,
     * each opening a bundled HTML page in WebActivity. Span offsets are running lengths: with
     * pieces of 5, 4, 3 and 6 characters, the terms span covers 5 to 9 and the privacy span 12 to
     * 18, leaving the third piece as plain text.
     */
    private void setupAgreementText() {
        String one = getString(R.string.login_agreement_one);
        String two = getString(R.string.login_agreement_two);
        String three = getString(R.string.login_agreement_three);
        String four = getString(R.string.login_agreement_four);
        int spanStartOne = one.length();
        int spanEndOne = spanStartOne + two.length();
        int spanStartTwo = spanEndOne;
        int spanEndTwo = spanStartTwo + three.length();
        int spanStartThree = spanEndTwo;
        int spanEndThree = spanStartThree + four.length();

        StringBuffer sbMsg = new StringBuffer();
        sbMsg.append(one).append(two).append(three).append(four);

        SpannableStringBuilder result = new SpannableStringBuilder(sbMsg
            .toString());
        result.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PageUtil.launchActivity(RegisterActivity.this,
                    WebActivity.class, WebActivity.build(
                        WebData.newInstance("file:///android_asset/web/termsOfService.html")));
            }
        }, spanStartOne, spanEndOne, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PageUtil.launchActivity(RegisterActivity.this,
                    WebActivity.class, WebActivity.build(
                        WebData.newInstance("file:///android_asset/web/privacyPolicy.html")));
            }
        }, spanStartThree, spanEndThree, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(result);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupListeners() {
        clicks(R.id.ivBack).subscribe( o -> {
            onBackClicked(o);
        });
        clicks(R.id.tvRegister).subscribe(o -> {
            onRegisterClicked(o);
        });
    }

    @Override
    public void handleIntent(Bundle bundle) {
        changeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    public void initStatusBar(TitleBarConfig config) {
        super.initStatusBar(config);
        // Called after the base setup so that the fullscreen title bar mode is what ends up in the
        // config.
        config.setTitleBarMode(TitleBarConfig.TitleBarMode.FULLSCREEN);
    }

    /**
     * Returns true, meaning submission must stop, when the box is unchecked; it then shows a
     * yes/no dialog whose positive button only ticks the box and does not resubmit, so the user
     * has to tap register again.
     */
    private boolean checkAgreement() {
        if (!agreementBox.isChecked()) {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(R.string.dialog_check_agreement);
            dialog.setNegativeText(R.string.dialog_no);
            dialog.setPositiveText(R.string.dialog_yes);
            dialog.setOnPositiveClickListener(v -> onAgreementDialogConfirm(v));
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * 协议复选框选项弹窗
     */
    private void onAgreementDialogConfirm(View v) {
        agreementBox.setChecked(true);
    }

    /**
     * 返回
     */
    private void onBackClicked(Object o) throws Exception {
        finish();
    }

    /**
     * 注册
     */
    private void onRegisterClicked(Object o) throws Exception {
        submitRegistration();
    }

    /**
     * 去注册
     */
    private void submitRegistration() {
        // All three inputs are trimmed, so leading or trailing spaces are never validated or sent.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPwd = confirmPwdInput.getText().toString().trim();
        // Each check returns true to stop submission; they run as account, password, matching
        // confirmation, then agreement, so only the first failure is acted on.
        if (ValidateUtil.validateAccount(account)) {
            return;
        }
        if (ValidateUtil.validatePassword(password)) {
            return;
        }
        if (ValidateUtil.validateTwoPwd(password, confirmPwd)) {
            return;
        }
        if (checkAgreement()) {
            return;
        }
        // The loading dialog is closed in both onApiError and onSuccess, so each path must keep
        // that call.
        showLoadingDialog();
        ApiRequests.accountRegister(changeAccount, account, password)
            .compose(bindToLifecycle())
            .subscribeWith(new ApiObserver<Response<Object>>() {
                @Override
                public void onApiError(ApiException e) {
                    closeLoadingDialog();
                    ToastUtil.showToast(e);
                }

                @Override
                public void onSuccess(Response<Object> response) {
                    closeLoadingDialog();
                    try {
                        setResult(RESULT_OK);
                        // The whole Response wrapper is serialized with Gson and wrapped in
                        // CocosData, not only its payload.
                        String data = new Gson().toJson(response);
                        CocosData cocosData = new CocosData(data);
                        // changeAccount picks the slot: change-user info when switching accounts,
                        // login info otherwise.
                        if (changeAccount) {
                            CocosCallbackManager.getInstance().putChangeUserInfo(cocosData);
                        } else {
                            CocosCallbackManager.getInstance().putLoginUserInfo(cocosData);
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }
}
