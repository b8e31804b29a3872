package com.norrovex.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付
 */
public class GooglePay implements PayService, LifecycleObserver, k, com.android.billingclient.api.e_2 {

    private static final String GOOGLE_PAY_TAG = "STARRY-PAY-GOOGLE";
    private static final String INAPP = "inapp";
    private static final String SUBS = "subs";
    private static final String SUBSCRIPTIONS = "subscriptions";
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private com.android.billingclient.api.c_2 billingClient;
    private Activity activity;
    private List<String> productIds;
    public Map<String, SkuDetails> inAppSkuDetails;
    public Map<String, SkuDetails> subSkuDetails;
    private int billingResponseCode;
    private int retryCount = 0;
    private int subRetryCount = 0;
    private PayCallback callback;
    private int reconnectCount = 0;
    private PayParams payParams;
    public Map<String, Purchase> inAppPurchases;
    public Map<String, Purchase> subPurchases;

    private static volatile GooglePay instance = null;

    private GooglePay(Activity activity) {
        this.activity = activity;
    }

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


    @Override
    public void initialize(List<String> productIds) {
        Log.d(GOOGLE_PAY_TAG, "ON_CREATE");
        this.productIds = productIds;
        // BillingClient has all the google play billing services.
        com.android.billingclient.api.c_2.a_2 builder = com.android.billingclient.api.c_2.f(activity);
        // registers this as the listener for purchase updates.
        builder.c(this);
        builder.b();
        billingClient = builder.a();
        //Ensures that this client instance is connected to Google Play before proceeding.
        if (!billingClient.d()) {
            Log.d(GOOGLE_PAY_TAG, "BillingClient: Start connection...");
            billingClient.i(this);
        }
    }

    private void processPurchases(List<Purchase> purchasesList, boolean isInApp) {
        Log.d(GOOGLE_PAY_TAG, " isAppPay: " + isInApp + ", processPurchases: " + (purchasesList == null
            ? " with no purchases"
            : purchasesList.size()));
        if (purchasesList != null) {
            Map<String, Purchase> purchaseMap = new HashMap<>();
            for (Purchase purchase : purchasesList) {
                purchaseMap.put(purchase.g(), purchase);
            }
            if (isInApp) {
                inAppPurchases = purchaseMap;
            }
            else {
                subPurchases = purchaseMap;
            }
        }
    }

    private void querySkuDetails(List<String> skuList, final String skuType) {
        l.a_2 params = l.c();
        params.c(skuType);
        params.b(skuList);
        // Perform a network query to get SKU details and return the result asynchronously
        billingClient.h(params.a(),
            new m() {
                @Override
                public void a(@NonNull com.android.billingclient.api.g_2 billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                    if (billingResult == null) {
                        Log.wtf(GOOGLE_PAY_TAG, "onSkuDetailsResponse: null BillingResult");
                        return;
                    }
                    int responseCode = billingResult.b();
                    String debugMessage = billingResult.a();
                    switch (responseCode) {
                        case BILLING_RESPONSE_RESULT_OK:
                            if (skuDetailsList != null) {
                                Map<String, SkuDetails> detailsMap = new HashMap<>();
                                for (SkuDetails details : skuDetailsList) {
                                    detailsMap.put(details.c(), details);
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

    private void querySe() {
        if (!billingClient.d()) {
            Log.e(GOOGLE_PAY_TAG, "queryPurchases: BillingClient is not ready");
        }
        Purchase.a_2 inAppResult = billingClient.g(INAPP);
        List<Purchase> inAppPurchaseList = inAppResult == null ||
            inAppResult.a() == null ? null : inAppResult.a();
        processPurchases(inAppPurchaseList, true);

        Purchase.a_2 subResult = billingClient.g(SUBS);
        List<Purchase> subPurchaseList = subResult == null ||
            subResult.a() == null ? null : subResult.a();
        processPurchases(subPurchaseList, false);
    }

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

    @Override
    public void pay(PayParams params, PayCallback callback) {
        Log.d(GOOGLE_PAY_TAG, "pay  orderId: " + params.productId + ", isAPP: " + params.disposable);
        this.callback = callback;
        this.payParams = params;
        if (billingResponseCode != BILLING_RESPONSE_RESULT_OK) {
            if (billingResponseCode == BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                notifyFailure(PayResult.NO_PAYMENT, "You don't have a payment method in Google Play");
            }
            else {
                notifyFailure(PayResult.ERROR, "Unknown Error");
            }
            return;
        }
        if (billingClient.c(SUBSCRIPTIONS).b() != BILLING_RESPONSE_RESULT_OK) {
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
        com.android.billingclient.api.f_2.a_2 builder = com.android.billingclient.api.f_2.e();
        builder.c(skuDetails);
        if (!TextUtils.isEmpty(params.oldProductId)) {
            if (!params.oldProductId.equals(params.productId)) {
                if (subSkuDetails != null && !subSkuDetails.isEmpty()) {
                    SkuDetails oldSkuDetails = skuDetailsMap.get(params.oldProductId);
                    if (oldSkuDetails != null) {
                        if (subPurchases != null && !subPurchases.isEmpty()) {
                            Purchase oldPurchase = subPurchases.get(params.oldProductId);
                            if (oldPurchase != null) {
                                builder.b(params.oldProductId, oldPurchase.e());
                            }
                        }
                    }
                }
            }
        }
        // Launch the billing flow
        com.android.billingclient.api.f_2 flowParams = builder.a();
        if (billingClient.d()) {
            //2.调起支付
            com.android.billingclient.api.g_2 responseCode = billingClient.e(activity, flowParams);
            int code = responseCode.b();
            Log.d(GOOGLE_PAY_TAG, "launchBillingFlow: code " + code + ",msg: " + responseCode.a());
            if (code != BILLING_RESPONSE_RESULT_OK) {
                notifyFailure(PayResult.ERROR, "Unknown Error");
            }
        }
        else {
            notifyFailure(PayResult.ERROR, "Unknown Error");
        }
    }

    @Override
    public String queryAppPurchases() {
        Purchase.a_2 inAppResult = billingClient.g(INAPP);
        List<Purchase> inAppPurchaseList = inAppResult == null ||
            inAppResult.a() == null ? null : inAppResult.a();
        List<String> list = new ArrayList<>();
        if (inAppPurchaseList != null && !inAppPurchaseList.isEmpty()) {
            for (Purchase purchase : inAppPurchaseList) {
                if (purchase.c() == 1) {
                    list.add(purchase.g());
                    consumePurchase(purchase);
                }
            }
        }
        String result = list.isEmpty()
            ? ""
            : new b.d.c.f_2().t(list);

        Log.d(GOOGLE_PAY_TAG, "queryAppPurchases: " + (TextUtils.isEmpty(result)
            ? "No AppPurchases"
            : result));
        return result;
    }

    @Override
    public String querySubPurchases() {
        Purchase.a_2 subResult = billingClient.g(SUBS);
        List<Purchase> subPurchaseList = subResult == null ||
            subResult.a() == null ||
            subResult.a().isEmpty()
            ? null
            : subResult.a();
        Map<String, PayResult> map = new HashMap<>();
        if (subPurchaseList != null && !subPurchaseList.isEmpty()) {
            for (Purchase purchase : subPurchaseList) {
                if (purchase.c() == 1) {
                    map.put(purchase.g(), new PayResult(PayResult.SUCCESS, "", purchase));
                    acknowledgePurchase(purchase);
                }
            }
        }
        String result = map.isEmpty()
            ? ""
            : new b.d.c.f_2().t(map);
        Log.d(GOOGLE_PAY_TAG, "querySubPurchases: " + (TextUtils.isEmpty(result)
            ? "No SubPurchases"
            : result));
        return result;
    }

    /**
     * Listener that's notified when purchases are updated.
     */
    @Override
    public void c(@NonNull com.android.billingclient.api.g_2 billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(GOOGLE_PAY_TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(GOOGLE_PAY_TAG, "onPurchasesUpdated: " + responseCode + ",msg: " + debugMessage);
        switch (responseCode) {
            case BILLING_RESPONSE_RESULT_OK:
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
                        if (purchase.c() == 1) {
                            notifySuccess(PayResult.SUCCESS, "success", purchase);
                            SkuDetails skuDetails = skuDetailsMap.get(purchase.g());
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

    @Override
    public void d(@NonNull com.android.billingclient.api.g_2 billingResult) {
        int code = billingResult.b();
        Log.d(GOOGLE_PAY_TAG, "onBillingSetupFinished: " + code + "，msg: " + billingResult.a());
        billingResponseCode = code;
        if (code == BILLING_RESPONSE_RESULT_OK) {
            reconnectCount = 0;
            loadSkuDetails();
            querySe();
        }
    }

    @Override
    public void g() {
        Log.d(GOOGLE_PAY_TAG, "onBillingServiceDisconnected");
        if (!billingClient.d() && reconnectCount < 3) {
            reconnectCount++;
            Log.d(GOOGLE_PAY_TAG, "BillingClient: Start connection...");
            billingClient.i(this);
        }
    }

    /**
     * 用来处理消耗和反馈核销结果
     */
    void consumePurchase(Purchase purchase) {
        if (purchase != null && purchase.c() == 1 && !purchase.h()) {
            h_2.a_2 consumeParams = h_2.b();
            consumeParams.b(purchase.e());
            billingClient.b(consumeParams.a(), new i() {
                @Override
                public void a(@NonNull com.android.billingclient.api.g_2 result, @NonNull String token) {
                    int responseCode = result.b();
                    String msg = result.a();
                    querySe();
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

    void acknowledgePurchase(Purchase purchase) {
        if (purchase != null && purchase.c() == 1) {
            if (!purchase.h()) {
                com.android.billingclient.api.a_2.a_3 acknowledgePurchaseParams = com.android.billingclient.api.a_2.b();
                acknowledgePurchaseParams.b(purchase.e());
                billingClient.a(acknowledgePurchaseParams.a(), new com.android.billingclient.api.b_2() {
                    @Override
                    public void a(com.android.billingclient.api.g_2 billingResult) {
                        int code = billingResult.b();
                        String msg = billingResult.a();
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
