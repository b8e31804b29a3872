package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

public class H5Data {
    /**
     * One value the action field can hold; this class never compares against it.
     */
    public static final String ACTION_IMAGE = "rewardImage";

    @c_2("mubanId")
    public String mubanId;
    @c_2("action")
    public String action;
}
