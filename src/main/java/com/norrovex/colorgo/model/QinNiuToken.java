package com.norrovex.colorgo.model;

import android.text.TextUtils;

import b.d.c.y.c_2;

/**
 * Holds settings for two upload targets: the token, prefix and expiry fields, and the aliyun and
 * endpoint fields.
 */
public class QinNiuToken {

    //生效域名和空间名称
    @c_2("domain")
    public String domain;
    @c_2("bucket")
    public String bucket;

    //七牛上传
    @c_2("prefix")
    public String prefix;     // 前缀
    @c_2("token")
    public String token;
    /**
     * Seconds since the epoch, as isTimeout() multiplies it by 1000.
     */
    @c_2("expired")
    public long expired;

    //阿里上传
    @c_2("aliyun")
    public OSSToken aliyunToken;
    @c_2("endpoint")
    public String endpoint;


    /**
     * An empty token counts as timed out. With expired = 1000, this returns true from 1,000,000 ms
     * on, inclusive.
     */
    public boolean isTimeout() {
        return TextUtils.isEmpty(token) || System.currentTimeMillis() >= expired * 1000;
    }


}
