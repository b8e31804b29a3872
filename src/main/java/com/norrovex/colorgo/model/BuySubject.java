package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

/**
 * The amount stays a string and is never parsed here.
 */
public class BuySubject implements Serializable {
    @c_2("id")
    public String id;
    @c_2("amount")
    public String amount;
}
