/*
 * Lets the user pick one of four languages, with a check icon on the current one. A row tap calls
 * changeLang, which does nothing for the current language and otherwise asks for confirmation. On
 * confirm, applyLanguage stores the code under "lang" and shows a loading dialog. 500 ms later, on
 * the main thread, restartApp closes that dialog and relaunches the app's launch activity.
 */
package com.norrovex.colorgo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.dialog.ConfirmDialog;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.LanguageUtil;
import com.norrovex.colorgo.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LangActivity extends BaseActivity {

    /**
     * The delay runs on the io scheduler and restartApp is observed on the main thread, since it
     * touches dialogs and starts an activity; the emitted empty string is only a trigger, and
     * errors are dropped.
     */
    private void applyLanguage(String lang, View v) {
        Log.d("LangSet", "change lang: " + lang);

        SPUtils.getInstance().putString("lang", lang);
        showLoadingDialog();

        // 500毫秒后执行后续操作
        Observable.just("")
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::restartApp, throwable -> {
                    // 忽略异常
                });
    }

    /**
     * The loading dialog is closed before the new launch intent is started.
     */
    private void restartApp(String value) throws Exception {

        closeLoadingDialog();

        //更改语言后重启应用
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP finishes the activities above an existing launch activity in the task, and the
        // REBOOT extra marks this start as a restart.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("REBOOT","reboot");
        startActivity(i);
    }
    // 选择英文
    private void selectEnglish(View v) {
        // These codes must match the strings compared in changeLang and bindViews.
        changeLang("en-us");
    }

    // 选择日文
    private void selectJapanese(View v) {
        changeLang("ja-jp");
    }

    // 选择简体中文
    private void selectSimplifiedChinese(View v) {
        changeLang("zh-cn");
    }

    // 选择繁体中文
    private void selectTraditionalChinese(View v) {
        changeLang("zh-tw");
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_lang, container, false);
    }

    @SuppressLint("CheckResult")
    public void changeLang(String lang) {
        // Case is ignored, so "EN-US" matches "en-us" and no dialog appears.
        if (LanguageUtil.getCurLang().equalsIgnoreCase(lang)) {
            return;
        }

        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setMessage(R.string.dialog_lang_change);
        dialog.setNegativeText(R.string.dialog_no);
        dialog.setPositiveText(R.string.dialog_yes);
        // Only the positive button applies the language; no negative listener is set here.
        dialog.setPositiveListener(view -> applyLanguage(lang, view));
        dialog.show();
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.setting_switch_lang);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View contentView) {
        // At most one check icon shows: e.g. "zh-tw" shows ivFT and hides the other three, and a
        // code not in the list shows none.
        String currentLang = LanguageUtil.getCurLang();
        findViewById(R.id.ivEn).setVisibility("en-us"
                .equalsIgnoreCase(currentLang) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivJP).setVisibility("ja-jp"
                .equalsIgnoreCase(currentLang) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivJT).setVisibility("zh-cn"
                .equalsIgnoreCase(currentLang) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivFT).setVisibility("zh-tw"
                .equalsIgnoreCase(currentLang) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupListeners() {
        findViewById(R.id.rlEn).setOnClickListener(this::selectEnglish);
        findViewById(R.id.rlJP).setOnClickListener(this::selectJapanese);
        // rlZHJT maps to zh-cn and rlZHFT maps to zh-tw.
        findViewById(R.id.rlZHJT).setOnClickListener(this::selectSimplifiedChinese);
        findViewById(R.id.rlZHFT).setOnClickListener(this::selectTraditionalChinese);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // No dynamic data to load for this screen.
    }
}
