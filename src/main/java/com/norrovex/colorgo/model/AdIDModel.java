/*
 * Gson model that holds one identifier string per ad kind, each mapped from a short JSON key such
 * as splash or banner.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告ID
 */
public class AdIDModel {

    @SerializedName("splash")
    public String splashId;

    @SerializedName("interaction")
    public String interactionId;

    @SerializedName("banner")
    public String bannerId;

    @SerializedName("video")
    public String videoId;

}
