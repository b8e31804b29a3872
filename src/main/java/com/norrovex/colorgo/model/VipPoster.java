package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

/**
 * The price stays a string under the "amount" key.
 */
public class VipPoster implements Serializable {

    @c_2("img")
    public String poster; //海报背景图
    @c_2("amount")
    public String price; //价格
}
