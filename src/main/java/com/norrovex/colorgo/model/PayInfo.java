/*
 * Gson model of a payment order: orderId from order_no, a group of signed request fields from
 * appid to sign, and alipayInfo holding one order string from the orderInfo key.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    /**
     * 订单号
     */
    @SerializedName("order_no")
    public String orderId;

    /*
     * 微信
     */
    @SerializedName("appid")
    public String appid;

    @SerializedName("partnerid")
    public String partnerid;

    @SerializedName("prepayid")
    public String prepayid;

    @SerializedName("noncestr")
    public String noncestr;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * The JSON key package is a Java keyword, so the value is held in packageString.
     */
    @SerializedName("package")
    public String packageString;

    @SerializedName("sign")
    public String sign;


    /*
     * 阿里
     */
    @SerializedName("orderInfo")
    public String alipayInfo;

}
