package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

/**
 * All three values, amount included, are kept as strings.
 */
public class AwardAuthor implements Serializable {
    @c_2("aid")
    public String aid;
    @c_2("sid")
    public String sid;
    @c_2("amount")
    public String amount;
}
