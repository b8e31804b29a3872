package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * Shows whether a video ad loaded and ended, with an error message.
 */
public class VideoAdData {

    @c_2("isVideoEnd")
    public boolean isVideoEnd;

    @c_2("isLoad")
    public boolean isLoad;

    @c_2("errorMsg")
    public String errorMsg;
}
