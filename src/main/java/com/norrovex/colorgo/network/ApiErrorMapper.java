/*
 * Turns any failure of an RxJava Flowable into a Flowable that fails with an ApiException holding
 * a numeric code and a user-facing string from the app's resources, so subscribers such as
 * ApiObserver deal with one error type. The function fits onErrorResumeNext, and its checks run
 * top to bottom with the first match winning.
 */
package com.norrovex.colorgo.network;

import com.google.gson.JsonParseException;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.network.error.NoNetworkException;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

public class ApiErrorMapper {

    public static <T> Function<Throwable, ? extends Publisher<? extends T>> errorMapper() {

        return t -> {
            // Parse failures, HTTP error statuses and DNS, connect or timeout failures all get
            // code -1. NoNetworkException gets -90001, and an existing ApiException passes through
            // unchanged.
            if (t instanceof JsonParseException) {
                return Flowable.error(new ApiException(-1, App.getInstance().getString(R.string.loading_error_net)));
            }
            if (t instanceof HttpException) {
                return Flowable.error(new ApiException(-1, App.getInstance().getString(R.string.error_server_unknown)));
            }
            if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SocketTimeoutException) {
                return Flowable.error(new ApiException(-1, App.getInstance().getString(R.string.error_server_unknown)));
            }
            if (t instanceof NoNetworkException) {
                return Flowable.error(new ApiException(-90001, App.getInstance().getString(R.string.error_no_network)));
            }

            if (t instanceof ApiException) {
                return Flowable.error(t);
            }
            // Any other throwable gets code -90000 with its toString(), e.g.
            // "java.lang.IllegalStateException: boom". A null throwable gets the generic
            // unknown-error string instead.
            String errorMessage = t == null ? App.getInstance().getString(R.string.error_unknown) : t.toString();
            return Flowable.error(new ApiException(-90000, errorMessage));
        };
    }


}
