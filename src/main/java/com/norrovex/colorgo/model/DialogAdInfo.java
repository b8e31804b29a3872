/*
 * Gson model of a dialog with a title, content, close options and up to two buttons.
 * isOneButtonStyle both reports and normalizes the button layout, so code that reads leftButton
 * before calling it can still find a lone button on the left.
 */
package com.norrovex.colorgo.model;

import com.google.gson.annotations.SerializedName;

public class DialogAdInfo {

    @SerializedName("slot")
    public String slot;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("showClose")
    public int showClose;

    /**
     * 点击触发关闭
     */
    @SerializedName("closeOutside")
    public boolean closeOutside;

    @SerializedName("leftButton")
    public DialogButton leftButton;

    @SerializedName("rightButton")
    public DialogButton rightButton;


    /**
     * Returns a filled sample with both buttons set, so isOneButtonStyle on it returns false and
     * leaves both buttons in place.
     */
    public static DialogAdInfo test() {

        DialogAdInfo adInfo = new DialogAdInfo();
        adInfo.slot = "testButton";

        adInfo.title = "Downloaded Successfully";
        adInfo.content = "内容";
        adInfo.showClose=1;
        adInfo.closeOutside=false;

        adInfo.leftButton=new DialogButton();
        adInfo.leftButton.extraData="clickLeft";
        adInfo.leftButton.text="左边按钮";
        adInfo.leftButton.videoIconVisible=1;
        adInfo.leftButton.clickClose=true;

        adInfo.rightButton=new DialogButton();
        adInfo.rightButton.extraData="clickRight";
        adInfo.rightButton.clickClose=true;
        adInfo.rightButton.text="右边按钮";

        return adInfo;
    }

    /**
     * Changes state: a left-only dialog has its button moved into rightButton and leftButton
     * cleared. A second call then sees a right-only dialog and still returns true. When both
     * buttons are null or both are set, it returns false and changes nothing.
     */
    public boolean isOneButtonStyle() {
        //恰有一个按钮为空即为单个按钮,对于单个按钮,显示右边按钮
        boolean oneButton = (leftButton != null && rightButton == null)
                || (leftButton == null && rightButton != null);
        if (oneButton)
        {
            rightButton=(rightButton!=null)?rightButton:leftButton;
            leftButton=null;
        }
        return oneButton;
    }
}
