package com.norrovex.colorgo.model;

import android.os.Bundle;

import b.d.c.y.c_2;

import c.a.a.a.x0.i;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are stored by short keys; v is sent out under "ver", not "v".
 */
public class LogParams {

    @c_2("cid")
    public String cid;
    @c_2("gameid")
    public String gameid;
    @c_2("fu")
    public String fu;
    @c_2("ct")
    public String ct;
    @c_2("uid")
    public String uid;
    @c_2("v")
    public String v;
    @c_2("useragent")
    public String useragent;
    @c_2("wxscene")
    public String wxscene;
    @c_2("p")
    public String p;
    /**
     * 事件（用作区分）
     */
    @c_2("e")
    public String e;
    @c_2("ev")
    public String ev;


    /**
     * Every field except p and e is always put, even when null. p is added only when i.c(p) is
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
        if (!i.c(p))
            bundle.putString("p", p);
        bundle.putString("ev", ev);

        return bundle;
    }

    /**
     * Unlike getBundle, this map never carries p, and neither output carries e.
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
