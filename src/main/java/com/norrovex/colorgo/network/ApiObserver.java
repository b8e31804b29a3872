/*
 * Base subscriber for API Flowables that hands each item to onSuccess and turns every error into
 * an ApiException for onApiError, so subclasses implement only those two.
 */
package com.norrovex.colorgo.network;

import com.norrovex.colorgo.network.error.ApiException;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable throwable) {
        // A null throwable gets code -90000 with an empty message. Any other non-ApiException gets
        // -90001 with its getMessage(), which may be null.
        if (throwable == null) {
            onApiError(new ApiException(-90000, ""));
        } else if (throwable instanceof ApiException) {
            onApiError((ApiException) throwable);
        } else {
            onApiError(new ApiException(-90001, throwable.getMessage()));
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onApiError(ApiException e);

}
