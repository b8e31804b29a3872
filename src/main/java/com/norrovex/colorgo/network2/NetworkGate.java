/*
 * A flatMap function that ignores its input and always returns the stored flowable, so a check
 * stream can switch to the real request.
 */
package com.norrovex.colorgo.network2;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public final class NetworkGate implements Function {
    public final Flowable source;

    public NetworkGate(Flowable source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        return source;
    }
}
