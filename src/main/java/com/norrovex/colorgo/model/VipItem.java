/*
 * Serializable Gson model of one VIP plan, where JSON title maps to time, amount to newPrice,
 * original to oldPrice and discount to hint.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipItem implements Serializable {
    @SerializedName("title")
    public String time;    //时间
    @SerializedName("month")
    public int month;
    @SerializedName("amount")
    public String newPrice;    //新价格
    @SerializedName("original")
    public String oldPrice;    //旧价格
    @SerializedName("discount")
    public String hint;     //折扣
    @SerializedName("selected")
    public int select;   //是否默认选中
    @SerializedName("type")
    public String type;

    /**
     * Only a selected value of 1 marks the default choice; 0 or any other value means not
     * selected.
     */
    public boolean isSelect() {
        return select == 1;
    }
}
