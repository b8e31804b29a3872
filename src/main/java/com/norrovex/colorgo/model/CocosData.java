/*
 * Gson model that wraps a userInfo string; when built through the constructor, isSuccess starts as
 * true until changed.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class CocosData {

    @SerializedName("userInfo")
    public String userInfo;

    @SerializedName("isSuccess")
    public boolean isSuccess = true;

    public CocosData(String userInfo) {
        this.userInfo = userInfo;
    }


}
