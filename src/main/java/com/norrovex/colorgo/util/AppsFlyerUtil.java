/*
 * Sends AppsFlyer in-app events for a finished picture, a sign-in and a purchase. Each goes
 * through AppsFlyerLib.logEvent with the application object from App and a map of event values.
 */
package com.norrovex.colorgo.util;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's AppsFlyer in-app events.
 */
public class AppsFlyerUtil {

    /**
     * A picture was finished.
     */
    public static void colorFinish() {
        // The event is sent with an empty value map.
        AppsFlyerLib.getInstance().logEvent(App.getInstance(), "color_finish", new HashMap<>());
    }

    /**
     * The user signed in: later events carry the user's id.
     */
    public static void loginSuccess(UserInfo userInfo) {
        // The user id is set before logging, so the login event itself is tied to the user as
        // well.
        AppsFlyerLib.getInstance().setCustomerUserId(userInfo.uuid);
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userInfo.uuid);
        AppsFlyerLib.getInstance().logEvent(App.getInstance(), AFInAppEventType.LOGIN, values);
    }

    /**
     * A purchase went through: a subscription logs af_subscribe, anything else af_purchase, with
     * the product's price as revenue.
     */
    public static void paySuccess(SkuDetails skuDetails, Purchase purchase) {
        Map<String, Object> values = new HashMap<>();
        // Play gives prices in micros: 4_990_000 / 1_000_000.0 is 4.99, and the double divisor
        // keeps the fraction that long division would drop.
        values.put(AFInAppEventParameterName.REVENUE, skuDetails.getPriceAmountMicros() / 1_000_000.0);
        values.put(AFInAppEventParameterName.CURRENCY, skuDetails.getPriceCurrencyCode());
        values.put(AFInAppEventParameterName.CONTENT_ID, skuDetails.getSku());
        values.put(AFInAppEventParameterName.CONTENT_TYPE, skuDetails.getType());
        values.put(AFInAppEventParameterName.ORDER_ID, purchase.getOrderId());
        // Play Billing SKU types are "subs" and "inapp", so every non-subscription, consumables
        // included, logs as a purchase.
        String event = "subs".equals(skuDetails.getType()) ? AFInAppEventType.SUBSCRIBE : AFInAppEventType.PURCHASE;
        AppsFlyerLib.getInstance().logEvent(App.getInstance(), event, values);
    }
}
