/*
 * Gson model whose constructor sets only imei and mac; deviceDetailInfo stays null until it is
 * assigned separately.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class ImeiData {

    @SerializedName("imei")
    public String imei;
    @SerializedName("mac")
    public String mac;

    @SerializedName("deviceDetailInfo")
    public DeviceDetailInfo deviceDetailInfo;

    public ImeiData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }
}
