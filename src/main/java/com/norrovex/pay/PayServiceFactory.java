/*
 * Returns the PayService for a payment channel, mapping GooglePay to its shared singleton.
 */
package com.norrovex.pay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayServiceFactory {
    private static Map<PayChannel, PayService> instances;

    /**
     * The map is created lazily and checked first. When it has no entry, GooglePay.getInstance
     * supplies the shared instance, so the Activity matters only on the first call.
     */
    public static PayService getService(PayChannel channel, Activity activity) {
        instances = instances == null
            ? new HashMap<>()
            : instances;

        PayService result = null;
        if (instances.get(channel) != null) {
            result = instances.get(channel);
        }
        if (result == null) {
            switch (channel) {
                case GooglePay:
                    result = GooglePay.getInstance(activity);
                    break;
            }
        }
        return result;
    }
}
