package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

/**
 * The price is read from the "amount" key.
 */
public class GoldType implements Serializable {
    @c_2("type")
    public String type;
    @c_2("amount")
    public String price;
}
