package com.norrovex.colorgo.network2;

import d.a.b0.n;
import d.a.f_2;

public final class NetworkGate implements n {
    public final f_2 source;

    public NetworkGate(f_2 source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        return source;
    }
}
