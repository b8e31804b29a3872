/*
 * Builds the account calls from RetrofitManager's service and runs every call except downloadFile
 * through checked, so callers receive a Flowable that already has NetworkChecker applied. login
 * and accountRegister each choose between a device-bound endpoint and a plain one by
 * changeAccount. downloadFile skips the wrapper and hands back the raw response stream together
 * with its URL.
 */
package com.norrovex.colorgo.manager;

import com.norrovex.colorgo.model.PhoneInfo;
import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.network.ColorApiService;
import com.norrovex.colorgo.network.RetrofitManager;
import com.norrovex.colorgo.network2.NetworkChecker;
import com.norrovex.colorgo.util.DownloadUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The account requests. Each but downloadFile checks the network first, fails with an ApiException
 * (server code other than 1, no network, connection or parse errors) and answers on the main thread.
 */
public class ApiRequests {

    /**
     * login_type of a login with account and password (no verification code).
     */
    private static final int LOGIN_TYPE_ACCOUNT = 1;

    /**
     * Each call gets its own NetworkChecker, which compose applies as a transformer to that one
     * request. The unchecked suppression covers the generic typing of the checker.
     */
    @SuppressWarnings("unchecked")
    private static Flowable<Response<Object>> checked(Flowable<Response<Object>> request) {
        NetworkChecker<Object> checker = NetworkChecker.create();
        return request.compose(checker);
    }

    /**
     * Changes the signed-in user's nickname.
     */
    public static Flowable<Response<Object>> updateNickname(String nickname) {
        return checked(RetrofitManager.getService().updateNickname(nickname));
    }

    /**
     * Changes the password of the signed-in user's account.
     */
    public static Flowable<Response<Object>> updateAccountPassword(String account, String password) {
        return checked(RetrofitManager.getService().updateAccountPassword(account, password));
    }

    /**
     * Logs in with account and password. A first login carries the device id, so the server can
     * join this device's data to the account; switching to another account does not.
     */
    public static Flowable<Response<Object>> login(String account, String password, boolean changeAccount) {
        ColorApiService service = RetrofitManager.getService();
        // When changeAccount is true, login calls the plain endpoint. When it is false, it calls
        // loginWithImei with PhoneInfo.getIMEI(). All other arguments are the same in both
        // branches.
        return checked(changeAccount
                ? service.login(account, password, "", LOGIN_TYPE_ACCOUNT)
                : service.loginWithImei(account, password, "", LOGIN_TYPE_ACCOUNT, PhoneInfo.getIMEI()));
    }

    /**
     * Registers an account. As with login, a first registration carries the device id and one
     * made while switching accounts does not.
     */
    public static Flowable<Response<Object>> accountRegister(boolean changeAccount, String account, String password) {
        ColorApiService service = RetrofitManager.getService();
        // The device-bound endpoint takes the device id as its first argument, while the plain one
        // takes only the account and password.
        return checked(changeAccount
                ? service.accountRegister(account, password)
                : service.accountRegisterWithImei(PhoneInfo.getIMEI(), account, password));
    }

    /**
     * Logs the signed-in user out (the server ends the session of the token sent).
     */
    public static Flowable<Response<Object>> loginOff() {
        return checked(RetrofitManager.getService().logout(1));
    }

    /**
     * Downloads a file from its full URL; the body is read by the subscriber, on the thread it
     * subscribes on.
     */
    public static Observable<DownloadUtil.DownDB> downloadFile(String url) {
        // The body is not read here. DownDB holds body.byteStream() with the URL, so whoever
        // consumes the DownDB reads the stream and closes it. Errors reach the subscriber as
        // Retrofit or IO errors, not ApiException.
        return RetrofitManager.getService().downloadFile(url)
                .map(body -> new DownloadUtil.DownDB(body.byteStream(), url));
    }
}
