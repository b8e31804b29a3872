/*
 * Runs HTTP requests off the caller's thread: doRequest wraps the callback in a
 * StringResponseHandler, builds a SimpleHttpRequest with the method and hands both to an
 * HttpRequestTask queued on TaskDispatcher, so calls return before any response. get is the only
 * public request method and sends no body. The holder class creates the single instance on the
 * first getInstance.
 */
package com.norrovex.ad.helper.net;

import android.os.Handler;
import android.os.Looper;

import com.norrovex.ad.helper.http.api.ResultCallback;
import com.norrovex.ad.helper.http.impl.RequestMethod;
import com.norrovex.ad.helper.http.impl.SimpleHttpRequest;
import com.norrovex.ad.helper.http.impl.StringResponseHandler;
import com.norrovex.ad.helper.http.impl.UrlConnectionRequest;

/**
 * @description Http 请求 , 用于网络请求
 */
public class HttpClient {

    private static class HttpClientHolder {
        public static HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient getInstance() {
        return HttpClientHolder.INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private <T> void doRequest(String url, RequestMethod method, T body, ResultCallback<String> callback) {
        UrlConnectionRequest urlConnectionRequest = new SimpleHttpRequest();
        urlConnectionRequest.setMethod(method);
        StringResponseHandler streamCallback = new StringResponseHandler(callback);
        HttpRequestTask<T> httpRequestTask = new HttpRequestTask<>(url, body, urlConnectionRequest, streamCallback);
        TaskDispatcher.getInstance().enqueue(httpRequestTask);
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void get(String url, ResultCallback<String> callback) {
        doRequest(url, RequestMethod.GET, null, callback);
    }

}
