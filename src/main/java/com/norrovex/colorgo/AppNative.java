/*
 * Bridges the Cocos JavaScript game and the Android host through static entry points. The JS side
 * calls a public method by name, usually with a JSON string that Gson parses. Android work is
 * posted to the UI thread through runAndroid. Results go back by building a window.AppNative.*
 * call string and evaluating it on the GL thread through runJS. Every path depends on
 * AppActivity.instance being set. The shared state is gameFinished, which links finishGame and
 * onBackPress, and lastShareTime, which dataHandle reads. dataHandle drains the pending entries in
 * CocosCallbackManager into their JS callbacks.
 */
package com.norrovex.colorgo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.norrovex.adbase.util.ADLog;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.app.AppsFlyerApplication;
import com.norrovex.colorgo.model.AppsFlyerParams;
import com.norrovex.colorgo.model.BannerAd;
import com.norrovex.colorgo.model.CocosData;
import com.norrovex.colorgo.model.DialogAdInfo;
import com.norrovex.colorgo.model.ImeiData;
import com.norrovex.colorgo.model.LogParams;
import com.norrovex.colorgo.model.OssData;
import com.norrovex.colorgo.model.PhoneInfo;
import com.norrovex.colorgo.model.PointData;
import com.norrovex.colorgo.model.QinNiuToken;
import com.norrovex.colorgo.model.ShareInfo;
import com.norrovex.colorgo.model.ShearPlate;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.model.Version;
import com.norrovex.colorgo.model.VideoAdData;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.colorgo.model.event.ShareSuccessEvent;
import com.norrovex.colorgo.ui.dialog.ConfirmDialog;
import com.norrovex.colorgo.ui.login.LoginActivity;
import com.norrovex.colorgo.ui.web.WebActivity;
import com.norrovex.colorgo.util.ADHWLoaderUtils;
import com.norrovex.colorgo.util.AppsFlyerUtil;
import com.norrovex.colorgo.util.DownloadUtil;
import com.norrovex.colorgo.util.FileUtil;
import com.norrovex.colorgo.util.FirebaseConfigUtils;
import com.norrovex.colorgo.util.LanguageUtil;
import com.norrovex.colorgo.util.MacUtil;
import com.norrovex.colorgo.util.OSSUtil;
import com.norrovex.colorgo.util.PageUtil;
import com.norrovex.colorgo.util.PermissionUtil;
import com.norrovex.colorgo.util.SPUtils;
import com.norrovex.colorgo.util.ToastUtil;
import timber.log.Timber;
import com.norrovex.colorgo.manager.CocosCallbackManager;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.pay.PayChannel;
import com.norrovex.pay.PayManager;
import com.norrovex.pay.PayParams;
import com.norrovex.pay.PayResult;
import com.norrovex.pay.PayServiceFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.utils.LogUtils;

import org.apache.commons.text.StringEscapeUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 服务于cocos的本地接口
 */
public class AppNative {

    /**
     * Read in dataHandle: a share_success entry that asks for a toast counts as failed if it
     * arrives less than 3000 ms after this timestamp.
     */
    public static long lastShareTime;

    /**
     * Set to true by finishGame on the UI thread and read by onBackPress; nothing in this class
     * resets it.
     */
    private static boolean gameFinished;

    /**
     * Cocos的登录
     */
    public static final boolean login(String data) {
        // Hides the launch image on the UI thread, then tells JS at once that login finished; the
        // data argument is not read.
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
        runJS("window.AppNative.loginCallback();");
        return true;
    }

    public static final boolean adConfig(String data) {
        return true;
    }

    public static final void uploadXiaoMiData(String data) {
    }

    /**
     * Cocos的某些原生弹窗UI
     */
    public static final boolean loginNative(String data) {
        // Only opens LoginActivity; the outcome reaches JS later, when dataHandle finds a
        // login_user_info entry and calls loginNativeCallback.
        runAndroid(() -> PageUtil.launchActivity(AppActivity.instance, LoginActivity.class));
        return true;
    }

    /**
     * 拉起支付
     */
    public static void pay(final String data) {
        // Parsing, logging and the pay call share one try, so a malformed payload or a failed
        // service lookup is printed and JS gets no payGoogleCallback at all.
        try {
            Timber.d("pay: " + data);
            PayParams payParams = new Gson().fromJson(data, PayParams.class);
            // Fields are joined with plain string concatenation; productId "p1", oldProductId null
            // and disposable true log as "id-p1 oid-null app-true".
            printAliLog("pay_click", "id-" + payParams.productId + " oid-" + payParams.oldProductId + " app-" + payParams.disposable);

            // The lambda runs when the pay service reports back; it sends pay_suc or pay_fail,
            // then the whole PayResult as JSON to payGoogleCallback.
            PayServiceFactory.getService(PayChannel.GooglePay, AppActivity.instance).pay(payParams, result -> {
                Log.d("STARRY-PAY", "onResult: " + result.code + ", msg: " + result.message);
                if (result.code == PayResult.SUCCESS) {
                    printAliLog("pay_suc", "orderid-" + result.orderId + " id-" + result.sku + " time-" + result.vipBuyTime + " auto-" + result.autoRenewing);
                } else {
                    printAliLog("pay_fail", "code-" + result.code + " orderid-" + result.orderId + " id-" + result.sku + " time-" + result.vipBuyTime + " auto-" + result.autoRenewing + " msg-" + result.message);
                }
                runJS("window.AppNative.payGoogleCallback('" + new Gson().toJson(result) + "');");
                LogUtils.d("STARRY-PAY : " + new Gson().toJson(result));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for the three-argument form, with always false.
     */
    public static void printAliLog(String eventName, String json) {
        printAliLog(eventName, json, false);
    }

    public static void printAliLog(String eventName, String json, boolean always) {
        try {
            // The event name and payload are placed in single quotes and always is placed as a
            // bare boolean, so printAliLog("pay_click","id-p1") evaluates
            // setAliLog('pay_click','id-p1',false);.
            runJS("window.AppNative.setAliLog('" + eventName + "','" + json + "'," + always + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of getDeviceId, run once the deep link is known; the device detail info is
     * attached only when OAID is supported and App already holds that info.
     */
    private static void onGetDeviceId(String deviceId, PhoneInfo info) {
        if (App.isSupportOAID() && App.getDeviceDetailInfo() != null) {
            info.userAgent.deviceDetailInfo = App.getDeviceDetailInfo();
        }
        Log.d("DeepLink", "JS dp native: " + info.userAgent.deepLink);
        // Only userAgent is serialized; deviceId travels as a separate first argument to
        // getDeviceInfoCallback.
        String json = new Gson().toJson(info.userAgent);
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
        runJS("window.AppNative.getDeviceInfoCallback('" + deviceId + "','" + json + "');");
    }

    /**
     * Cocos获取deviceID等信息
     */
    public static final boolean getDeviceId(String data) {
        // Returns true at once, while the JS callback fires later from inside getDeepLink's
        // callback; deviceId is read before that wait starts.
        PhoneInfo info = PhoneInfo.getData();
        info.userAgent.appMubanId = "";
        info.userAgent.language = LanguageUtil.getCurLang();
        String deviceId = info.deviceId;
        AppActivity.instance.getDeepLink(link -> {
            info.userAgent.deepLink = link;
            onGetDeviceId(deviceId, info);
        });
        return true;
    }

    public static final boolean onImageComeBack(String data) {
        // Clears the stored agreement flag before asking for permissions, so the preference reads
        // false while the request is shown.
        SPUtils.getInstance().putBoolean("agreement", false);
        Timber.d("onImageComeBack: ");
        requestPermission();
        return true;
    }


    /**
     * Sends three call shapes. With isLoad true, isEnd picks (true, true) or (true, false). With
     * isLoad false, isEnd is ignored and the error is added, e.g. "timeout" becomes
     * videoAdCallback(false, false,'timeout').
     */
    public static final void onVideoCallback(boolean isLoad, boolean isEnd, String error) {
        Timber.d("onVideoCallback isLoad: " + isLoad + ", isVideoEnd: " + isEnd);
        if (isLoad) {
            if (isEnd) {
                runJS("window.AppNative.videoAdCallback(true, true);");
            } else {
                runJS("window.AppNative.videoAdCallback(true, false);");
            }
        } else {
            runJS("window.AppNative.videoAdCallback(false, false,'" + error + "');");
        }
    }



    /**
     * When gameFinished is false, the press is forwarded to JS and true reports it as handled.
     * After finishGame has run, false tells the caller that the game did not take the press.
     */
    public static final boolean onBackPress() {
        Timber.d("onBackPress: " + gameFinished);
        if (gameFinished) {
            return false;
        }
        runJS("window.AppNative.onBackPress()");
        return true;
    }


    /**
     * 提示窗口
     */
    public static final void toast(String text) {
        // CocosTextMapper returns -1 when the text has no mapped string resource, and the raw text
        // is then shown as it is.
        int resId = CocosTextMapper.getStringResId(text);
        if (resId != -1) {
            text = AppActivity.instance.getString(resId);
        }
        Timber.d("toast: " + text);
        // A copy is needed because text may be reassigned above, and the lambda can only capture
        // effectively final locals.
        String finalText = text;
        runAndroid(() -> ToastUtil.showToast(finalText));
    }

    public static void requestPermission() {
        runAndroid(() -> AppActivity.instance.requestPermission());
    }

    /**
     * 跳转浏览器Url
     */
    public static final boolean skipUrl(String data) {
        // The data string is passed unchanged as the address to open in a browser.
        runAndroid(() -> PageUtil.launchBrowser(AppActivity.instance, data));
        return true;
    }

    public static final boolean showScreenAD(String data) {
        final Map<String, String> map = new HashMap<>();
        map.put("goback", "goback");
        map.put("finish", "finish");
        map.put("enter", "enter");
        map.put("sign", "sign");

        // On the google_play channel the "enter" scene shows no ad at all, yet the call still
        // reports true.
        if ("google_play".equals(App.CHANNEL) && "enter".equals(data)) {
            return true;
        }

        if (TextUtils.isEmpty(data)) {
            data = "default";
        }
        // Every alias in the map points to itself, so the scene equals the input: "finish" gives
        // {"scene": "finish"}, and an empty input gives {"scene": "default"}.
        final String json = "{\"scene\": \"" + (map.containsKey(data) ? map.get(data) : data) + "\"}";
        Timber.d("showScreenAD: " + data + ", final json: " + json);

        runAndroid(() -> {
            // The VIP check runs inside the UI runnable, so it sees the session user as it stands
            // when the runnable executes, not when JS made the call.
            UserInfo user = UserSession.getInstance().getUser();
            if (user != null && user.isVip()) {
                return;
            }
            AppActivity.instance.showScreenAD(true, json);
        });
        return true;
    }



    public static final boolean closeScreenAD(String data) {
        Timber.d("closeScreenAD: " + data);
        // Passing false with a null json is how the activity is told to hide the screen ad.
        runAndroid(() -> AppActivity.instance.showScreenAD(false, null));
        return true;
    }

    public static final void getFilePathWithUrl(String url) {
        Log.d("DW", "getFilePathWithUrl " + url);
        // Differs from getFilePathWithXhrUrl only in the JS function that receives the result.
        downloadFileUrl(url, "loadSuccCallback");
    }

    public static final void getFilePathWithXhrUrl(String url) {
        Log.d("DW", "getFilePathWithXhrUrl " + url);
        downloadFileUrl(url, "loadSuccXhrCallback");
    }

    /**
     * The original url is echoed back as the first argument so JS can match replies to requests.
     * An empty path marks failure, both for a null file and for a download error. Because runJS
     * posts to the GL thread, it does not matter which thread subscribe calls back on.
     */
    public static final void downloadFileUrl(String url, String func) {
        String jsFunction = "window.AppNative." + func;
        DownloadUtil.downLine(url)
                .subscribe(file -> {
                    if (file != null) {
                        runJS(jsFunction + "('" + url + "', '" + file.getAbsolutePath() + "');");
                    } else {
                        runJS(jsFunction + "('" + url + "', '');");
                    }
                }, throwable -> {
                    DownloadUtil.downloadLog(true, "CGDownloadFile download fail2 :" + url + ", e: " + throwable.getMessage());
                    throwable.printStackTrace();
                    runJS(jsFunction + "('" + url + "', '');");
                });
    }

    private static final void loginNativeCallback(boolean isLogin, String data) {
        // Called only from dataHandle for a pending login_user_info entry; data is the userInfo
        // string from CocosData.
        runJS("window.AppNative.loginNativeCallback(" + isLogin + ",'" + data + "');");
    }

    public static void exchangeVip(String url) {
        // Unlike most entry points, this starts WebActivity on the calling thread rather than
        // through runAndroid, and hides the title bar.
        PageUtil.launchActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(url).setShowTitle(false)));
    }

    public static void skipInvitationPage(String url) {
        PageUtil.launchActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(url).setShowTitle(false)));
    }


    /**
     * Posts a script to the Cocos GL thread and evaluates it with Cocos2dxJavascriptJavaBridge. A
     * missing activity drops the script silently. Errors while posting or while evaluating are
     * only printed, so a failing script never reaches the caller.
     */
    private static final void runJS(final String js) {
        try {
            if (AppActivity.instance == null) {
                return;
            }
            AppActivity.instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxJavascriptJavaBridge.evalString(js);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts work to the Android UI thread under the same null guard; the runnables read
     * AppActivity.instance again when they run.
     */
    private static final void runAndroid(final Runnable run) {
        try {
            if (AppActivity.instance == null) {
                return;
            }
            AppActivity.instance.runOnUiThread(run);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 更改用户信息
     */

    private static final void changeUserNativeCallback(String info) {
        // The info string is placed inside single quotes as the single JS argument; dataHandle
        // supplies it from change_user_info.
        runJS("window.AppNative.changeUserNativeCallback('" + info + "');");
    }

    private static final void refreshUserInfoCallBack(String info) {
        // Fed from the refresh_user_info entry in dataHandle.
        runJS("window.AppNative.refreshUserInfoCallBack('" + info + "');");
    }


    private static final void awardAuthorNativeCallback() {
        runJS("window.AppNative.awardAuthorNativeCallback();");
    }

    private static final void buySubjectNativeCallback() {
        runJS("window.AppNative.buySubjectNativeCallback();");
    }


    private static final void saveFileCallback(boolean isSuccess) {
        runJS("window.AppNative.saveFileCallback(" + isSuccess + ");");
    }

    /**
     * data is the source file path. After the permission check passes, a publish path is generated
     * and the file is copied to it. On success the media scanner is told about the new file and JS
     * gets true along with a toast showing the path. A failed copy or a denied permission both
     * give the failure toast and false. The return value only confirms that the request was
     * posted.
     */
    public static final boolean saveFile(String data) {
        runAndroid(() -> PermissionUtil.checkPermission(AppActivity.instance, () -> {
            final String dstPath = FileUtil.savePublishFile();
            Timber.d("dstPath: " + dstPath);
            FileUtil.copyFileThread(data, dstPath, isSuccess -> {
                if (isSuccess) {
                    // Registers the copied file with the media store using the listed image MIME
                    // types, so it becomes visible to other apps.
                    MediaScannerConnection.scanFile(App.getInstance(),
                            new String[]{dstPath},
                            new String[]{"image/jpeg", "image/png", "image/jpg"},
                            null);
                    saveFileCallback(true);
                    ToastUtil.showLongToast(App.getInstance().getString(R.string.file_save) + dstPath);
                } else {
                    ToastUtil.showLongToast(R.string.file_save_fail);
                    saveFileCallback(false);
                }
            });
        }, () -> {
            ToastUtil.showLongToast(R.string.file_save_fail);
            saveFileCallback(false);
        }));
        return true;
    }

    private static final void loginOff() {
        runJS("window.AppNative.loginOff();");
    }

    private static final void buyGoldNativeCallback(boolean isSuccess, String data) {
        // dataHandle reaches this from pay_gold; isSuccess is a bare boolean and data is the
        // userInfo string in quotes.
        runJS("window.AppNative.buyGoldNativeCallback(" + isSuccess + ",'" + data + "');");
    }

    private static final void vipNativeCallback(boolean isSuccess, String data) {
        // Fed from the pay_vip entry in dataHandle.
        runJS("window.AppNative.vipNativeCallback(" + isSuccess + ",'" + data + "');");
    }

    private static final void renewVipNativeCallback(boolean isSuccess, String data) {
        // Fed from the pay_renew_vip entry in dataHandle.
        runJS("window.AppNative.renewVipNativeCallback(" + isSuccess + ",'" + data + "');");
    }

    public static final void handleShowNativeAd(String extraData) {
        runJS("window.AppNative.handleShowNativeAd('" + extraData + "');");
    }

    public static final void onBannerAdCallback(int result) {
        // The int result is placed unquoted, so JS receives a number.
        runJS("window.AppNative.bannerAdCallback(" + result + ");");
    }

    /**
     * Parsing and display both run inside the UI runnable, and a parse error is printed and
     * nothing is shown. For a VIP user a show request is turned into show=false, so the activity
     * still gets the data but with the banner switched off.
     */
    public static final void showBannerAD(String json) {
        Timber.d("showBannerAD: " + json);
        runAndroid(() -> {
            try {
                BannerAd data = new Gson().fromJson(json, BannerAd.class);
                UserInfo user = UserSession.getInstance().getUser();
                if (data.show && user != null && user.isVip()) {
                    data.show = false;
                    AppActivity.instance.showBannerAD(data);
                } else {
                    AppActivity.instance.showBannerAD(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The flag is set before onBackPressed is called, so any later onBackPress returns false
     * instead of sending the press to JS.
     */
    public static final boolean finishGame(String data) {
        Timber.d("finishGame: " + data);
        runAndroid(() -> {
            gameFinished = true;
            try {
                AppActivity.instance.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }


    /**
     * 合并了Cocos通信的数据
     */
    public static final void dataHandle() {
        try {
            Map<String, String> callbacks = CocosCallbackManager.getInstance().getCallbacks();
            if (callbacks.isEmpty()) {
                return;
            }
            // A key counts as pending only when its value is non-empty; CocosData supplies
            // isSuccess and a userInfo string that is forwarded as it is.
            if(!TextUtils.isEmpty(callbacks.get("login_user_info"))){
                CocosData data = new Gson().fromJson(callbacks.get("login_user_info"),CocosData.class);
                loginNativeCallback(data.isSuccess, data.userInfo);
            }
            if(!TextUtils.isEmpty(callbacks.get("change_user_info"))){
                CocosData data = new Gson().fromJson(callbacks.get("change_user_info"),CocosData.class);
                changeUserNativeCallback(data.userInfo);
            }
            if(!TextUtils.isEmpty(callbacks.get("refresh_user_info"))){
                CocosData data = new Gson().fromJson(callbacks.get("refresh_user_info"),CocosData.class);
                refreshUserInfoCallBack(data.userInfo);
            }
            // For login_off only the presence of the entry matters; its content is never parsed.
            if(!TextUtils.isEmpty(callbacks.get("login_off"))){
                loginOff();
            }

            if(!TextUtils.isEmpty(callbacks.get("pay_vip"))){
                CocosData data = new Gson().fromJson(callbacks.get("pay_vip"),CocosData.class);
                vipNativeCallback(data.isSuccess, data.userInfo);
            }
            if(!TextUtils.isEmpty(callbacks.get("pay_renew_vip"))){
                CocosData data = new Gson().fromJson(callbacks.get("pay_renew_vip"),CocosData.class);
                renewVipNativeCallback(data.isSuccess, data.userInfo);
            }
            if(!TextUtils.isEmpty(callbacks.get("pay_gold"))){
                CocosData data = new Gson().fromJson(callbacks.get("pay_gold"),CocosData.class);
                buyGoldNativeCallback(data.isSuccess, data.userInfo);
            }
            // For the author award and subject purchases, a toast and a no-argument JS callback
            // are enough; the entry content is not read.
            if(!TextUtils.isEmpty(callbacks.get("pay_award_author"))){
                ToastUtil.showToast(R.string.pay_award_author);
                awardAuthorNativeCallback();
            }

            if(!TextUtils.isEmpty(callbacks.get("pay_subject"))){
                ToastUtil.showToast(R.string.pay_subject);
                buySubjectNativeCallback();
            }

            // Only shows a one-button notice dialog; nothing is sent to JS for this entry.
            if(!TextUtils.isEmpty(callbacks.get("register_img"))){
                ConfirmDialog dialog = ConfirmDialog.create(AppActivity.instance);
                dialog.setMessage(R.string.dialog_save_account);
                dialog.setButtonText(R.string.dialog_know);
                dialog.build().show();
            }

            if(!TextUtils.isEmpty(callbacks.get("video_ad_callback"))){
                // VideoAdData is unpacked into the same three-shape mapping that onVideoCallback
                // applies for direct calls.
                VideoAdData data = new Gson().fromJson(callbacks.get("video_ad_callback"),VideoAdData.class);
                onVideoCallback(data.isLoad, data.isVideoEnd, data.errorMsg);
            }

            if(!TextUtils.isEmpty(callbacks.get("refreshVipAndGoldCallBack"))){
                refreshVipAndGoldCallBack();
            }

            if(!TextUtils.isEmpty(callbacks.get("skipTaskCenterCallBack"))){
                skipTaskCenterCallBack();
            }

            if(!TextUtils.isEmpty(callbacks.get("share_success"))){
                ShareSuccessEvent data = new Gson().fromJson(callbacks.get("share_success"), ShareSuccessEvent.class);
                // With showToast false, the share always succeeds. With showToast true, it
                // succeeds only if at least 3000 ms have passed since lastShareTime; with
                // lastShareTime 10000 and a current time of 12000, 2000 < 3000 gives
                // shareSuccessCallBack(false) and the failure toast.
                if (!data.showToast || System.currentTimeMillis() - lastShareTime >= 3000) {
                    if (data.showToast) {
                        ToastUtil.showToast("分享成功");
                    }
                    shareSuccessCallBack(true);
                } else {
                    shareSuccessCallBack(false);
                    ToastUtil.showToast("分享失败");
                }
            }
            // Clearing the map stops the same entries from firing again on the next call.
            callbacks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void refreshVipAndGoldCallBack() {
        runJS("window.AppNative.refreshVipAndGoldCallBack();");
    }

    public static void skipTaskCenterCallBack() {
        runJS("window.AppNative.skipTaskCenterCallBack();");
    }

    private static final void shareSuccessCallBack(boolean isSuccess) {
        runJS("window.AppNative.shareSuccessCallBack(" + isSuccess + ")");
    }



    /**
     * ShearPlate supplies content, which is copied as plain text with no label, and tip, which is
     * toasted only when the clipboard service is available; parse errors are printed on the UI
     * thread.
     */
    public static void copyShearPlate(final String json) {
        runAndroid(() -> {
            try {
                ShearPlate data = new Gson().fromJson(json, ShearPlate.class);
                ClipboardManager cm = (ClipboardManager) App.getInstance().getSystemService(App.getInstance().CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clipData = ClipData.newPlainText(null, data.content);
                    cm.setPrimaryClip(clipData);
                    ToastUtil.showToast(data.tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 设置 IMEI
     */
    public static final void setIMEI() {
        // TextUtils.isEmpty also covers null, so a missing MAC is sent as an empty string. The
        // device detail info follows the same OAID rule as onGetDeviceId. The whole ImeiData goes
        // to JS as a quoted JSON string.
        final String imei = PhoneInfo.getIMEI();
        String mac = MacUtil.getMacFromHardware(App.getInstance());
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        ImeiData imeiData = new ImeiData(imei, mac);
        if (App.isSupportOAID() && App.getDeviceDetailInfo() != null) {
            imeiData.deviceDetailInfo = App.getDeviceDetailInfo();
        }
        runJS("window.AppNative.setIMEI('" + new Gson().toJson(imeiData) + "');");
    }

    /**
     * 分享
     */
    public static final boolean share(String data) {
        runAndroid(() -> {
            try {
                ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    public static final boolean systemNotify(String data) {
        runAndroid(() -> AppActivity.instance.systemNotify());
        return true;
    }

    /**
     * 视频
     */
    public static final boolean showVideoAD(String data) {
        // data is passed to the activity unparsed.
        Timber.d("showVideoAD: " + data);
        runAndroid(() -> AppActivity.instance.showVideoAD(data));
        return true;
    }


    public static void setGoogleProductId(final String data) {
        // Expects a JSON array of product ids, so '["a","b"]' becomes [a, b]. Input that cannot be
        // parsed becomes an empty list, so initialize still runs. A purchase listener is then
        // registered that forwards each purchase to AppsFlyerUtil.paySuccess.
        List<String> ids;
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            ids = new Gson().fromJson(data, type);
        }catch (Exception e){
            ids = new ArrayList<>();
        }
        Log.d("google", "setGoogleProductId: " + data);

        PayServiceFactory.getService(PayChannel.GooglePay, AppActivity.instance).initialize(ids);
        PayManager.getInstance().setListener((skuDetails, purchase) -> {
            AppsFlyerUtil.paySuccess(skuDetails, purchase);
        });
    }

    public static void setAppsFlyerListener(String data) {
        Log.i("AppsFlyer", "call setAppsFlyerListener: ");
        // Registers the conversion listener on the UI thread. Each of the four outcomes fills only
        // its own field of a new AppsFlyerParams, which is then serialized for
        // onAppsFlyerCallback.
        runAndroid(() -> {
            try {
                App.getInstance().setAppsFlyerConversionListener(new AppsFlyerApplication.MyAppsFlyerConversionListener() {

                    private String getDeepLinkUrl(Map<String, Object> dataMap) {
                        StringBuilder sb = new StringBuilder();
                        String baseUrl = "colorme://main";
                        sb.append(baseUrl);
                        boolean isFirst = true;
                        Set<String> keys = dataMap.keySet();
                        for (String key : keys) {
                            Object value = dataMap.get(key);
                            if (value instanceof String) {
                                String urlConnect = isFirst ? "?" : "&";
                                String param = key + "=" + Uri.encode((String) value);
                                sb.append(urlConnect).append(param);
                                isFirst = false;
                            }
                        }
                        return sb.toString();
                    }

                    @Override
                    public void onConversionDataSuccess(Map<String, Object> value) {
                        AppsFlyerParams data = new AppsFlyerParams();
                        data.onConversionDataSuccess = getDeepLinkUrl(value);
                        onAppsFlyerCallback(new Gson().toJson(data));
                    }

                    @Override
                    public void onConversionDataFail(String value) {
                        AppsFlyerParams data = new AppsFlyerParams();
                        data.onConversionDataFail = value;
                        onAppsFlyerCallback(new Gson().toJson(data));
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> value) {
                        // Copies the String map into an Object map so that getDeepLinkUrl can be
                        // reused unchanged.
                        Map<String, Object> dataMap = new HashMap<>();
                        Set<String> keys = value.keySet();
                        for (String key : keys) {
                            dataMap.put(key, value.get(key));
                        }
                        AppsFlyerParams data = new AppsFlyerParams();
                        data.onAppOpenAttribution = getDeepLinkUrl(dataMap);
                        onAppsFlyerCallback(new Gson().toJson(data));
                    }

                    @Override
                    public void onAttributionFailure(String value) {
                        AppsFlyerParams data = new AppsFlyerParams();
                        data.onAttributionFailure = value;
                        onAppsFlyerCallback(new Gson().toJson(data));
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The JSON is placed without quotes, so JS receives an object literal rather than a string,
     * unlike most callbacks here.
     */
    private static final void onAppsFlyerCallback(String data) {
        Log.i("AppsFlyer", "onAppsFlyerCallback: " + data);
        runJS("window.AppNative.onAppsFlyerCallback(" + data + ")");
    }

    public static final boolean setGameOptions(String data) {
        // Only logs the options on the UI thread; nothing is stored.
        runAndroid(() -> Timber.d("设置options " + data));
        return true;
    }

    /**
     * Stores the parsed user in UserSession, which the VIP checks in showScreenAD and showBannerAD
     * read, then passes it to AppsFlyerUtil and ADHWLoaderUtils. A parse error is printed and the
     * session is left unchanged.
     */
    public static final boolean refreshUserInfo(String data) {
        runAndroid(() -> {
            try {
                Timber.d("userInfo " + data);
                UserInfo userInfo = new Gson().fromJson(data, UserInfo.class);
                UserSession.getInstance().setUser(userInfo);
                AppsFlyerUtil.loginSuccess(userInfo);
                ADHWLoaderUtils.refreshLogUserInfo(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * 设置
     */

    public static final boolean setting(String data) {
        runAndroid(() -> PageUtil.launchActivity(AppActivity.instance, SettingActivity.class));
        return true;
    }

    /**
     * Empty data is ignored, and the version check only reaches the activity when Gson yields a
     * non-null Version.
     */
    public static final boolean checkVersion(String data) {
        runAndroid(() -> {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            Version version = new Gson().fromJson(data, Version.class);
            if (version != null) {
                AppActivity.instance.handleVersion(version);
            }
        });
        return true;
    }

    /**
     * Expects a JSON array of config keys. Success and failure both report through
     * fetchFBRemoteConfigCallback: the configs as JSON on success, the error message on failure.
     * escapeEcmaScript keeps quotes and backslashes intact inside the single-quoted literal. Both
     * paths then start preloading dialog and reward video ads.
     */
    public static void fetchFBRemoteConfig(String keys) {
        ADLog.i("STARRY-AD-CONFIG", "开始获取 Firebase 远程配置文件");

        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> fetchKeys = new Gson().fromJson(keys, type);
        FirebaseConfigUtils.fetchRemoteConfigs(AppActivity.instance, fetchKeys, new FirebaseConfigUtils.OnRemoteConfigCallback() {

            @Override
            public void onFailed(int
                                          errorCode, String errorMsg) {
                runJS("window.AppNative.fetchFBRemoteConfigCallback('" + StringEscapeUtils.escapeEcmaScript(errorMsg) + "');");
                ADLog.i("STARRY-AD-CONFIG", "获取 Firebase 配置失败 ：" + errorMsg);
                ADHWLoaderUtils.preloadDialogAD(AppActivity.instance); //预加载 dialog 广告
                ADHWLoaderUtils.preloadRewardVideo(AppActivity.instance); // 预加载激励视频广告
            }

            @Override
            public void onSucceed(HashMap<String, String> configs) {
                String data = new Gson().toJson(configs);
                runJS("window.AppNative.fetchFBRemoteConfigCallback('" + StringEscapeUtils.escapeEcmaScript(data) + "');");
                ADLog.i("STARRY-AD-CONFIG", "获取 Firebase 配置成功 ：" + data);
                // Configs are handed to ADHWLoaderUtils before the preloads are started.
                ADHWLoaderUtils.addRemoteFBConfig(configs);
                ADHWLoaderUtils.preloadDialogAD(AppActivity.instance); //预加载 dialog 广告
                ADHWLoaderUtils.preloadRewardVideo(AppActivity.instance); // 预加载激励视频广告
            }
        });
    }

    /**
     * Returns the query result straight to the JS caller on the calling thread; no callback or
     * thread switch is involved.
     */
    public static String queryAppPurchases() {
        String ret = PayServiceFactory.getService(PayChannel.GooglePay, AppActivity.instance).queryAppPurchases();
        LogUtils.d("STARRY-PAY : once : " + ret);
        return ret;
    }

    /**
     * Same as queryAppPurchases, but asks the pay service for subscription purchases.
     */
    public static String querySubPurchases() {
        String ret = PayServiceFactory.getService(PayChannel.GooglePay, AppActivity.instance).querySubPurchases();
        LogUtils.d("STARRY-PAY : sub : " + ret);
        return ret;
    }

    public static final void launchWeb(String url) {

        runAndroid(() -> {
            String realUrl = url;
            // Any url ending in termsOfService.html or privacyPolicy.html, whatever its host, is
            // replaced by the bundled asset page; all other urls are opened as given.
            if (url.endsWith("termsOfService.html")) {
                realUrl = "file:///android_asset/web/termsOfService.html";
            } else if (url.endsWith("privacyPolicy.html")) {
                realUrl = "file:///android_asset/web/privacyPolicy.html";
            }
            // The flag is set before the activity starts, so AppActivity can tell that the web
            // page was opened from here.
            AppActivity.instance.launchWebFlag = true;
            PageUtil.launchActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(realUrl)));
        });
    }

    public static final void launchWebCallback() {
        // Always reports 1; nothing in this class chooses another value.
        runJS("window.AppNative.launchWebCallback(1);");
    }


    /**
     * LogParams supplies the event name e and the value ev. Every event goes to both Firebase
     * Analytics and appEventsLogger under the same name and bundle. Three event names also trigger
     * level logging, and any exception is printed.
     */
    public static final void sendFirebaseLog(String data) {
        try {
            ADLog.i("STARRY-AD-LOG-FB", data);
            if (!TextUtils.isEmpty(data)) {
                LogParams logParams = new Gson().fromJson(data, LogParams.class);
                Bundle bundle = logParams.getBundle();

                AppActivity.instance.mFirebaseAnalytics.logEvent(logParams.e, bundle);
                AppActivity.instance.appEventsLogger.logEvent(logParams.e, bundle);

                if ("complete".equals(logParams.e)) {
                    // The level is whatever follows "mid-" in ev, so "uid-7 mid-42" splits into
                    // "uid-7 " and "42" and the level is "42".
                    String level = logParams.ev.split("mid-")[1];
                    Bundle levelBundle = new Bundle();
                    levelBundle.putString("fb_level", level);
                    AppActivity.instance.appEventsLogger.logEvent("fb_mobile_level_achieved", levelBundle);
                    GameLogUtil.logGameLevelEvent(false, level);
                    AppsFlyerUtil.colorFinish();
                } else if ("startEdit".equals(logParams.e)) {
                    // startEdit and goback pass the whole ev string, with true marking a start and
                    // false an end, matching the false used for complete.
                    GameLogUtil.logGameLevelEvent(true, logParams.ev);
                } else if ("goback".equals(logParams.e)) {
                    GameLogUtil.logGameLevelEvent(false, logParams.ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void setAppLogCid(String data) {
        // Stores the cid globally in App.CID and also passes it to the ad loader.
        App.CID = data;
        ADHWLoaderUtils.refreshCid(data);
    }

    /**
     * Empty data is ignored. Parsing happens on the calling thread and only the display is posted
     * to the UI thread; a parse failure is printed and nothing is shown.
     */
    public static final void showNativeAds(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            DialogAdInfo dialogAdInfo = new Gson().fromJson(data, DialogAdInfo.class);
            runAndroid(() -> AppActivity.instance.showNativeAdsDialog(dialogAdInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭弹窗
     */
    public static final void closeNativeAdsDialog(String data) {
        // The data argument is ignored, and the dialog is always closed with an empty string.
        runAndroid(() -> AppActivity.instance.closeNativeAdsDialog(""));
    }

    public static final void sendSHAREitPageEvent(String data) {
        GameLogUtil.logScene(data);
    }

    public static final void showCocosGameView() {
        runJS("window.AppNative.showCocosGameView();");
    }

    public static final void uploadOSS(String data) {
        final OssData ossData = new Gson().fromJson(data, OssData.class);
        // tokenData is itself a JSON string inside the payload, so it is parsed a second time into
        // QinNiuToken.
        final QinNiuToken qinNiuToken = new Gson().fromJson(ossData.tokenData, QinNiuToken.class);
        Timber.d(ossData.localPath);
        Timber.d(ossData.urlName);
        // The upload result reaches JS through uploadOSSCallback, with the file URL on success and
        // an empty string on failure.
        OSSUtil.aliyunUpload(qinNiuToken, new StringBuilder().append(ossData.urlName), new File(ossData.localPath), new OSSUtil.Callback() {
            @Override
            public void onSuccess(String url) {
                runJS("window.AppNative.uploadOSSCallback('" + url + "');");
            }

            @Override
            public void onFail() {
                runJS("window.AppNative.uploadOSSCallback('');");
            }
        });
    }

    /**
     * The error message is sent only when loading failed; a success always sends an empty string.
     */
    public static final void videoAdLoadSuccessCallback(boolean isLoad, String errorMsg) {
        Timber.d("videoAdLoadSuccessCallback isLoad: " + isLoad + ", errorMsg: " + errorMsg);
        if (isLoad) {
            runJS("window.AppNative.videoAdLoadSuccessCallback(true, '');");
        } else {
            runJS("window.AppNative.videoAdLoadSuccessCallback(false, '" + errorMsg + "');");
        }
    }

    public static final void showCocosLoading(boolean show) {
        // show is sent as a bare boolean to the JS showLoading function.
        runJS("window.AppNative.showLoading(" + show + ")");
    }

    public static final void supportPointerEvent(String data) {
        runAndroid(() -> {
            try {
                // Writes the static isDouble flag on Cocos2dxGLSurfaceView from PointData on the
                // UI thread; a parse error leaves the flag unchanged.
                Cocos2dxGLSurfaceView.isDouble = new Gson().fromJson(data, PointData.class).isDouble;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
