/*
 * Gson model of a user account: profile, VIP state, counters and timestamps read from snake_case
 * keys. Three helpers turn the raw values into display text and booleans.
 */
package com.norrovex.colorgo.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;

public class UserInfo {

    @SerializedName("account")
    public String account;
    @SerializedName("imei")
    public String imei;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("cid")
    public String cid;
    @SerializedName("fu")
    public String fu;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    /**
     * This field is private and is read only through isVip(); Gson fills it by reflection
     * regardless.
     */
    @SerializedName("is_vip")
    private int isVip;
    @SerializedName("vip_expire_time")
    public long vipExpireTime;
    @SerializedName("visitor")
    public int visitor;
    @SerializedName("gold")
    public int gold;
    @SerializedName("hint_count")
    public int hint_count;

    @SerializedName("new_user")
    public int new_user;

    @SerializedName("login_count")
    public int login_count;  //登陆次数（用户统计数据）
    @SerializedName("sign_count")
    public int sign_count; //签到次数（用户统计数据）

    /**
     * 完成制作图片数量（用户统计数据）
     */
    @SerializedName("finish_pic")
    public int finish_pic;

    /**
     * 完成制作视频数量（用户统计数据）
     */
    @SerializedName("video_num")
    public int video_num;

    @SerializedName("sign_time")
    public long sign_time;

    @SerializedName("token")
    public String token;
    /**
     * 账号注册时间
     */
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("push_time")
    public String push_time;


    /**
     * A null or "" nickname falls back to the account_name_default string resource, which is read
     * from the App instance on each call.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? App.getInstance().getString(R.string.account_name_default) : nickname;
    }

    /**
     * Any non-zero value counts as VIP, so 1 and 2 both return true; isVisitor, by contrast,
     * accepts only 1.
     */
    public boolean isVip() {
        return isVip != 0;
    }


    public boolean isVisitor() {
        return visitor == 1;
    }

}
