/*
 * Shows toasts through Android's Toast API. Every overload funnels into showLongToast(Context,
 * String) or showToast(Context, String). Resource-id and context-less variants get their text or
 * context from the App singleton first. Both final methods trim the message and use the
 * application context. They swallow any exception, so a toast failure never reaches the caller.
 */
package com.norrovex.colorgo.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.network.error.ApiException;

public class ToastUtil {

    public static void showLongToast(Context context, int msg) {
        showLongToast(context, context.getResources().getString(msg));
    }

    public static void showLongToast(int msg) {
        showLongToast(App.getInstance(), App.getInstance().getString(msg));
    }

    public static void showLongToast(String msg) {
        showLongToast(App.getInstance(), msg);
    }

    public static void showLongToast(Context context, String msg) {
        try {
            // Skips a null context and a null or empty message.
            if (!TextUtils.isEmpty(msg) && context!=null)
                Toast.makeText(context.getApplicationContext(), msg.trim(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(int msg) {
        showToast(App.getInstance(), App.getInstance().getString(msg));
    }

    public static void showToast(ApiException ex) {
        showToast(ex.message);
    }

    public static void showToast(Context context, int msg) {
        showToast(context, context.getResources().getString(msg));
    }

    public static void showToast(Response response) {
        // A null response is ignored; a null msg is then dropped by the final overload.
        if(response!=null){
            showToast(response.msg);
        }
    }

    public static void showToast(String msg) {
        showToast(App.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        try {
            // This check tests the trimmed length, so it also rejects whitespace-only text.
            if (context != null && msg != null && msg.trim().length()!=0)
                Toast.makeText(context.getApplicationContext(), msg.trim(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
