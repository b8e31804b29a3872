/*
 * Wraps a string-to-string config map. The constructor stores the given map reference itself, so
 * later changes to that map show through here.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RemoteConfigData {
    @SerializedName("configValueMap")
    public Map<String, String> configValueMap;

    public RemoteConfigData(Map<String, String> configValueMap) {
        this.configValueMap = configValueMap;
    }
}
