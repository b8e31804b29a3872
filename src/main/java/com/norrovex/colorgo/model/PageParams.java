/*
 * Carries a key, a dataType tag and a data string between screens, as Gson JSON or as a
 * Parcelable. dataType has the form type&entity, where the leading type picks serializable or
 * parcelable handling.
 */
package com.norrovex.colorgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageParams implements Parcelable {

    /**
     * dataType 格式 类型&实体类
     */
    private static final String SPLITE = "&";

    private static final String TYPE_SERIALIZABLE = "1";

    private static final String TYPE_PARCELABLE = "2";

    @SerializedName("key")
    public String key;

    @SerializedName("dataType")
    public String dataType;

    @SerializedName("data")
    public String data;

    /**
     * Returns the text after "&", so "2&Foo" gives "Foo". dataType must be non-null and have text
     * after "&"; otherwise this throws.
     */
    public String getDataType() {
        return dataType.split(SPLITE)[1];
    }


    /**
     * Tests only the leading character, so "1&Foo" is serializable and "2&Foo" is parcelable.
     */
    public boolean isSerializable() {
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }

    public boolean isParcelable() {
        return dataType.startsWith(TYPE_PARCELABLE);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; changing one order
     * without the other swaps the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.dataType);
        dest.writeString(this.data);
    }

    public PageParams() {
    }

    protected PageParams(Parcel in) {
        this.key = in.readString();
        this.dataType = in.readString();
        this.data = in.readString();
    }

    public static final Parcelable.Creator<PageParams> CREATOR = new Parcelable.Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel source) {
            return new PageParams(source);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };
}
