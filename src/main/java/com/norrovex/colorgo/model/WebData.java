/*
 * Serializable, so it can travel as an Intent extra to WebActivity. It is built with newInstance,
 * optionally chained with setShowTitle.
 */
package com.norrovex.colorgo.model;

import java.io.Serializable;

/**
 * What WebActivity shows: the page URL and whether the title bar is shown (it is by default).
 */
public class WebData implements Serializable {

    private String url;

    /**
     * The field initialiser keeps the title bar shown unless setShowTitle(false) is called.
     */
    private boolean showTitle = true;

    public static WebData newInstance(String url) {
        WebData data = new WebData();
        data.url = url;
        return data;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Returns this for chaining, for example WebData.newInstance(url).setShowTitle(false).
     */
    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }
}
