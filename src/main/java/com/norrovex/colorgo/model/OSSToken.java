/*
 * Gson model of temporary storage credentials mapped from capitalized JSON keys; expiration is
 * kept as an unparsed string.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class OSSToken {

    @SerializedName("AccessKeyId")
    public String accessKeyId;

    @SerializedName("AccessKeySecret")
    public String accessKeySecret;

    @SerializedName("SecurityToken")
    public String securityToken;

    @SerializedName("Expiration")
    public String expiration;
}
