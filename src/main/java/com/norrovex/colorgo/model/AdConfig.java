/*
 * Gson model of ad and dialog settings. When a key is missing from the JSON, its field keeps the
 * initializer value. The two boolean helpers turn integer flags into switches that are on only for
 * the value 1.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

    @SerializedName("banner_time")
    public int bannerTime = 30000;
    @SerializedName("account_register")
    public int accountRegister = 1;
    @SerializedName("vipDialog")
    public int vipDialog;
    @SerializedName("ad_close")
    public int adClose;

    @SerializedName("new_banner_ad2")
    public String[] newBannerAd = null;
    @SerializedName("new_splash_ad")
    public String[] newSplashAd = null;
    @SerializedName("new_video_ad")
    public String[] newVideoAd = null;
    @SerializedName("new_interaction_ad")
    public String[] newInteractionAd = null;

    @SerializedName("cid_ad_config")
    public String cidAdConfigStr = null;

    /**
     * Because accountRegister defaults to 1, a response with no account_register key reads as
     * true.
     */
    public boolean isAccountRegister() {
        return accountRegister == 1;
    }

    public boolean isVipDialog() {
        return vipDialog==1;
    }
}
