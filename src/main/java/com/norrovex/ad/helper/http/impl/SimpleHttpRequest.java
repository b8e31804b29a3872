/*
 * Runs a configured request synchronously on the calling thread and reports the reply through the
 * listener that was set beforehand.
 */
package com.norrovex.ad.helper.http.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the request with HttpURLConnection: a body, when set, goes out form-encoded. A 2xx reply's
 * body goes to the listener's onResponse; any other status, or a failure before a reply, to
 * onError.
 */
public class SimpleHttpRequest extends UrlConnectionRequest {

    /**
     * Applies to both connecting and reading, so a stalled server fails the request after 15
     * seconds with onError(-1).
     */
    private static final int TIMEOUT_MS = 15000;

    @Override
    public void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written and its stream closed before getResponseCode, which sends
                // the request and waits for the reply.
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Any code outside 200 to 299 goes to onError with that code.
            if (code >= 200 && code < 300) {
                try (InputStream inputStream = connection.getInputStream()) {
                    listener.onResponse(inputStream);
                }
            } else {
                listener.onError(code, connection.getResponseMessage());
            }
        } catch (IOException e) {
            // Catches a malformed url, connection failures, timeouts and IOExceptions thrown while
            // onResponse reads, so a listener can get onError(-1) after onResponse has already
            // begun.
            listener.onError(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
