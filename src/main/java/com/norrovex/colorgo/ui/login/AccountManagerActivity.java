/*
 * Shows the signed-in user's nickname and id from UserSession, and links to the nickname, password
 * and logoff pages. The nickname and logoff pages are opened for a result with request codes 16
 * and 17. After 16, onActivityResult refreshes the nickname label. After 17, it closes this page
 * with RESULT_OK, which passes the outcome on to whatever opened it. The password page is opened
 * without a request code, so nothing here reacts when it closes.
 */
package com.norrovex.colorgo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.PageUtil;

/**
 * 类功能描述：账户管理
 */
public class AccountManagerActivity extends BaseActivity {
    /**
     * Set in bindViews. loadData and onActivityResult both write to these labels, so bindViews
     * must run before either of them.
     */
    private TextView nicknameText;
    private TextView uidText;

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_manager, parent, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // With no session user, both labels keep whatever text the layout gives them.
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            nicknameText.setText(userInfo.getNickname());
            uidText.setText(userInfo.uuid);
        }
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.title_account_manager);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        nicknameText = findViewById(R.id.tvNickname);
        uidText = findViewById(R.id.tvUId);
    }

    @Override
    protected void setupListeners() {
        clicks(R.id.llNickname).subscribe(this::openChangeNickname);
        clicks(R.id.tvChangePwd).subscribe(this::openChangePassword);
        clicks(R.id.tvMoreClick).subscribe(this::openLogoff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 matches openChangeNickname's request code. The user is read again because
        // ChangeNicknameActivity stores the new nickname in UserSession before returning. An empty
        // nickname falls back to a fixed default label.
        if (resultCode == RESULT_OK && requestCode == 16) {
            UserInfo userInfo = UserSession.getInstance().getUser();
            if (userInfo != null) {
                nicknameText.setText(TextUtils.isEmpty(userInfo.nickname) ? "小画家" : userInfo.nickname);
            }
        } else if (resultCode == RESULT_OK && requestCode == 17) {
            // 17 matches openLogoff's request code. A successful logoff ends this page too and
            // hands RESULT_OK up to its own caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 跳转修改昵称页
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void openChangeNickname(Object object) throws Exception {
        // Request code 16 is the value onActivityResult checks before refreshing the nickname
        // label.
        PageUtil.launchActivity(this, ChangeNicknameActivity.class, null, 16);
    }

    /**
     * 跳转修改密码页
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void openChangePassword(Object object) throws Exception {
        PageUtil.launchActivity(this, ChangePasswordActivity.class);
    }

    /**
     * 跳转注销账号
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void openLogoff(Object object) throws Exception {
        PageUtil.launchActivity(this, LoginOffActivity.class, null, 17);
    }

}
