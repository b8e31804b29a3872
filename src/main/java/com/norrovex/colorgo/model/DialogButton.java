/*
 * Gson model of one dialog button. initView writes the trimmed label into a TextView and shows the
 * video icon only when videoIconVisible is 1, setting it to GONE otherwise.
 */
package com.norrovex.colorgo.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class DialogButton {

    @SerializedName("text")
    public String text;

    @SerializedName("videoIconVisible")
    public int videoIconVisible;

    @SerializedName("extraData")
    public String extraData;

    /**
     * 点击是否关闭对话框
     */
    @SerializedName("clickClose")
    public boolean clickClose = false;


    /**
     * Null or "" gives "", a whitespace-only label trims to "", and "  OK " gives "OK".
     */
    public String getButtonText() {
        return !TextUtils.isEmpty(text) ? text.trim() : "";
    }

    public void initView(TextView tv, ImageView img) {
        tv.setText(getButtonText());
        img.setVisibility(videoIconVisible == 1 ? View.VISIBLE : View.GONE);
    }
}
