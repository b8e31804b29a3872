/*
 * Process-wide holder of the listener that GooglePay notifies with the SKU details and the
 * purchase after a successful state-1 purchase.
 */
package com.norrovex.pay;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

/**
 * pay sdk 对外公用
 */
public class PayManager {
    private PurchaseListener listener;

    public static PayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    protected PurchaseListener getListener() {
        return listener;
    }

    public interface PurchaseListener {
        void onPurchase(SkuDetails skuDetails, Purchase purchase);
    }

    /**
     * The holder class creates the instance lazily on the first getInstance call, and class
     * loading guarantees there is only one.
     */
    private static final class InstanceHolder {
        public final static PayManager INSTANCE = new PayManager();
    }
}
