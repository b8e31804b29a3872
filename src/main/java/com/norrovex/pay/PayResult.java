/*
 * The outcome sent to the PayCallback and serialized by Gson for subscription queries. It carries
 * a code from the constants below and, on success, fields copied from the Purchase.
 */
package com.norrovex.pay;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.SerializedName;

/**
 * 给客户端返回的数据
 */
public class PayResult {

    public static int SUCCESS = 1;//成功
    public static int ERROR = -1;//未知错误
    public static int CANCEL = 0;//取消
    public static int ALREADY_OWNED = 2;//已经拥有该商品
    public static int NO_PAYMENT = 100;//您尚未绑定支付方式

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("id")
    public String sku;     // product id

    @SerializedName("token")
    public String token;  // 交易流水token

    @SerializedName("orderId")
    public String orderId;    // order id

    @SerializedName("vip_buy_time")
    public long vipBuyTime;  // 购买时间

    @SerializedName("is_auto_renewing")
    public boolean autoRenewing;

    /**
     * Used for failures, so every purchase field keeps its default: null strings, 0 time and
     * false.
     */
    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Copies the SKU, the token, the order id, the purchase time in epoch milliseconds and the
     * auto-renew flag; purchase must be non-null, since it is dereferenced directly.
     */
    public PayResult(int code, String message, Purchase purchase) {
        this.code = code;
        this.message = message;
        this.sku = purchase.getSku();
        this.token = purchase.getPurchaseToken();
        this.orderId = purchase.getOrderId();
        this.vipBuyTime = purchase.getPurchaseTime();
        this.autoRenewing = purchase.isAutoRenewing();
    }
}
