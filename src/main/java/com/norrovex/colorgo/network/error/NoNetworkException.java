/*
 * An ApiException preset with code -90001 and the localized no-network string from the app's
 * resources.
 */
package com.norrovex.colorgo.network.error;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;

public class NoNetworkException extends ApiException {

    public NoNetworkException() {
        super(-90001, App.getInstance().getString(R.string.error_no_network));
    }
}
