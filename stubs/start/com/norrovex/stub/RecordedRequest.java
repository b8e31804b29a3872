package com.norrovex.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request the stub server received, as it arrived.
 */
public final class RecordedRequest {

    public final String method;
    /**
     * The host the request was meant for: from the absolute URL of a proxy-form request, else from
     * the Host header (without the port).
     */
    public final String host;
    public final String path;
    /**
     * The raw query string, or null when there is none.
     */
    public final String query;
    /**
     * Whether the request line carried an absolute URL (the request came through http.proxyHost).
     */
    public final boolean proxyForm;
    /**
     * Header names in lower case, first value of each.
     */
    public final Map<String, String> headers;
    public final byte[] body;

    RecordedRequest(String method, String host, String path, String query, boolean proxyForm, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.proxyForm = proxyForm;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    /**
     * The decoded query parameters, first value of each, in order.
     */
    public Map<String, String> queryParameters() {
        return decodeForm(query);
    }

    /**
     * The decoded fields of a form-encoded body, first value of each, in order.
     */
    public Map<String, String> formFields() {
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> decodeForm(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            fields.putIfAbsent(name, value);
        }
        return fields;
    }

    @Override
    public String toString() {
        return method + " " + (proxyForm ? "http://" + host : "") + path + (query == null ? "" : "?" + query);
    }
}
