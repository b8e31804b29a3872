/*
 * Payment channels usable with PayServiceFactory, each holding a short string value.
 */
package com.norrovex.pay;

/**
 * 支付渠道
 */
public enum PayChannel {
    GooglePay("google"),;

    private String value;

    PayChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
