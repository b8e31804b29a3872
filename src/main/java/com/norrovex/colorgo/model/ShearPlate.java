/*
 * Gson model of a pair of strings: a tip and its content.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class ShearPlate {
    @SerializedName("tip")
    public String tip;
    @SerializedName("content")
    public String content;
}
