/*
 * Serializable Gson model with three fixed VipItem slots, read from vip_renew_1 through
 * vip_renew_3; a missing key leaves its slot null.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountList implements Serializable {
    @SerializedName("vip_renew_1")
    public VipItem vipItem1;

    @SerializedName("vip_renew_2")
    public VipItem vipItem2;

    @SerializedName("vip_renew_3")
    public VipItem vipItem3;

}
