// Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.LogUtils. Only the member the app
// calls is here.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
