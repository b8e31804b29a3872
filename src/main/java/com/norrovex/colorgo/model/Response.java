/*
 * Gson fills these public fields from the JSON code, msg and data fields. Absent fields keep their
 * defaults: code 0 and null msg and data.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The account API's answer: code 1 means success, any other code comes with msg saying why.
 */
public class Response<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
