package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;
import java.util.List;

public class VipRenew implements Serializable {
    @c_2("amount")
    public String amount;   //价格
    @c_2("auto_renew")
    public String autoPrice;   //自动续费价格
    @c_2("amount_list")
    public AmountList amountList;

    /**
     * Unlike the other fields, this has no key annotation.
     */
    public List<VipItem> vipItems;

}
