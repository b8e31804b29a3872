/*
 * Parses JSON into the given class with Gson. It returns null for empty text or any parse error,
 * and calls the listener only when the result is not null.
 */
package com.norrovex.colorgo.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {

    public static <T> T getData(String data, Class dataType, OnDataListener<T> dataListener) {
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            T result = (T) new Gson().fromJson(data, dataType);
            if (result != null && dataListener != null) {
                dataListener.dataSuccess(result);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnDataListener<T> {
        void dataSuccess(T data);
    }
}
