// Stand-in for Play Billing's com.android.billingclient.api.BillingFlowParams (what a purchase
// flow buys, and for a subscription change which one it replaces).
package com.android.billingclient.api;

public class BillingFlowParams {

    private SkuDetails skuDetails;
    private String oldSku;
    private String oldSkuPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getOldSku() {
        return oldSku;
    }

    public static class Builder {

        private SkuDetails skuDetails;
        private String oldSku;
        private String oldSkuPurchaseToken;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            this.oldSku = oldSku;
            this.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, whose build() throws IllegalArgumentException when no SkuDetails
         * was set, this stub builds anyway and leaves the SkuDetails null.
         */
        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetails = skuDetails;
            params.oldSku = oldSku;
            params.oldSkuPurchaseToken = oldSkuPurchaseToken;
            return params;
        }
    }
}
