package com.norrovex.pay;

public class PayParams {
    @b.d.c.y.c_2("id")
    public String productId;//商品id

    @b.d.c.y.c_2("oldId")
    public String oldProductId;//续订需要的上一次商品id

    @b.d.c.y.c_2("disposable")
    public boolean disposable;//是否为应用内商品,否则为订阅
}
