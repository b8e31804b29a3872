/*
 * A single-flag event. It is also stored as JSON by CocosCallbackManager.putShareSuccess, where
 * @SerializedName fixes the key as showToast.
 */
package com.norrovex.colorgo.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * Posted when a share finished; showToast says whether the success is toasted.
 */
public class ShareSuccessEvent {

    @SerializedName("showToast")
    public boolean showToast;

    public ShareSuccessEvent(boolean showToast) {
        this.showToast = showToast;
    }
}
