/*
 * Gson model of upload settings for two storage services: domain, bucket, prefix, token and expiry
 * for one, and an OSSToken and endpoint for the other.
 */
package com.norrovex.colorgo.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class QinNiuToken {

    //生效域名和空间名称
    @SerializedName("domain")
    public String domain;
    @SerializedName("bucket")
    public String bucket;

    //七牛上传
    @SerializedName("prefix")
    public String prefix;     // 前缀
    @SerializedName("token")
    public String token;
    @SerializedName("expired")
    public long expired;

    //阿里上传
    @SerializedName("aliyun")
    public OSSToken aliyunToken;
    @SerializedName("endpoint")
    public String endpoint;


    /**
     * expired is in seconds and is compared against milliseconds, so expired 100 counts as timed
     * out from 100000 ms on; a null or empty token always counts as timed out.
     */
    public boolean isTimeout() {
        return TextUtils.isEmpty(token) || System.currentTimeMillis() >= expired * 1000;
    }


}
