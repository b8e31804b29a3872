/*
 * Serializable model of VIP renewal prices together with an AmountList. vipItems has no
 * SerializedName, so Gson matches it by its own field name.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VipRenew implements Serializable {
    @SerializedName("amount")
    public String amount;   //价格
    @SerializedName("auto_renew")
    public String autoPrice;   //自动续费价格
    @SerializedName("amount_list")
    public AmountList amountList;

    public List<VipItem> vipItems;

}
