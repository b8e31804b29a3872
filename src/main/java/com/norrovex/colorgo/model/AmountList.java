package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

/**
 * Three renewal options, each under a fixed key from vip_renew_1 to vip_renew_3.
 */
public class AmountList implements Serializable {
    @c_2("vip_renew_1")
    public VipItem vipItem1;

    @c_2("vip_renew_2")
    public VipItem vipItem2;

    @c_2("vip_renew_3")
    public VipItem vipItem3;

}
