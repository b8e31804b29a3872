/*
 * Adapts the stream callback to a ResultCallback of String. It drains the body on the request's
 * thread, then hands the text or the error to the callback through HttpClient's handler.
 */
package com.norrovex.ad.helper.http.impl;

import com.norrovex.ad.helper.http.api.ResultCallback;
import com.norrovex.ad.helper.http.api.StreamCallback;
import com.norrovex.ad.helper.net.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a reply body as UTF-8 text and posts the result to the callback on the main thread,
 * through HttpClient's handler.
 */
public class StringResponseHandler implements StreamCallback {

    private final ResultCallback<String> callback;

    public StringResponseHandler(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // The whole body is gathered before decoding, so a multi-byte UTF-8 character split across
        // two 4096-byte reads still decodes correctly.
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        String response = new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        HttpClient.getInstance().getHandler().post(() -> callback.onSuccess(response));
    }

    @Override
    public void onError(int code, String message) {
        // Errors go through the same handler, so the callback sees success and failure on one
        // thread.
        HttpClient.getInstance().getHandler().post(() -> callback.onError(code, message));
    }
}
