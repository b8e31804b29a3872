/*
 * Holds the status bar color resource and title bar mode that BaseActivity.initStatusBar fills and
 * TitleBarLayoutFactory reads to pick a layout.
 */
package com.norrovex.colorgo.ui.base;

import androidx.annotation.ColorRes;

public class TitleBarConfig {

    /**
     * Stays 0 until set. The factory resolves it with getColor, so it must be a real resource.
     */
    private int statusBarColor;
    private TitleBarMode titleBarMode=TitleBarMode.BELOW_TITLE_BAR;

    public enum TitleBarMode {
        FULLSCREEN, BELOW_STATE_BAR, BELOW_TITLE_BAR, NULL
    }

    public TitleBarMode getTitleBarMode() {
        return titleBarMode;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setTitleBarMode(TitleBarMode mode) {
        this.titleBarMode = mode;
    }

    public void setStatusBarColor(@ColorRes int color) {
        this.statusBarColor= color;
    }
}
