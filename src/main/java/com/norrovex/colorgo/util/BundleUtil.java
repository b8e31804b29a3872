/*
 * Builds Android Bundles either by chained typed puts or in one pass from a list of PageParams
 * whose text data is converted according to its declared type name. Every put writes into the
 * single Bundle made in the constructor and returns the same instance, so calls can be chained.
 * build hands back that Bundle itself, so later puts on the same instance still change it.
 * getBundle uses the same put methods, so both paths store values under the same Bundle types.
 */
package com.norrovex.colorgo.util;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.norrovex.colorgo.model.PageParams;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BundleUtil {

    /**
     * The one Bundle this instance fills. It is created in the constructor and never replaced.
     */
    private Bundle bundle;

    private BundleUtil() {
        bundle = new Bundle();
    }

    /**
     * Entries are handled in list order, and only the first branch whose type name matches is
     * used; unknown type names are skipped. Any exception inside one entry (bad JSON, a bad
     * number, an unknown class, a failed cast, a null dataType) is printed and only that entry is
     * dropped. A repeated key keeps the value of the later entry, because a Bundle put replaces
     * the earlier one.
     */
    public static Bundle getBundle(List<PageParams> pageParamsList) {
        BundleUtil instance = BundleUtil.newInstance();
        Gson gson = new Gson();
        for (PageParams params : pageParamsList) {
            try {
                // The text is stored as is, with no JSON parsing.
                if (params.dataType.equals("String")) {
                    instance.putString(params.key, params.data);
                } else if (params.dataType.equals("String[]")) {
                    // Example: data ["a","b"] parses to a two-element list that is copied into a
                    // String[2]. Null or empty data parses to null, so list.size() throws and the
                    // entry is skipped.
                    Type serializedObjectType = new TypeToken<List<String>>() {}.getType();
                    List<String> list = gson.fromJson(params.data, serializedObjectType);
                    String[] flatData = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        flatData[i] = list.get(i);
                    }
                    instance.putStringArray(params.key, flatData);
                } else if (params.dataType.equals("ArrayList<String>")) {
                    Type serializedObjectType = new TypeToken<List<String>>() {}.getType();
                    List<String> list = gson.fromJson(params.data, serializedObjectType);
                    // The cast works because Gson builds an ArrayList for a List target. Null data
                    // gives a null list, which is stored as is.
                    instance.putArrayListString(params.key, (ArrayList<String>) list);
                } else if (params.dataType.equals("boolean")) {
                    // Boolean.valueOf yields true only for "true" in any letter case. Any other
                    // text, including null, stores false rather than failing.
                    instance.putBoolean(params.key, Boolean.valueOf(params.data));
                } else if (params.dataType.equals("int")) {
                    // Text such as "12.5" or "" throws NumberFormatException, so the key is left
                    // out rather than set to 0. The same applies to the long branch.
                    instance.putInt(params.key, Integer.valueOf(params.data));
                } else if (params.dataType.equals("long")) {
                    instance.putLong(params.key, Long.valueOf(params.data));
                } else if (params.dataType.startsWith("ArrayList<? extends Parcelable>")) {
                    // Elements are built as the class after "&", as in
                    // "ArrayList<? extends Parcelable>&com.example.Foo". Without a class, only an
                    // empty list reads.
                    Type serializedObjectType = params.dataType.contains("&")
                            ? TypeToken.getParameterized(ArrayList.class, Class.forName(params.getDataType())).getType()
                            : new TypeToken<ArrayList<? extends Parcelable>>() {}.getType();
                    List<? extends Parcelable> list = gson.fromJson(params.data, serializedObjectType);
                    instance.putObjectArray(params.key, (ArrayList<? extends Parcelable>) list);
                } else if (params.isParcelable()) {
                    Parcelable object = (Parcelable) gson.fromJson(params.data, Class.forName(params.getDataType()));
                    instance.putParcelable(params.key, object);
                } else if (params.isSerializable()) {
                    Serializable object = (Serializable) gson.fromJson(params.data, Class.forName(params.getDataType()));
                    instance.putSerializable(params.key, object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance.build();
    }

    /**
     * Each call starts a new, empty Bundle, so separate builders never share values.
     */
    public static BundleUtil newInstance() {
        return new BundleUtil();
    }

    /**
     * This and the following overloads each make a fresh builder with one value already put, ready
     * for more chained puts.
     */
    public static BundleUtil newInstance(String key, boolean value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putBoolean(key, value);
        return bundleUtils;
    }

    public static BundleUtil newInstance(String key, int value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putInt(key, value);
        return bundleUtils;
    }

    public static BundleUtil newInstance(String key, long value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putLong(key, value);
        return bundleUtils;
    }

    public static BundleUtil newInstance(String key, Parcelable value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putParcelable(key, value);
        return bundleUtils;
    }

    public static BundleUtil newInstance(String key, Serializable value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putSerializable(key, value);
        return bundleUtils;
    }

    public static BundleUtil newInstance(String key, String value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putString(key, value);
        return bundleUtils;
    }

    public static BundleUtil newInstance(String key, String[] value) {
        BundleUtil bundleUtils = BundleUtil.newInstance();
        bundleUtils.putStringArray(key, value);
        return bundleUtils;
    }

    /**
     * Stored as a string ArrayList, so it is read back with getStringArrayList and not
     * getStringArray.
     */
    public BundleUtil putArrayListString(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
        return this;
    }

    public BundleUtil putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleUtil putFloat(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleUtil putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleUtil putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    /**
     * Despite the name, the list is stored as a Parcelable ArrayList, read back with
     * getParcelableArrayList.
     */
    public BundleUtil putObjectArray(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    public BundleUtil putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleUtil putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleUtil putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleUtil putStringArray(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }

}
