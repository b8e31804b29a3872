/*
 * Lets the user edit their nickname, prefilled from UserSession, and send it to the server. On
 * success, the nickname is written into the session user, and that user is serialized with Gson
 * and handed to CocosCallbackManager as a refresh. The page then finishes with RESULT_OK, which
 * AccountManagerActivity uses to redraw its label. On error, the loading dialog is closed and the
 * error is toasted, leaving the page open for another try.
 */
package com.norrovex.colorgo.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.ToastUtil;
import com.norrovex.colorgo.util.ValidateUtil;

/**
 * 类功能描述：修改昵称
 */
public class ChangeNicknameActivity extends BaseActivity {
    private EditText nicknameInput;
    private TextView uidText;

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_nickname, parent, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            nicknameInput.setText(userInfo.getNickname());
            uidText.setText(userInfo.uuid);
        }
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.title_nickname);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        // The edit field bound here is the one loadData prefills and submitNickname reads, so
        // binding must come before both.
        nicknameInput = findViewById(R.id.etAccount);
        uidText = findViewById(R.id.tvUId);
    }

    @Override
    protected void setupListeners() {
        clicks(R.id.tvModify).subscribe(this::submitNickname);
    }

    /**
     * 提交修改
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void submitNickname(Object object) throws Exception {
        // The text is trimmed, so the trimmed value is both the one checked and the one sent. A
        // true result from validateNickname stops the submit before any loading dialog appears.
        final String nickname = nicknameInput.getText().toString().trim();
        if (ValidateUtil.validateNickname(nickname)) {
            return;
        }

        showLoadingDialog();
        // bindToLifecycle ends the request's subscription along with this activity's lifecycle.
        ApiRequests.updateNickname(nickname).compose(this.bindToLifecycle()).subscribeWith(new ApiObserver<Response<Object>>() {
            @Override
            public void onApiError(ApiException error) {
                closeLoadingDialog();
                ToastUtil.showToast(error);
            }

            @Override
            public void onSuccess(Response<Object> result) {
                closeLoadingDialog();
                UserInfo userInfo = UserSession.getInstance().getUser();
                if (userInfo != null) {
                    // The session copy gets the same trimmed text that was sent, so it matches the
                    // server without a fresh fetch. setUser stores the changed object back.
                    userInfo.nickname = nickname;
                    UserSession.getInstance().setUser(userInfo);
                }
                //cocos通信回调
                CocosData cocosData = new CocosData(new Gson().toJson(userInfo));
                // The Cocos side receives the whole user as JSON, built after the session update
                // so it carries the new nickname.
                CocosCallbackManager.getInstance().putRefreshUserInfo(cocosData);
                // RESULT_OK is set before finish so the caller's onActivityResult sees it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
