/*
 * Lets the user set a password, and also an account name when the session user has none. loadData
 * decides whether the account field is editable: with no account the user types one, otherwise it
 * is shown greyed out and fixed. Two check boxes switch each password field between hidden and
 * visible text. Submitting runs three checks in order and then sends the account and password
 * together. Success toasts a message and closes the page without setting a result.
 */
package com.norrovex.colorgo.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.ApiRequests;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.network.ApiObserver;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.ToastUtil;
import com.norrovex.colorgo.util.ValidateUtil;

/**
 * 类功能描述：修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * The two password fields are read by the visibility toggles and by submitPasswordChange.
     * accountInput is both shown and submitted.
     */
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText accountInput;
    private TextView uidText;

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_password, parent, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            uidText.setText(userInfo.uuid);
            // A user without an account gets an editable field in the normal colour with a hint,
            // so the submit sends whatever name they type.
            if (TextUtils.isEmpty(userInfo.account)) {
                accountInput.setTextColor(getResources().getColor(R.color.c_333333));
                accountInput.setHint(R.string.login_account_hint);
                accountInput.setEnabled(true);
            } else {
                // With an existing account, the field is disabled and prefilled, so the value
                // submitted is the stored account, trimmed.
                accountInput.setEnabled(false);
                accountInput.setText(userInfo.account);
                accountInput.setTextColor(getResources().getColor(R.color.C_9B9B9B));
            }

        }
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.title_password);

    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        passwordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPwd);
        uidText = findViewById(R.id.tvUId);
        accountInput = findViewById(R.id.etAccount);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void setupListeners() {
        ((CheckBox) findViewById(R.id.cbPwd)).setOnCheckedChangeListener(
                (buttonView, isChecked) -> togglePasswordVisibility(buttonView, isChecked)
        );
        ((CheckBox) findViewById(R.id.cbConfirmPwd)).setOnCheckedChangeListener(
                (buttonView, isChecked) -> toggleConfirmPasswordVisibility(buttonView, isChecked)
        );
        clicks(R.id.tvModify).subscribe(this::submitPasswordChange);
    }

    /**
     * 切换输入框密码显示样式
     *
     * @param buttonView 当前控件
     * @param isChecked  当前是否显示密码
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the text and unchecked masks it. Both styles keep TYPE_CLASS_TEXT, so only
        // the variation flag changes.
        int style = isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setInputType(style);
        passwordInput.setCursorVisible(true);
        // Setting a password input type gives the field a monospace typeface, so resetting it to
        // SANS_SERIF keeps the font the same in both states.
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        // Places the caret after the last character, for example at index 8 for an eight-character
        // entry, so typing continues at the end after the style change.
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * 切换输入框确认密码样式
     *
     * @param buttonView 当前控件
     * @param isChecked  当前是否显示密码
     */
    private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        // The same switch as togglePasswordVisibility, applied to the confirmation field.
        int style = isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setInputType(style);
        confirmPasswordInput.setCursorVisible(true);
        confirmPasswordInput.setTypeface(Typeface.SANS_SERIF);
        confirmPasswordInput.setSelection(confirmPasswordInput.length());
    }

    /**
     * 提交密码修改
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void submitPasswordChange(Object object) throws Exception {
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        final String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // Each check returns true to stop the submit. They run in the order account, password,
        // then the pair, so only the first failing one acts.
        if (ValidateUtil.validateAccount(account)) {
            return;
        }

        if (ValidateUtil.validatePassword(password)) {
            return;
        }

        // Both values were trimmed above, so surrounding spaces are gone before this check sees
        // them.
        if (ValidateUtil.validateTwoPwd(password, confirmPassword)) {
            return;
        }

        showLoadingDialog();
        // Only the account and the first password are sent. The confirmation is used only in the
        // local check.
        ApiRequests.updateAccountPassword(account, password).compose(this.bindToLifecycle()).subscribeWith(new ApiObserver<Response<Object>>() {
            @Override
            public void onApiError(ApiException error) {
                closeLoadingDialog();
                ToastUtil.showToast(error);
            }

            @Override
            public void onSuccess(Response<Object> result) {
                closeLoadingDialog();
                ToastUtil.showToast(getString(R.string.account_change_succeed));
                // No setResult is called, and AccountManagerActivity opens this page without a
                // request code, so no result reaches it.
                finish();
            }
        });
    }
}
