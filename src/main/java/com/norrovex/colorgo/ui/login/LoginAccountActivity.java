/*
 * Signs a user in with an account name and password, or opens registration. The isChangeAccount
 * launch flag is kept in changeAccount. It is passed to the login request and to RegisterActivity,
 * and it decides which CocosCallbackManager call receives the login response. A successful login,
 * or registration returning RESULT_OK, ends this page with RESULT_OK so the calling page can close
 * as well. The register link is hidden when the session user already has an account.
 */
package com.norrovex.colorgo.ui.login;

import android.app.Activity;
import android.content.Intent;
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

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.ApiRequests;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.CocosData;
import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.network.ApiObserver;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.base.TitleBarConfig;
import com.norrovex.colorgo.util.BundleUtil;
import com.norrovex.colorgo.util.PageUtil;
import com.norrovex.colorgo.util.ToastUtil;
import com.norrovex.colorgo.util.ValidateUtil;

/**
 * 类功能描述：账户登录
 */
public class LoginAccountActivity extends BaseActivity {
    /**
     * Only compared with results of launches started by this activity, in openRegister.
     */
    private static int REQUEST_REGISTER = 0x0101;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView registerText;

    /**
     * 是否是修改账号
     */
    boolean changeAccount;

    /**
     * Builds the launch extras that handleIntent reads back under the same key. Callers pass the
     * result to PageUtil.launchActivity.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleUtil.newInstance("isChangeAccount", isChangeAccount).build();
    }

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_account, parent, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            // Shown only when a session user exists without an account. With no session user, the
            // layout's own visibility stays.
            registerText.setVisibility(TextUtils.isEmpty(userInfo.account) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        accountInput = findViewById(R.id.etAccount);
        passwordInput = findViewById(R.id.etPassword);
        registerText = findViewById(R.id.tvRegister);
    }

    @Override
    protected void setupListeners() {
        clicks(R.id.ivBack).subscribe(this::onBackClick);
        ((CheckBox) findViewById(R.id.cbViewPsd)).setOnCheckedChangeListener(
                (buttonView, isChecked) -> togglePasswordVisibility(buttonView, isChecked)
        );
        clicks(R.id.tvLogin).subscribe(this::login);
        // registerText is used directly here, so bindViews must have run before the listeners are
        // set.
        clicks(registerText).subscribe(this::openRegister);
    }

    @Override
    public void handleIntent(Bundle bundle) {
        // Bundle.getBoolean returns false when the key is absent, so a launch without the flag
        // counts as a normal login.
        changeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    public void initStatusBar(TitleBarConfig config) {
        super.initStatusBar(config);
        // Applied after super, so this is the last title bar mode written to config.
        config.setTitleBarMode(TitleBarConfig.TitleBarMode.FULLSCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration counts as signing in, so this page also closes with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REGISTER) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 返回按钮
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void onBackClick(Object object) throws Exception {
        finish();
    }

    /**
     * 切换输入框密码样式
     *
     * @param buttonView 当前控件
     * @param isChecked  当前是否显示密码
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        int style = isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setInputType(style);
        passwordInput.setCursorVisible(true);
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * 登录账号
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void login(Object object) throws Exception {
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();

        // A true result from either check ends the click without a request. The account is checked
        // before the password.
        if (ValidateUtil.validateAccount(account)) {
            return;
        }

        if (ValidateUtil.validatePassword(password)) {
            return;
        }

        requestLogin(account, password);
    }

    /**
     * 打开注册页
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void openRegister(Object object) throws Exception {
        // The same changeAccount flag is forwarded, so registration runs in the same mode as this
        // login.
        PageUtil.launchActivity(this, RegisterActivity.class, RegisterActivity.build(changeAccount), REQUEST_REGISTER);
    }

    /**
     * 发送请求>登录账号
     *
     * @param account  登录的账号
     * @param password 登录的密码
     */
    private void requestLogin(String account, String password) {
        showLoadingDialog();
        ApiRequests.login(account, password, changeAccount).compose(this.bindToLifecycle()).subscribeWith(new ApiObserver<Response<Object>>() {
            @Override
            public void onApiError(ApiException error) {
                closeLoadingDialog();
                ToastUtil.showToast(error);
            }

            @Override
            public void onSuccess(Response<Object> result) {
                closeLoadingDialog();
                // The result is set before the Cocos hand-off and finish, so the caller sees
                // RESULT_OK whichever branch runs.
                setResult(RESULT_OK);
                //cocos通信回调
                CocosData cocosData = new CocosData(new Gson().toJson(result));
                if (changeAccount) {
                    CocosCallbackManager.getInstance().putChangeUserInfo(cocosData);
                } else {
                    CocosCallbackManager.getInstance().putLoginUserInfo(cocosData);
                }
                finish();
            }
        });
    }
}
