/*
 * Switches a screen to a transparent status bar drawn over the content and picks the icon colour
 * where the platform allows it. It reports back whether the asked colour took effect.
 */
package com.norrovex.colorgo.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Makes the status bar transparent with the screen drawn beneath it (the screen's own spacer
     * view gives the bar its colour), with dark icons when darkIcons is set, else light ones.
     * Returns whether the icons now have the asked colour: before Android 6 they are always light.
     */
    public static boolean setStatusBarColor(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Android 5 nothing changes; light icons are the default, so only a request for
            // light icons counts as met.
            return !darkIcons;
        }
        Window window = activity.getWindow();
        // The translucent flag would draw its own tinted bar over the transparent colour, so it is
        // cleared first; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lays the content out under the bar, and LAYOUT_STABLE keeps the insets
        // steady as system bars show and hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(flags);
            // Dark icons need Android 6, so on 5.x the bar turns transparent but a call with
            // darkIcons true returns false.
            return !darkIcons;
        }
        if (darkIcons) {
            // LIGHT_STATUS_BAR marks the bar background as light, which makes the icons dark.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        return true;
    }
}
