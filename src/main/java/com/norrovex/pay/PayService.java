/*
 * Contract for a payment channel: initialize it with product ids, then call pay, and query owned
 * purchases as JSON strings.
 */
package com.norrovex.pay;

import java.util.List;

public interface PayService {
    void initialize(List<String> productIds);

    void pay(PayParams params, PayCallback callback);

    String queryAppPurchases();

    String querySubPurchases();
}
