package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * 广告ID
 */
public class AdIDModel {

    @c_2("splash")
    public String splashId;

    @c_2("interaction")
    public String interactionId;

    @c_2("banner")
    public String bannerId;

    @c_2("video")
    public String videoId;

}
