/*
 * Holds logging parameters and exports them in two forms, an Android Bundle and a plain map. Both
 * forms rename field v to the key ver and leave e out, and only the Bundle can carry p.
 */
package com.norrovex.colorgo.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class LogParams {

    @SerializedName("cid")
    public String cid;
    @SerializedName("gameid")
    public String gameid;
    @SerializedName("fu")
    public String fu;
    @SerializedName("ct")
    public String ct;
    @SerializedName("uid")
    public String uid;
    @SerializedName("v")
    public String v;
    @SerializedName("useragent")
    public String useragent;
    @SerializedName("wxscene")
    public String wxscene;
    @SerializedName("p")
    public String p;
    /**
     * 事件（用作区分）
     */
    @SerializedName("e")
    public String e;
    @SerializedName("ev")
    public String ev;


    /**
     * Every field except p and e is always put, even when null. p is added only when TextUtils.isEmpty(p) is
     * false.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("cid", cid);
        bundle.putString("ver", v);
        bundle.putString("uid", uid);
        bundle.putString("ct", ct);
        bundle.putString("fu", fu);
        bundle.putString("useragent", useragent);
        bundle.putString("wxscene", wxscene);
        if (!TextUtils.isEmpty(p))
            bundle.putString("p", p);
        bundle.putString("ev", ev);

        return bundle;
    }

    /**
     * Unlike getBundle, this never adds p. Null fields are stored as null values, which HashMap
     * accepts, and each call returns a new mutable map.
     */
    public Map<String, Object> getLogEvent() {
        Map<String, Object> hashMap = new HashMap<>();

        hashMap.put("gameid", gameid);
        hashMap.put("cid", cid);
        hashMap.put("ver", v);
        hashMap.put("uid", uid);
        hashMap.put("ct", ct);
        hashMap.put("fu", fu);
        hashMap.put("useragent", useragent);
        hashMap.put("wxscene", wxscene);
        hashMap.put("ev", ev);
        return hashMap;
    }
}
