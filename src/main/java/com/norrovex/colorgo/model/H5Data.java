/*
 * Gson model that carries a mubanId and an action string; ACTION_IMAGE is static, so Gson neither
 * reads nor writes it.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class H5Data {
    public static final String ACTION_IMAGE = "rewardImage";

    @SerializedName("mubanId")
    public String mubanId;
    @SerializedName("action")
    public String action;
}
