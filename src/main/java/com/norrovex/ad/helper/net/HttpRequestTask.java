/*
 * Wraps one HttpRequest as a Runnable for TaskDispatcher: the constructor sets url, listener and
 * optional body, and run executes the request.
 */
package com.norrovex.ad.helper.net;

import java.util.Map;

import com.norrovex.ad.helper.http.api.HttpRequest;
import com.norrovex.ad.helper.http.api.StreamCallback;

/**
 * @description Http 网络请求任务 ， 可添加到 TaskDispatcher 里执行
 */
public class HttpRequestTask<T> implements Runnable {

    private final HttpRequest request;

    public HttpRequestTask(String url, T requestBody, HttpRequest request, StreamCallback streamCallback) {
        this.request = request;
        // URL and listener are set before the body checks, so requests without a body still get
        // them.
        request.setUrl(url);
        request.setListener(streamCallback);
        if (requestBody == null) {
            return;
        }
        try {
            // Only Map bodies are encoded; other types leave the request without a body.
            if (requestBody instanceof Map) {
                if (((Map<?, ?>) requestBody).isEmpty()) {
                    return;
                }
                // Builds key=value pairs joined by &, skipping null values and trimming the last
                // &; e.g. {a=1, b=null, c=2} becomes a=1&c=2, in the map's key order.
                StringBuilder stringBuilder = new StringBuilder();
                for (Object key : ((Map<?, ?>) requestBody).keySet()) {
                    if (((Map<?, ?>) requestBody).get(key) == null) continue;
                    stringBuilder
                            .append(key)
                            .append("=")
                            .append(((Map<?, ?>) requestBody).get(key))
                            .append("&");
                }
                String param = stringBuilder.toString();
                this.request.setBody(param.substring(0, param.length() - 1).getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (request != null) {
            request.execute();
        }
    }
}
