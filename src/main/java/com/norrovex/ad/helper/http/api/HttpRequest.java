/*
 * Contract of a request object: the setters store the url, body and listener, and execute then
 * runs the request and reports through that listener.
 */
package com.norrovex.ad.helper.http.api;

/**
 * One HTTP request, set up first and then executed (blocking) on a worker thread.
 */
public interface HttpRequest {

    void setUrl(String url);

    /**
     * Body sent with the request; none when not set.
     */
    void setBody(byte[] body);

    void setListener(StreamCallback listener);

    /**
     * Sends the request and reports the reply to the listener.
     */
    void execute();
}
