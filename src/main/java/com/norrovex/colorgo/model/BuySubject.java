/*
 * Serializable Gson model that pairs an id with an amount, both kept as strings.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuySubject implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("amount")
    public String amount;
}
