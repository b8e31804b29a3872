package com.norrovex.pay;

import com.android.billingclient.api.Purchase;

/**
 * 给客户端返回的数据
 */
public class PayResult {

    public static int SUCCESS = 1;//成功
    public static int ERROR = -1;//未知错误
    public static int CANCEL = 0;//取消
    public static int ALREADY_OWNED = 2;//已经拥有该商品
    public static int NO_PAYMENT = 100;//您尚未绑定支付方式

    @b.d.c.y.c_2("code")
    public int code;

    @b.d.c.y.c_2("msg")
    public String message;

    @b.d.c.y.c_2("id")
    public String sku;     // product id

    @b.d.c.y.c_2("token")
    public String token;  // 交易流水token

    @b.d.c.y.c_2("orderId")
    public String orderId;    // order id

    @b.d.c.y.c_2("vip_buy_time")
    public long vipBuyTime;  // 购买时间

    @b.d.c.y.c_2("is_auto_renewing")
    public boolean autoRenewing;

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public PayResult(int code, String message, Purchase purchase) {
        this.code = code;
        this.message = message;
        this.sku = purchase.g();
        this.token = purchase.e();
        this.orderId = purchase.a();
        this.vipBuyTime = purchase.d();
        this.autoRenewing = purchase.i();
    }
}
