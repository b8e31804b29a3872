/*
 * Parcelable model of an id and a message, whose JSON msg key maps to extMsg. writeToParcel and
 * the Parcel constructor move both strings in the same order, id then extMsg. CREATOR is the
 * static factory Android uses to rebuild instances from a Parcel.
 */
package com.norrovex.colorgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayAttentionPublicAddress implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("msg")
    public String extMsg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.extMsg);
    }

    public PayAttentionPublicAddress() {
    }

    /**
     * The reads must match writeToParcel's order exactly, or id and extMsg come back swapped.
     */
    protected PayAttentionPublicAddress(Parcel in) {
        this.id = in.readString();
        this.extMsg = in.readString();
    }

    public static final Parcelable.Creator<PayAttentionPublicAddress> CREATOR = new Parcelable.Creator<PayAttentionPublicAddress>() {
        @Override
        public PayAttentionPublicAddress createFromParcel(Parcel source) {
            return new PayAttentionPublicAddress(source);
        }

        @Override
        public PayAttentionPublicAddress[] newArray(int size) {
            return new PayAttentionPublicAddress[size];
        }
    };
}
