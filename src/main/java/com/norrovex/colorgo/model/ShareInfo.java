package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * Changing this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -6557397976006033748L;
    @c_2("title")
    public String title;
    @c_2("des")
    public String des;
    @c_2("icon")
    public String icon;
    @c_2("url")
    public String url;
    /**
     * The scale size is read from the "bs" key.
     */
    @c_2("bs")
    public int scaleSize;
    @c_2("showWXFavorite")
    public boolean showWXFavorite;
}
