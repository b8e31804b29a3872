/*
 * Builds and starts intents to open screens. Calls made from a non-activity context add
 * FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity. Launches that return a
 * result take an Activity, because the result comes back to it.
 */
package com.norrovex.colorgo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import timber.log.Timber;

/**
 * Opens screens: the app's own, the browser, other apps by URL, and the system file picker.
 */
public class PageUtil {

    public static void launchActivity(Context context, Class<?> cls) {
        // Same as passing a null bundle: the screen starts without extras.
        launchActivity(context, cls, null);
    }

    /**
     * The bundle, if any, becomes the screen's extras.
     */
    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result, which comes back to the activity's onActivityResult under
     * requestCode.
     */
    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No NEW_TASK flag is added here, because a screen started in a new task cannot return a
        // result to this one.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a web address in the browser.
     */
    public static void launchBrowser(Context context, String url) {
        // The URL is not checked to be a web address; any scheme goes on to launchSystem.
        launchSystem(context, url);
    }

    /**
     * Hands the URL to whichever app handles it; a URL no app handles is only logged.
     */
    public static void launchSystem(Context context, String url) {
        // Uri.parse does not validate the text; a URL that no app can open, such as one with an
        // unknown scheme, ends in the catch below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.d("no app for " + url);
        }
    }

    /**
     * Lets the user pick a file (only images when onlyImage), returned to onActivityResult under
     * requestCode.
     */
    public static void launchFileChooser(Activity activity, boolean onlyImage, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the choices to items that can be opened as a stream through
        // ContentResolver.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(onlyImage ? "image/*" : "*/*");
        // createChooser always shows the system picker, even when one app is set as the default; a
        // null title leaves the system's own title.
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
