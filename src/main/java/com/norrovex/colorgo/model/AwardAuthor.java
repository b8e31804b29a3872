/*
 * Serializable Gson model of three string fields; amount is kept as text, not as a number.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardAuthor implements Serializable {
    @SerializedName("aid")
    public String aid;
    @SerializedName("sid")
    public String sid;
    @SerializedName("amount")
    public String amount;
}
