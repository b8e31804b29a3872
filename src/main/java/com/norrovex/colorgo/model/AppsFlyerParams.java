/*
 * Gson model that carries four attribution callback results as raw strings, each keyed by its
 * callback name; nothing here parses or checks their contents.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class AppsFlyerParams {
    //归因结果
    @SerializedName("onConversionDataSuccess")
    public String onConversionDataSuccess;

    //归因失败
    @SerializedName("onConversionDataFail")
    public String onConversionDataFail;

    //归因安装无效回调
    @SerializedName("onAttributionFailure")
    public String onAttributionFailure;

    //归因app被打开信息
    @SerializedName("onAppOpenAttribution")
    public String onAppOpenAttribution;
}
