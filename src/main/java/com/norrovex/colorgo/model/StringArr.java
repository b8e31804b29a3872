/*
 * Gson model whose JSON arrStr array maps to the arr field.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class StringArr {

    @SerializedName("arrStr")
    public String[] arr;
}
