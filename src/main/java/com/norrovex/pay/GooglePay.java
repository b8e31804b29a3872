/*
 * Wraps the Play Billing client behind PayService. initialize builds the client and connects, and
 * once setup reports OK it caches SKU details and owned purchases for both in-app and subscription
 * types, in maps keyed by SKU. pay looks up the cached details and opens the purchase screen. The
 * outcome arrives later in onPurchasesUpdated, which consumes one-time items or acknowledges
 * subscriptions, reports through the PayCallback stored by the last pay call, and notifies the
 * PayManager listener. All state lives in one process-wide instance, so initialize must run and
 * setup must finish before pay can find any product.
 */
package com.norrovex.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付
 */
public class GooglePay implements PayService, LifecycleObserver, PurchasesUpdatedListener, com.android.billingclient.api.BillingClientStateListener {

    private static final String GOOGLE_PAY_TAG = "STARRY-PAY-GOOGLE";
    private static final String INAPP = "inapp";
    private static final String SUBS = "subs";
    private static final String SUBSCRIPTIONS = "subscriptions";
    /**
     * Named response codes compared against BillingResult.getResponseCode(); the SKU-details
     * switch lists further codes from -1 to 6 as literals.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private com.android.billingclient.api.BillingClient billingClient;
    private Activity activity;
    private List<String> productIds;
    public Map<String, SkuDetails> inAppSkuDetails;
    public Map<String, SkuDetails> subSkuDetails;
    /**
     * Holds the last code from onBillingSetupFinished; pay refuses to start unless it equals OK.
     */
    private int billingResponseCode;
    /**
     * Retry counters for consume and for acknowledge. Each allows up to three extra attempts and
     * returns to 0 after a success. Each counter is shared across all purchases.
     */
    private int retryCount = 0;
    private int subRetryCount = 0;
    private PayCallback callback;
    /**
     * Counts reconnect attempts after a disconnect; it is capped at 3 and cleared when setup
     * succeeds.
     */
    private int reconnectCount = 0;
    /**
     * Parameters of the latest pay call, read later by onPurchasesUpdated to pick the map and the
     * product.
     */
    private PayParams payParams;
    /**
     * Owned purchases by SKU, replaced as a whole by processPurchases.
     */
    public Map<String, Purchase> inAppPurchases;
    public Map<String, Purchase> subPurchases;

    /**
     * Marked volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile GooglePay instance = null;

    private GooglePay(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Activity given on the first call is kept for the life of the singleton; later arguments
     * are ignored.
     */
    public static GooglePay getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GooglePay.class) {
                if (instance == null) {
                    instance = new GooglePay(activity);
                }
            }
        }
        return instance;
    }


    /**
     * Builds a fresh client with this object as the purchase listener and pending purchases
     * enabled, then connects; the result comes back in onBillingSetupFinished.
     */
    @Override
    public void initialize(List<String> productIds) {
        Log.d(GOOGLE_PAY_TAG, "ON_CREATE");
        this.productIds = productIds;
        // BillingClient has all the google play billing services.
        com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(activity);
        // registers this as the listener for purchase updates.
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        //Ensures that this client instance is connected to Google Play before proceeding.
        if (!billingClient.isReady()) {
            Log.d(GOOGLE_PAY_TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Rebuilds the in-app or subscription map from the list, keyed by SKU, so a later entry for
     * the same SKU overwrites an earlier one. A null list leaves the previous map in place.
     */
    private void processPurchases(List<Purchase> purchasesList, boolean isInApp) {
        Log.d(GOOGLE_PAY_TAG, " isAppPay: " + isInApp + ", processPurchases: " + (purchasesList == null
            ? " with no purchases"
            : purchasesList.size()));
        if (purchasesList != null) {
            Map<String, Purchase> purchaseMap = new HashMap<>();
            for (Purchase purchase : purchasesList) {
                purchaseMap.put(purchase.getSku(), purchase);
            }
            if (isInApp) {
                inAppPurchases = purchaseMap;
            }
            else {
                subPurchases = purchaseMap;
            }
        }
    }

    /**
     * Asks for the details of every id in skuList as the given type. The callback replaces the
     * matching details map only when the code is OK and the list is non-null.
     */
    private void querySkuDetails(List<String> skuList, final String skuType) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType(skuType);
        params.setSkusList(skuList);
        // Perform a network query to get SKU details and return the result asynchronously
        billingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull com.android.billingclient.api.BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                    if (billingResult == null) {
                        Log.wtf(GOOGLE_PAY_TAG, "onSkuDetailsResponse: null BillingResult");
                        return;
                    }
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    // Codes -1 through 6 are logged as expected failures and any other code is
                    // logged as unexpected; neither path changes the cached maps.
                    switch (responseCode) {
                        case BILLING_RESPONSE_RESULT_OK:
                            if (skuDetailsList != null) {
                                Map<String, SkuDetails> detailsMap = new HashMap<>();
                                for (SkuDetails details : skuDetailsList) {
                                    detailsMap.put(details.getSku(), details);
                                }
                                if (INAPP.equals(skuType)) {
                                    inAppSkuDetails = detailsMap;
                                    Log.i(GOOGLE_PAY_TAG, "onSkuDetailsResponse: app count " + inAppSkuDetails.size());
                                }
                                else {
                                    subSkuDetails = detailsMap;
                                    Log.i(GOOGLE_PAY_TAG, "onSkuDetailsResponse: sub count " + subSkuDetails.size());
                                }
                            }
                            break;
                        case -1:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            Log.i(GOOGLE_PAY_TAG, "onSkuDetailsResponse: " + responseCode + ", needMsg: " + debugMessage);
                            break;
                        default:
                            Log.wtf(GOOGLE_PAY_TAG, "onSkuDetailsResponse: " + responseCode + ", msg: " + debugMessage);
                    }
                }
            });
    }

    /**
     * Synchronously reloads owned in-app purchases and then subscription purchases into the two
     * maps. It runs after setup and after every consume or acknowledge response.
     */
    private void querySe() {
        if (!billingClient.isReady()) {
            Log.e(GOOGLE_PAY_TAG, "queryPurchases: BillingClient is not ready");
        }
        Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(INAPP);
        List<Purchase> inAppPurchaseList = inAppResult == null ||
            inAppResult.getPurchasesList() == null ? null : inAppResult.getPurchasesList();
        processPurchases(inAppPurchaseList, true);

        Purchase.PurchasesResult subResult = billingClient.queryPurchases(SUBS);
        List<Purchase> subPurchaseList = subResult == null ||
            subResult.getPurchasesList() == null ? null : subResult.getPurchasesList();
        processPurchases(subPurchaseList, false);
    }

    /**
     * Both queries use the same id list, so each map ends up holding only the ids that exist for
     * that type. Throws if initialize was given no ids.
     */
    public void loadSkuDetails() {
        if (productIds == null || productIds.isEmpty()) {
            throw new RuntimeException("请设置Google Control 基础的支付ID以及订阅ID");
        }
        querySkuDetails(productIds, INAPP);
        querySkuDetails(productIds, SUBS);
    }

    private void notifyFailure(int code, String message) {
        if (callback != null) {
            callback.onResult(new PayResult(code, message));
        }
    }

    private void notifySuccess(int code, String message, Purchase purchase) {
        if (callback != null) {
            callback.onResult(new PayResult(code, message, purchase));
        }
    }

    /**
     * The checks run in order, and each failure reports once through the callback and then
     * returns: setup code, subscription feature support, the details map for the chosen type, and
     * then the product itself. An OK launch only means the purchase screen opened; the result
     * arrives in onPurchasesUpdated.
     */
    @Override
    public void pay(PayParams params, PayCallback callback) {
        Log.d(GOOGLE_PAY_TAG, "pay  orderId: " + params.productId + ", isAPP: " + params.disposable);
        this.callback = callback;
        this.payParams = params;
        // Example: a setup code of 3 reports NO_PAYMENT, and any other non-OK code reports ERROR.
        if (billingResponseCode != BILLING_RESPONSE_RESULT_OK) {
            if (billingResponseCode == BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                notifyFailure(PayResult.NO_PAYMENT, "You don't have a payment method in Google Play");
            }
            else {
                notifyFailure(PayResult.ERROR, "Unknown Error");
            }
            return;
        }
        // Subscription support is required for both one-time and subscription products.
        if (billingClient.isFeatureSupported(SUBSCRIPTIONS).getResponseCode() != BILLING_RESPONSE_RESULT_OK) {
            notifyFailure(PayResult.ERROR, "The version of Google Play app is too low");
            return;
        }
        Map<String, SkuDetails> skuDetailsMap = params.disposable
            ? inAppSkuDetails
            : subSkuDetails;
        if (skuDetailsMap == null || skuDetailsMap.isEmpty()) {
            notifyFailure(PayResult.ERROR, "There is no such product");
            return;
        }
        SkuDetails skuDetails = skuDetailsMap.get(params.productId);
        if (skuDetails == null) {
            notifyFailure(PayResult.ERROR, "There is no such product");
            return;
        }
        com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        // Upgrade path: the old SKU and its token are attached only when oldProductId is set and
        // differs from productId. The old id must also be found in the chosen details map and have
        // a cached subscription purchase.
        if (!TextUtils.isEmpty(params.oldProductId)) {
            if (!params.oldProductId.equals(params.productId)) {
                if (subSkuDetails != null && !subSkuDetails.isEmpty()) {
                    SkuDetails oldSkuDetails = skuDetailsMap.get(params.oldProductId);
                    if (oldSkuDetails != null) {
                        if (subPurchases != null && !subPurchases.isEmpty()) {
                            Purchase oldPurchase = subPurchases.get(params.oldProductId);
                            if (oldPurchase != null) {
                                builder.setOldSku(params.oldProductId, oldPurchase.getPurchaseToken());
                            }
                        }
                    }
                }
            }
        }
        // Launch the billing flow
        com.android.billingclient.api.BillingFlowParams flowParams = builder.build();
        // If the connection dropped after setup, the flow is not launched and the caller gets
        // ERROR.
        if (billingClient.isReady()) {
            //2.调起支付
            com.android.billingclient.api.BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
            int code = responseCode.getResponseCode();
            Log.d(GOOGLE_PAY_TAG, "launchBillingFlow: code " + code + ",msg: " + responseCode.getDebugMessage());
            if (code != BILLING_RESPONSE_RESULT_OK) {
                notifyFailure(PayResult.ERROR, "Unknown Error");
            }
        }
        else {
            notifyFailure(PayResult.ERROR, "Unknown Error");
        }
    }

    /**
     * Returns a JSON array of SKUs for in-app purchases in state 1, or an empty string if there
     * are none. As a side effect, it starts consuming each listed purchase.
     */
    @Override
    public String queryAppPurchases() {
        Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(INAPP);
        List<Purchase> inAppPurchaseList = inAppResult == null ||
            inAppResult.getPurchasesList() == null ? null : inAppResult.getPurchasesList();
        List<String> list = new ArrayList<>();
        if (inAppPurchaseList != null && !inAppPurchaseList.isEmpty()) {
            for (Purchase purchase : inAppPurchaseList) {
                if (purchase.getPurchaseState() == 1) {
                    list.add(purchase.getSku());
                    consumePurchase(purchase);
                }
            }
        }
        String result = list.isEmpty()
            ? ""
            : new com.google.gson.Gson().toJson(list);

        Log.d(GOOGLE_PAY_TAG, "queryAppPurchases: " + (TextUtils.isEmpty(result)
            ? "No AppPurchases"
            : result));
        return result;
    }

    /**
     * Returns a JSON object that maps each SKU in state 1 to a PayResult, serialized under its
     * SerializedName keys, or an empty string if there are none. Each listed subscription is
     * acknowledged as a side effect.
     */
    @Override
    public String querySubPurchases() {
        Purchase.PurchasesResult subResult = billingClient.queryPurchases(SUBS);
        List<Purchase> subPurchaseList = subResult == null ||
            subResult.getPurchasesList() == null ||
            subResult.getPurchasesList().isEmpty()
            ? null
            : subResult.getPurchasesList();
        Map<String, PayResult> map = new HashMap<>();
        if (subPurchaseList != null && !subPurchaseList.isEmpty()) {
            for (Purchase purchase : subPurchaseList) {
                if (purchase.getPurchaseState() == 1) {
                    map.put(purchase.getSku(), new PayResult(PayResult.SUCCESS, "", purchase));
                    acknowledgePurchase(purchase);
                }
            }
        }
        String result = map.isEmpty()
            ? ""
            : new com.google.gson.Gson().toJson(map);
        Log.d(GOOGLE_PAY_TAG, "querySubPurchases: " + (TextUtils.isEmpty(result)
            ? "No SubPurchases"
            : result));
        return result;
    }

    /**
     * Listener that's notified when purchases are updated.
     */
    @Override
    public void onPurchasesUpdated(@NonNull com.android.billingclient.api.BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Receives the result of launchBillingFlow and relies on payParams from the pay call that
        // came before it.
        if (billingResult == null) {
            Log.wtf(GOOGLE_PAY_TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(GOOGLE_PAY_TAG, "onPurchasesUpdated: " + responseCode + ",msg: " + debugMessage);
        switch (responseCode) {
            case BILLING_RESPONSE_RESULT_OK:
                // The cache for the paid type is rebuilt from the delivered list, then the paid
                // product is looked up by productId; if it is absent, ERROR is reported.
                processPurchases(purchases, payParams.disposable);
                boolean disposable = payParams.disposable;
                Map<String, Purchase> purchaseMap = disposable
                    ? inAppPurchases
                    : subPurchases;
                Map<String, SkuDetails> skuDetailsMap = disposable
                    ? inAppSkuDetails
                    : subSkuDetails;
                if (purchaseMap != null) {
                    Purchase purchase = purchaseMap.get(payParams.productId);
                    if (purchase != null) {
                        //这个方法为核销
                        if (payParams.disposable) {
                            consumePurchase(purchase);
                        }
                        else {
                            //这个方法为确认
                            acknowledgePurchase(purchase);
                        }
                        // Success and the PayManager listener fire only for state 1; for any other
                        // state the method returns without calling the callback.
                        if (purchase.getPurchaseState() == 1) {
                            notifySuccess(PayResult.SUCCESS, "success", purchase);
                            SkuDetails skuDetails = skuDetailsMap.get(purchase.getSku());
                            PayManager.PurchaseListener purchaseListener = PayManager.getInstance()
                                .getListener();
                            if (purchaseListener != null) {
                                purchaseListener.onPurchase(skuDetails, purchase);
                            }
                        }
                        return;
                    }
                }
                notifyFailure(PayResult.ERROR, "Unknown Error");
                break;
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                notifyFailure(PayResult.CANCEL, "pay cancel");
                break;
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                notifyFailure(PayResult.ALREADY_OWNED, "You already owns this item");
                break;
            default:
                notifyFailure(PayResult.ERROR, debugMessage);
                Log.e(GOOGLE_PAY_TAG, "onPurchasesUpdated: error " + debugMessage);
        }
    }

    /**
     * Records the setup code for pay. On OK it resets the reconnect count, requests SKU details
     * (which throws if there are no ids) and reloads owned purchases.
     */
    @Override
    public void onBillingSetupFinished(@NonNull com.android.billingclient.api.BillingResult billingResult) {
        int code = billingResult.getResponseCode();
        Log.d(GOOGLE_PAY_TAG, "onBillingSetupFinished: " + code + "，msg: " + billingResult.getDebugMessage());
        billingResponseCode = code;
        if (code == BILLING_RESPONSE_RESULT_OK) {
            reconnectCount = 0;
            loadSkuDetails();
            querySe();
        }
    }

    /**
     * Reconnects at most three times in a row; the count resets only when a later setup succeeds.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(GOOGLE_PAY_TAG, "onBillingServiceDisconnected");
        if (!billingClient.isReady() && reconnectCount < 3) {
            reconnectCount++;
            Log.d(GOOGLE_PAY_TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * 用来处理消耗和反馈核销结果
     */
    void consumePurchase(Purchase purchase) {
        // Consumes only state-1 purchases that are not yet acknowledged. The callback refreshes
        // the caches first and then retries on failure while retryCount is below 3.
        if (purchase != null && purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchase.getPurchaseToken());
            billingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull com.android.billingclient.api.BillingResult result, @NonNull String token) {
                    int responseCode = result.getResponseCode();
                    String msg = result.getDebugMessage();
                    querySe();
                    // Example: the first attempt fails and retries with the count at 1, then 2,
                    // then 3. The fourth failure stops, and retryCount stays at 3 until a success
                    // resets it.
                    if (responseCode != BILLING_RESPONSE_RESULT_OK && retryCount < 3) {
                        consumePurchase(purchase);
                        retryCount++;
                    }
                    else if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                        retryCount = 0;
                    }
                    Log.d(GOOGLE_PAY_TAG, "handleConsumePurchase: " + responseCode + ",msg " + msg + ", retryCount: " + retryCount);
                }
            });
        }
    }

    /**
     * Acknowledges a state-1 purchase once. It follows the same refresh and up-to-three-retry
     * pattern as consumePurchase, but uses its own subRetryCount.
     */
    void acknowledgePurchase(Purchase purchase) {
        if (purchase != null && purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                com.android.billingclient.api.AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
                        int code = billingResult.getResponseCode();
                        String msg = billingResult.getDebugMessage();
                        querySe();
                        if (code != BILLING_RESPONSE_RESULT_OK && subRetryCount < 3) {
                            acknowledgePurchase(purchase);
                            subRetryCount++;
                        }
                        else if (code == BILLING_RESPONSE_RESULT_OK) {
                            subRetryCount = 0;
                        }
                        Log.d(GOOGLE_PAY_TAG, "acknowledgePurchase: " + code + ",msg: " + msg + ", retrySubCount: " + subRetryCount);
                    }
                });
            }
        }
    }

}
