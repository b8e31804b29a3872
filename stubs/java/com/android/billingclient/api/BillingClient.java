// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (Play Billing Library
// 3). It answers unpaid: setup succeeds, every asked SKU has details, no purchase is owned, and a
// launched purchase flow ends USER_CANCELED. Only a test's own call of addTestPurchase makes a
// purchase exist. Asynchronous answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    private static final String TAG = "BillingClient";

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Purchases made by tests, by SKU, as Play's purchase JSON with the SKU type beside it. Shared
     * by every client, as Play's account is.
     */
    private static final Map<String, OwnedPurchase> OWNED = new LinkedHashMap<>();
    private static int orderCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; Play Billing's builder keeps it, and its build fails without
     * one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook, for tests only: makes the Play account own a purchased, unacknowledged purchase
     * of the SKU. queryPurchases lists it, and a purchase flow launched for that SKU and type ends
     * OK with it, until it is consumed.
     */
    public static Purchase addTestPurchase(String skuType, String sku) {
        synchronized (OWNED) {
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", "GPA.0000-0000-0000-" + String.format("%05d", ++orderCount));
                json.put("productId", sku);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("purchaseToken", UUID.randomUUID().toString());
                json.put("autoRenewing", SkuType.SUBS.equals(skuType));
                json.put("acknowledged", false);
                OWNED.put(sku, new OwnedPurchase(skuType, json));
                // The purchase carries no signature, while Play signs each purchase's JSON.
                return new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Test hook, for tests only: the Play account owns nothing again.
     */
    public static void clearTestPurchases() {
        synchronized (OWNED) {
            OWNED.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds here on the next main-looper turn; Play Billing binds to the Play
     * Store service and can report a failure or a later disconnection.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        if (FeatureType.SUBSCRIPTIONS.equals(feature) || FeatureType.SUBSCRIPTIONS_UPDATE.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /**
     * Every asked SKU exists, with the asked type.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    // The details hold only productId and type, with no price or title, unlike
                    // Play's, which come from the store and leave out unknown SKUs.
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", params.getSkuType());
                    details.add(new SkuDetails(json.toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (OWNED) {
            for (OwnedPurchase owned : OWNED.values()) {
                if (owned.skuType.equals(skuType)) {
                    purchases.add(owned.toPurchase());
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    /**
     * The flow starts (OK) and its outcome reaches the PurchasesUpdatedListener: the test's
     * purchase of that SKU when there is one (replacing the old SKU's purchase on a change),
     * otherwise USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        SkuDetails skuDetails = params.getSkuDetails();
        Log.d(TAG, "launchBillingFlow: " + skuDetails.getSku());
        mainHandler.post(() -> {
            Purchase purchase = null;
            synchronized (OWNED) {
                OwnedPurchase owned = OWNED.get(skuDetails.getSku());
                if (owned != null && owned.skuType.equals(skuDetails.getType())) {
                    purchase = owned.toPurchase();
                    if (params.getOldSku() != null && !params.getOldSku().equals(skuDetails.getSku())) {
                        OWNED.remove(params.getOldSku());
                    }
                }
            }
            if (purchase == null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
            } else {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * A consumed purchase is no longer owned.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mainHandler.post(() -> {
            boolean found = false;
            synchronized (OWNED) {
                Iterator<OwnedPurchase> iterator = OWNED.values().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().hasToken(params.getPurchaseToken())) {
                        iterator.remove();
                        found = true;
                        break;
                    }
                }
            }
            listener.onConsumeResponse(found ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), params.getPurchaseToken());
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> {
            boolean found = false;
            synchronized (OWNED) {
                for (OwnedPurchase owned : OWNED.values()) {
                    if (owned.hasToken(params.getPurchaseToken())) {
                        owned.acknowledge();
                        found = true;
                        break;
                    }
                }
            }
            listener.onAcknowledgePurchaseResponse(found ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."));
        });
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static class OwnedPurchase {

        final String skuType;
        final JSONObject json;

        OwnedPurchase(String skuType, JSONObject json) {
            this.skuType = skuType;
            this.json = json;
        }

        boolean hasToken(String purchaseToken) {
            return json.optString("purchaseToken").equals(purchaseToken);
        }

        void acknowledge() {
            try {
                json.put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        Purchase toPurchase() {
            try {
                return new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        /**
         * As in the library, a client needs a purchases listener and pending purchases enabled.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(listener);
        }
    }
}
