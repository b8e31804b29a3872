/*
 * Holds three device identifiers and a support flag. The no-arg constructor leaves every string as
 * "", while the four-argument constructor copies whatever it is given, nulls included.
 */
package com.norrovex.colorgo.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DeviceDetailInfo {

    /**
     * 移动安全联盟 OAID/OUID
     */
    @SerializedName("oaid")
    public String oaid = "";
    /**
     * 开发者匿名设备标识符 VAID
     */
    @SerializedName("vaid")
    public String vaid = "";
    /**
     * 应用匿名设备标识符 AAID
     */
    @SerializedName("aaid")
    public String aaid = "";

    @SerializedName("isSupportOAID")
    public boolean isSupportOAID = false;


    public DeviceDetailInfo() {
    }

    public DeviceDetailInfo(String oaid, String vaid, String aaid, boolean isSupportOAID) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.isSupportOAID = isSupportOAID;
    }

    /**
     * Builds four lines, each ending in a newline; for example, support false, oaid "x" and the
     * others "" give "support: false\nOAID: x\nVAID: \nAAID: \n".
     */
    @NonNull
    @Override
    public String toString() {
        return "support: " + (isSupportOAID ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";
    }
}
