/*
 * Describes an app update offer read from JSON, together with local download progress. status
 * starts at INIT and can be set to DOING or DONE, and percent holds the progress alongside it.
 */
package com.norrovex.colorgo.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;

public class Version {

    public enum DownloadStatus {
        INIT, DOING, DONE
    }

    @SerializedName("url")
    public String downUrl;

    @SerializedName("title")
    public String title;

    //是否强制更新
    @SerializedName("forceUpdate")
    public int forceUpdate;

    @SerializedName("infoCode")
    public String infoCode;

    @SerializedName("needWifi")
    public int needWifi;

    @SerializedName("completeText")
    public String completeText;

    @SerializedName("confirmText")
    public String confirmText;

    @SerializedName("cancelText")
    public String cancelText;

    @SerializedName("md5")
    public String md5;

    /**
     * These two fields have no SerializedName, so Gson maps them under their own field names when
     * the keys are present.
     */
    public DownloadStatus status = DownloadStatus.INIT;
    public long percent;


    public boolean isStatus(DownloadStatus status) {
        return this.status == status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    /**
     * A non-empty completeText is returned as is; otherwise the dialog_download_version_success
     * string resource is used.
     */
    public String getCompleteText() {
        if (!TextUtils.isEmpty(completeText)) {
            return completeText;
        }
        return App.getInstance().getString(R.string.dialog_download_version_success);
    }

    /**
     * Only forceUpdate 1 forces the update, while needWifi treats any non-zero value as true:
     * forceUpdate 2 is not forced, but needWifi 2 counts as needing Wi-Fi.
     */
    public boolean isForce() {
        return forceUpdate == 1;
    }

    public boolean needWifi() {
        return needWifi != 0;
    }
}
