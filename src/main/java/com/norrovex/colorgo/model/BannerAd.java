package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * Shows whether a banner is displayed, for which scene, and whether a new image is used.
 */
public class BannerAd {

    @c_2("show")
    public boolean show;
    @c_2("sceneName")
    public String sceneName;
    @c_2("isNewImage")
    public boolean isNewImage;
}
