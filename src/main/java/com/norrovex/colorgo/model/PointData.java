/*
 * Gson model with a single boolean read from the isDouble key.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class PointData {

    @SerializedName("isDouble")
    public boolean isDouble;
}
