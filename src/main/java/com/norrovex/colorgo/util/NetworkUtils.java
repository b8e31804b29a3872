/*
 * Answers whether a network is connected, either directly or as an RxJava Flowable that fails when
 * offline, so network chains can stop early.
 */
package com.norrovex.colorgo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.network.error.NoNetworkException;

import io.reactivex.Flowable;

public class NetworkUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and a network that is
        // still connecting does not count.
        return info != null && info.isConnected();
    }

    /**
     * Checks at subscription: emits true when a network is connected, else fails with
     * NoNetworkException.
     */
    public static Flowable<Boolean> isNetworkAvailableObservable() {
        // defer runs the check at each subscription rather than when the Flowable is built, so a
        // retry checks the network again.
        return Flowable.defer(() -> isNetworkAvailable()
                ? Flowable.just(true)
                : Flowable.error(new NoNetworkException()));
    }
}
