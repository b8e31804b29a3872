/*
 * Typed outcome of a request: either one success value or an error code with a message.
 */
package com.norrovex.ad.helper.http.api;

/**
 * Result of a request, delivered on the main thread.
 */
public interface ResultCallback<T> {

    void onSuccess(T response);

    /**
     * code is the HTTP status of a non-2xx reply, or -1 when no reply was read.
     */
    void onError(int code, String message);
}
