// Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.ScreenUtils. Only the member the app
// calls is here.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The system's status bar height in pixels, or 0 when the system defines none.
     */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int resourceId = system.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? system.getDimensionPixelSize(resourceId) : 0;
    }
}
