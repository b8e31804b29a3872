package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

import java.util.Map;

/**
 * The constructor stores the map it is given as-is.
 */
public class RemoteConfigData {
    @c_2("configValueMap")
    public Map<String, String> configValueMap;

    public RemoteConfigData(Map<String, String> configValueMap) {
        this.configValueMap = configValueMap;
    }
}
