/*
 * Gson model that says whether to show a banner, for which scene name, and with what isNewImage
 * flag.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd {

    @SerializedName("show")
    public boolean show;
    @SerializedName("sceneName")
    public String sceneName;
    @SerializedName("isNewImage")
    public boolean isNewImage;
}
