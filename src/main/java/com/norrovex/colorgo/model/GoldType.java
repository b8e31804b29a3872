/*
 * Serializable Gson model whose JSON amount key maps to the price field, which is kept as text.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoldType implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("amount")
    public String price;
}
