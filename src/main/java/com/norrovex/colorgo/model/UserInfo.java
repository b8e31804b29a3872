package com.norrovex.colorgo.model;

import android.text.TextUtils;

import b.d.c.y.c_2;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;

/**
 * Field names follow the server keys, so their style varies.
 */
public class UserInfo {

    @c_2("account")
    public String account;
    @c_2("imei")
    public String imei;
    @c_2("uuid")
    public String uuid;
    @c_2("cid")
    public String cid;
    @c_2("fu")
    public String fu;
    @c_2("nickname")
    public String nickname;
    @c_2("avatar")
    public String avatar;
    /**
     * Private, so callers read it through isVip().
     */
    @c_2("is_vip")
    private int isVip;
    @c_2("vip_expire_time")
    public long vipExpireTime;
    @c_2("visitor")
    public int visitor;
    @c_2("gold")
    public int gold;
    @c_2("hint_count")
    public int hint_count;

    @c_2("new_user")
    public int new_user;

    @c_2("login_count")
    public int login_count;  //登陆次数（用户统计数据）
    @c_2("sign_count")
    public int sign_count; //签到次数（用户统计数据）

    /**
     * 完成制作图片数量（用户统计数据）
     */
    @c_2("finish_pic")
    public int finish_pic;

    /**
     * 完成制作视频数量（用户统计数据）
     */
    @c_2("video_num")
    public int video_num;

    @c_2("sign_time")
    public long sign_time;

    @c_2("token")
    public String token;
    /**
     * 账号注册时间
     */
    @c_2("create_time")
    public String create_time;
    @c_2("push_time")
    public String push_time;


    /**
     * Falls back to the account_name_default string resource when the nickname is null or empty.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? App.getInstance().getString(R.string.account_name_default) : nickname;
    }

    /**
     * Any non-zero value counts as VIP, while isVisitor() accepts only 1.
     */
    public boolean isVip() {
        return isVip != 0;
    }


    public boolean isVisitor() {
        return visitor == 1;
    }

}
