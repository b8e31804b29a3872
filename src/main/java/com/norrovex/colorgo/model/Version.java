package com.norrovex.colorgo.model;

import android.text.TextUtils;

import b.d.c.y.c_2;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;

/**
 * status and percent carry no key annotation and start at INIT and 0.
 */
public class Version {

    public enum DownloadStatus {
        INIT, DOING, DONE
    }

    @c_2("url")
    public String downUrl;

    @c_2("title")
    public String title;

    //是否强制更新
    @c_2("forceUpdate")
    public int forceUpdate;

    @c_2("infoCode")
    public String infoCode;

    @c_2("needWifi")
    public int needWifi;

    @c_2("completeText")
    public String completeText;

    @c_2("confirmText")
    public String confirmText;

    @c_2("cancelText")
    public String cancelText;

    @c_2("md5")
    public String md5;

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
     * A null or empty completeText falls back to the dialog_download_version_success string
     * resource.
     */
    public String getCompleteText() {
        if (!TextUtils.isEmpty(completeText)) {
            return completeText;
        }
        return App.getInstance().getString(R.string.dialog_download_version_success);
    }

    /**
     * Only 1 forces the update, while needWifi() treats any non-zero value as true.
     */
    public boolean isForce() {
        return forceUpdate == 1;
    }

    public boolean needWifi() {
        return needWifi != 0;
    }
}
