package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * Fields take their values from the key named in each annotation, and the initial values below
 * stand until one is assigned.
 */
public class AdConfig {

    @c_2("banner_time")
    public int bannerTime = 30000;
    @c_2("account_register")
    public int accountRegister = 1;
    @c_2("vipDialog")
    public int vipDialog;
    @c_2("ad_close")
    public int adClose;

    @c_2("new_banner_ad2")
    public String[] newBannerAd = null;
    @c_2("new_splash_ad")
    public String[] newSplashAd = null;
    @c_2("new_video_ad")
    public String[] newVideoAd = null;
    @c_2("new_interaction_ad")
    public String[] newInteractionAd = null;

    @c_2("cid_ad_config")
    public String cidAdConfigStr = null;

    /**
     * Only the exact value 1 counts; 0, 2 or -1 all give false.
     */
    public boolean isAccountRegister() {
        return accountRegister == 1;
    }

    /**
     * Only 1 counts; the field starts at 0, so this is false until set.
     */
    public boolean isVipDialog() {
        return vipDialog==1;
    }
}
