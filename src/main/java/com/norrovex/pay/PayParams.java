/*
 * A purchase request deserialized by Gson from the keys id, oldId and disposable. disposable true
 * selects in-app products that are consumed; false selects subscriptions that are acknowledged.
 */
package com.norrovex.pay;

import com.google.gson.annotations.SerializedName;

public class PayParams {
    @SerializedName("id")
    public String productId;//商品id

    @SerializedName("oldId")
    public String oldProductId;//续订需要的上一次商品id

    @SerializedName("disposable")
    public boolean disposable;//是否为应用内商品,否则为订阅
}
