package com.norrovex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.appsflyer.AppsFlyerLib;
import com.norrovex.colorgo.GameHostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * B21: the game sets its product ids, pays and queries purchases through AppNative and GooglePay
 * on the billing stand-in (which answers unpaid unless a test adds its own purchase).
 */
public class GooglePayTest extends GameHostTest {

    private static final String CALLBACK = "window.AppNative.payGoogleCallback('";
    private static final String GOLD = "{\"id\":\"gold_100\",\"disposable\":true}";

    private static String failure(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"vip_buy_time\":0,\"is_auto_renewing\":false}";
    }

    @Before
    public void setProductIds() {
        BillingClient.clearTestPurchases();
        AppsFlyerLib.getInstance().setDebugLog(true);
        host.call("setGoogleProductId", "[\"gold_100\",\"vip_month\"]");
    }

    /**
     * The result JSON the game receives for the purchase, and the ali-log JS sent before it.
     */
    private String pay(String params) {
        host.js().clear();
        host.call("pay", params);
        host.await(() -> host.js().stream().anyMatch(js -> js.startsWith(CALLBACK)));
        String js = host.js().stream().filter(s -> s.startsWith(CALLBACK)).findFirst().get();
        return js.substring(CALLBACK.length(), js.length() - 3);
    }

    private static boolean appsFlyerLogged(String event) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sendTrackingWithEvent: " + event));
    }

    @Test
    public void cancelledAndUnknownProductsFailAndNothingIsOwned() {
        assertEquals(failure(0, "pay cancel"), pay(GOLD));
        assertJs("window.AppNative.setAliLog('pay_click','id-gold_100 oid-null app-true',false);",
                "window.AppNative.setAliLog('pay_fail','code-0 orderid-null id-null time-0 auto-false msg-pay cancel',false);");
        assertEquals(failure(-1, "There is no such product"), pay("{\"id\":\"gold_999\",\"disposable\":false}"));
        assertEquals("", host.call("queryAppPurchases", null));
        assertEquals("", host.call("querySubPurchases", null));
    }

    @Test
    public void billingUnavailableOrFailedSetupRefusesToPay() {
        GooglePay googlePay = GooglePay.getInstance(activity);
        googlePay.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build());
        assertEquals(failure(100, "You don\\u0027t have a payment method in Google Play"), pay(GOLD));
        googlePay.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build());
        assertEquals(failure(-1, "Unknown Error"), pay(GOLD));
        googlePay.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
    }

    @Test
    public void paidProductIsConsumedAndPaidSubscriptionAcknowledged() {
        String orderId = BillingClient.addTestPurchase(BillingClient.SkuType.INAPP, "gold_100").getOrderId();
        String result = pay(GOLD);
        assertTrue(result, result.startsWith("{\"code\":1,\"msg\":\"success\",\"id\":\"gold_100\",")
                && result.contains("\"orderId\":\"" + orderId + "\""));
        assertTrue(host.js().stream().anyMatch(js -> js.startsWith("window.AppNative.setAliLog('pay_suc','orderid-" + orderId + " id-gold_100")));
        assertEquals("", host.call("queryAppPurchases", null));
        host.await(() -> appsFlyerLogged("af_purchase"));

        BillingClient.addTestPurchase(BillingClient.SkuType.SUBS, "vip_month");
        result = pay("{\"id\":\"vip_month\",\"disposable\":false}");
        assertTrue(result, result.startsWith("{\"code\":1,\"msg\":\"success\",\"id\":\"vip_month\",") && result.endsWith("\"is_auto_renewing\":true}"));
        assertTrue(GooglePay.getInstance(activity).subPurchases.get("vip_month").isAcknowledged());
        host.await(() -> appsFlyerLogged("af_subscribe"));
    }

    @Test
    public void queriesListOwnedPurchasesAndSettleThem() {
        BillingClient.addTestPurchase(BillingClient.SkuType.INAPP, "gold_100");
        BillingClient.addTestPurchase(BillingClient.SkuType.SUBS, "vip_month");
        assertEquals("[\"gold_100\"]", host.call("queryAppPurchases", null));
        String subs = (String) host.call("querySubPurchases", null);
        assertTrue(subs, subs.startsWith("{\"vip_month\":{\"code\":1,\"msg\":\"\",\"id\":\"vip_month\","));
        // the product was consumed, the subscription stays owned and is now acknowledged
        assertEquals("", host.call("queryAppPurchases", null));
        assertEquals(subs, host.call("querySubPurchases", null));
        assertTrue(GooglePay.getInstance(activity).subPurchases.get("vip_month").isAcknowledged());
    }
}
