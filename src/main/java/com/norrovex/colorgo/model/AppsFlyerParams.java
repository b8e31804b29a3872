package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * Each field holds the text of one attribution callback, under a key matching the callback name.
 */
public class AppsFlyerParams {
    //归因结果
    @c_2("onConversionDataSuccess")
    public String onConversionDataSuccess;

    //归因失败
    @c_2("onConversionDataFail")
    public String onConversionDataFail;

    //归因安装无效回调
    @c_2("onAttributionFailure")
    public String onAttributionFailure;

    //归因app被打开信息
    @c_2("onAppOpenAttribution")
    public String onAppOpenAttribution;
}
