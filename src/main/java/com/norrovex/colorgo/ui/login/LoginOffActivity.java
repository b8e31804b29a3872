/*
 * Confirms and performs account logoff. A tap on the logoff button only opens a confirmation
 * dialog. Confirming shows the loading dialog and sends the logoff request. On success, the page
 * notifies the Cocos side through CocosCallbackManager and finishes with RESULT_OK, which
 * AccountManagerActivity uses to close itself. On error, it toasts the error and stays open.
 */
package com.norrovex.colorgo.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.ApiRequests;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.model.CocosData;
import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.network.ApiObserver;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.dialog.ConfirmDialog;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.ToastUtil;

/**
 * 类功能描述：注销界面
 */
public class LoginOffActivity extends BaseActivity {

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_login_off, parent, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.title_account_login_off);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindViews(Bundle savedInstanceState, View rootView) {
        // Each tap only opens the dialog. Nothing is sent until the dialog's confirm button is
        // pressed.
        clicks(R.id.tvLoginOff).subscribe(this::showLogoffDialog);
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * 显示注销提示弹窗
     *
     * @param object 接受点击事件参数，无实际用处
     */
    private void showLogoffDialog(Object object) throws Exception {
        ConfirmDialog dialog = ConfirmDialog.with(this);
        dialog.setCancelText(getString(R.string.logoff_account_cancel));
        dialog.setConfirmText(getString(R.string.logoff_account_confirm));
        dialog.setContentText(getString(R.string.logoff_account_content));
        dialog.setCancelable(true);
        // The confirm handler receives the pressed button view, which requestLogoff does not use.
        dialog.setOnConfirmListener(v -> requestLogoff(v));
        dialog.build().show();
    }

    /**
     * 账号注销请求
     *
     * @param v 点击的按钮
     */
    private void requestLogoff(View v) {
        showLoadingDialog();
        // bindToLifecycle ends the request's subscription along with this page's lifecycle.
        ApiRequests.loginOff().compose(this.bindToLifecycle()).subscribeWith(new ApiObserver<Response<Object>>() {
            @Override
            public void onApiError(ApiException error) {
                closeLoadingDialog();
                ToastUtil.showToast(error);

            }

            @Override
            public void onSuccess(Response<Object> result) {
                closeLoadingDialog();
                //cocos通信回调
                CocosData cocosData = new CocosData("");
                // The Cocos side is told before the result is set and the page finishes. The
                // payload carries no user data.
                CocosCallbackManager.getInstance().putLoginOff(cocosData);
                // RESULT_OK reaches AccountManagerActivity's request 17 branch, which closes that
                // page too.
                setResult(RESULT_OK);
                finish();

            }
        });
    }
}
