package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * The WeChat fields and alipayInfo belong to two different payment channels.
 */
public class PayInfo {

    /**
     * 订单号
     */
    @c_2("order_no")
    public String orderId;

    /*
     * 微信
     */
    @c_2("appid")
    public String appid;

    @c_2("partnerid")
    public String partnerid;

    @c_2("prepayid")
    public String prepayid;

    @c_2("noncestr")
    public String noncestr;

    @c_2("timestamp")
    public String timestamp;

    /**
     * "package" is a Java keyword, so the field takes another name.
     */
    @c_2("package")
    public String packageString;

    @c_2("sign")
    public String sign;


    /*
     * 阿里
     */
    @c_2("orderInfo")
    public String alipayInfo;

}
