/*
 * Serializable Gson model of share content, where the JSON key bs maps to scaleSize. The fixed
 * serialVersionUID keeps stored instances readable after compatible class changes, as long as the
 * ID stays the same.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private static final long serialVersionUID = -6557397976006033748L;
    @SerializedName("title")
    public String title;
    @SerializedName("des")
    public String des;
    @SerializedName("icon")
    public String icon;
    @SerializedName("url")
    public String url;
    @SerializedName("bs")
    public int scaleSize;
    @SerializedName("showWXFavorite")
    public boolean showWXFavorite;
}
