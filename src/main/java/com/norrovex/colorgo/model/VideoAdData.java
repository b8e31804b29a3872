/*
 * Gson model of video ad state: whether the video ended, whether it loaded, and an error message.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class VideoAdData {

    @SerializedName("isVideoEnd")
    public boolean isVideoEnd;

    @SerializedName("isLoad")
    public boolean isLoad;

    @SerializedName("errorMsg")
    public String errorMsg;
}
