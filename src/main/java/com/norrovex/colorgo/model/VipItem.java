package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

/**
 * The field names differ from their keys: "title" goes to time, "amount" to newPrice, "original"
 * to oldPrice and "discount" to hint.
 */
public class VipItem implements Serializable {
    @c_2("title")
    public String time;    //时间
    @c_2("month")
    public int month;
    @c_2("amount")
    public String newPrice;    //新价格
    @c_2("original")
    public String oldPrice;    //旧价格
    @c_2("discount")
    public String hint;     //折扣
    @c_2("selected")
    public int select;   //是否默认选中
    @c_2("type")
    public String type;

    /**
     * Only 1 marks the default choice.
     */
    public boolean isSelect() {
        return select == 1;
    }
}
