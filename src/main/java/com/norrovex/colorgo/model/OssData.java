package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * The local path is read from the "path" key.
 */
public class OssData {

    @c_2("path")
    public String localPath;

    @c_2("tokenData")
    public String tokenData;

    @c_2("urlName")
    public String urlName;

}
