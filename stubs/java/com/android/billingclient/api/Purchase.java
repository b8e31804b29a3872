// Stand-in for Play Billing's com.android.billingclient.api.Purchase (a purchase as Play reports
// it, read from its JSON). Only the members the app uses are here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * Value of "purchaseState" in Play's JSON for a pending purchase; 0 there means purchased.
     */
    private static final int JSON_STATE_PENDING = 4;

    private final JSONObject parsedJson;

    /**
     * The signature is Play's signature of the JSON; the stand-in's purchases carry none.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        // The signature is not kept; Play Billing stores it and returns it from getSignature.
        this.parsedJson = new JSONObject(originalJson);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public String getOrderId() {
        return parsedJson.optString("orderId");
    }

    public long getPurchaseTime() {
        return parsedJson.optLong("purchaseTime");
    }

    public boolean isAutoRenewing() {
        return parsedJson.optBoolean("autoRenewing");
    }

    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1) == JSON_STATE_PENDING ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }

    public static class PurchasesResult {

        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
