/*
 * An OkHttp interceptor that logs each call around chain.proceed at the current Level. Before the
 * call it logs the request line, then the headers and body. After the call it logs the status, URL
 * and elapsed time, then the headers and a capped copy of the body. The level can be changed at
 * runtime from any thread.
 */
package com.norrovex.colorgo.network;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Writes the requests and responses to the log, as much of them as the level asks for.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    /**
     * At most this much of a response body is logged.
     */
    private static final long MAX_BODY_LOG = 64 * 1024;

    public enum Level {
        /**
         * Nothing is logged.
         */
        NONE,
        /**
         * Request method and URL; response code, URL and time taken.
         */
        BASIC,
        /**
         * BASIC plus the headers.
         */
        HEADERS,
        /**
         * HEADERS plus the bodies.
         */
        BODY
    }

    /**
     * volatile, so setLevel from any thread takes effect on the next call; it starts at NONE.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local, so a concurrent setLevel cannot change the level partway through
        // one call.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        // The body is written into a separate Buffer and logged as UTF-8 text; the request that is
        // sent still uses requestBody.
        if (level == Level.BODY && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }

        // The timing covers only chain.proceed, meaning the later interceptors and the network.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // response.request() is the request that produced this response, so after a redirect it
        // can show a different URL from the one logged above.
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            logHeaders(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies up to MAX_BODY_LOG bytes without consuming the body, so the caller
            // still reads it in full. A 100 KiB body logs only its first 64 KiB.
            Log.d(TAG, response.peekBody(MAX_BODY_LOG).string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            Log.d(TAG, headers.name(i) + ": " + headers.value(i));
        }
    }
}
