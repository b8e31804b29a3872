/*
 * Gson model whose JSON path key maps to localPath, alongside the token data and a url name.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class OssData {

    @SerializedName("path")
    public String localPath;

    @SerializedName("tokenData")
    public String tokenData;

    @SerializedName("urlName")
    public String urlName;

}
