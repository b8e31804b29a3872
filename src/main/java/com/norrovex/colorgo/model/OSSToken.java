package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * The four fields take capitalized keys such as "AccessKeyId".
 */
public class OSSToken {

    @c_2("AccessKeyId")
    public String accessKeyId;

    @c_2("AccessKeySecret")
    public String accessKeySecret;

    @c_2("SecurityToken")
    public String securityToken;

    @c_2("Expiration")
    public String expiration;
}
