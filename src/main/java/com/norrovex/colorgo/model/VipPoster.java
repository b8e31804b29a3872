/*
 * Serializable Gson model whose img key maps to poster and whose amount key maps to price.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipPoster implements Serializable {

    @SerializedName("img")
    public String poster; //海报背景图
    @SerializedName("amount")
    public String price; //价格
}
