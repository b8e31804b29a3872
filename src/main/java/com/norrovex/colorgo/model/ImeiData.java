package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * The constructor leaves deviceDetailInfo null.
 */
public class ImeiData {

    @c_2("imei")
    public String imei;
    @c_2("mac")
    public String mac;

    @c_2("deviceDetailInfo")
    public DeviceDetailInfo deviceDetailInfo;

    public ImeiData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }
}
