/*
 * OkHttp interceptor that rewrites each outgoing request before passing it down the chain. It adds
 * configured headers and query parameters, and for form-encoded POSTs it appends per-request
 * values from a ParamsProvider and fixed form fields to the body. Only the Builder writes to the
 * maps. The rewritten request is assembled in a Request.Builder copied from the original, and only
 * that builder's result is sent.
 */
package com.norrovex.colorgo.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CommonParamsInterceptor implements Interceptor {
    /**
     * HashMap keeps no fixed order, so the order of the appended parameters within each group can
     * vary.
     */
    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    List<String> rawHeaders = new ArrayList<>();

    /**
     * Optional, and consulted on each form POST, so values such as the login token are read at
     * send time rather than fixed at build time.
     */
    ParamsProvider paramsProvider;

    /**
     * Reads a body back as UTF-8 text; for example, Retrofit's form body for updateNickname("a")
     * gives "nickname=a". A null body gives "", so no separator is added later.
     */
    private static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null) body.writeTo(buffer);
            else return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Returns true only for a POST whose body has a content type with subtype
     * x-www-form-urlencoded. GETs, bodiless requests and multipart or JSON posts are left
     * unchanged.
     */
    private boolean isFormPost(Request request) {
        if (null == request) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }

        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType contentType = body.contentType();
        if (contentType == null) {
            return false;
        }
        if (!TextUtils.equals(contentType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Returns a request built from requestBuilder with the extended URL. An empty map returns
     * null, so the map must be checked first, as intercept does.
     */
    private Request applyQueryParams(HttpUrl.Builder httpBuilder, Request.Builder requestBuilder, Map<String, String> params) {
        if (params.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            HttpUrl url = httpBuilder.build();
            requestBuilder.url(url);
            return requestBuilder.build();
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headerBuilder = request.headers().newBuilder();

        if (headers.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        if (rawHeaders.size() > 0) {
            for (String header : rawHeaders) {
                headerBuilder.add(header);
            }
            requestBuilder.headers(headerBuilder.build());
        }

        if (queryParams.size() > 0) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            // From here request is the rebuilt one, so the form check below sees the new URL with
            // the original body.
            request = applyQueryParams(urlBuilder, requestBuilder, queryParams);
        }

        // When there are no fixed form params, the provider is not consulted either.
        if (formParams.size() > 0 && isFormPost(request)) {
            FormBody.Builder formBuilder = new FormBody.Builder();

            if (paramsProvider != null) {
                //先添加动态参数（如 token）
                Map<String, String> params = new HashMap<>();
                paramsProvider.fillParams(params);

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }

            //再将公共参数加上去
            Set<Map.Entry<String, String>> entrySet = formParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }

            FormBody formBody = formBuilder.build();
            String postBodyString = bodyToString(request.body());
            // Original fields come first, then the provider's, then the fixed ones; for example,
            // "nickname=a" becomes "nickname=a&token=t&lang=en…". An empty original body gets no
            // leading "&".
            postBodyString += ((postBodyString.length() > 0) ? "&" : "") + bodyToString(formBody);
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));
        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Private, so instances come only from Builder.
     */
    private CommonParamsInterceptor() {
    }

    public interface ParamsProvider {
        void fillParams(Map<String, String> params);
    }

    public static class Builder {
        CommonParamsInterceptor interceptor;

        public Builder() {
            interceptor = new CommonParamsInterceptor();
        }


        public Builder addFormParam(String key, String value) {
            interceptor.formParams.put(key, value);
            return this;
        }

        public CommonParamsInterceptor build() {
            return interceptor;
        }

        public Builder setParamsProvider(ParamsProvider paramsProvider) {
            interceptor.paramsProvider = paramsProvider;
            return this;
        }
    }

}
