/*
 * Low-level receiver of a reply: a readable body on success, otherwise a status code and a
 * message, both called on the executing thread.
 */
package com.norrovex.ad.helper.http.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives the reply of an HttpRequest on the thread that executes it.
 */
public interface StreamCallback {

    /**
     * Body of a 2xx reply; the request closes the stream afterwards.
     */
    void onResponse(InputStream inputStream) throws IOException;

    void onError(int code, String message);
}
