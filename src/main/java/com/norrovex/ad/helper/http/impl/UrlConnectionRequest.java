/*
 * Keeps the request settings in protected fields that a subclass's execute reads. The url and
 * listener must be set before execute; the method defaults to GET and the body to none.
 */
package com.norrovex.ad.helper.http.impl;

import com.norrovex.ad.helper.http.api.HttpRequest;
import com.norrovex.ad.helper.http.api.StreamCallback;

/**
 * Request settings for a request sent with HttpURLConnection; GET unless set otherwise.
 */
public abstract class UrlConnectionRequest implements HttpRequest {

    protected String url;
    protected RequestMethod method = RequestMethod.GET;
    protected byte[] body;
    protected StreamCallback listener;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This setter is not part of HttpRequest, so choosing POST needs this type.
     */
    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public void setListener(StreamCallback listener) {
        this.listener = listener;
    }
}
