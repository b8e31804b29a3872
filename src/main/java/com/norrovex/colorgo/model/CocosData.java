package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * isSuccess starts true, and the constructor sets only userInfo.
 */
public class CocosData {

    @c_2("userInfo")
    public String userInfo;

    @c_2("isSuccess")
    public boolean isSuccess = true;

    /**
     * Leaves isSuccess at its initial true.
     */
    public CocosData(String userInfo) {
        this.userInfo = userInfo;
    }


}
