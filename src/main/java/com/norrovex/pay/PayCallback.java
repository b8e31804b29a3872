/*
 * A single-method receiver for the outcome of a pay call, given as a PayResult code and message.
 */
package com.norrovex.pay;

public interface PayCallback {
    void onResult(PayResult result);
}
