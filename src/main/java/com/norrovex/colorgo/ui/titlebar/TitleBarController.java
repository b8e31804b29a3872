/*
 * Builds the title bar view once. init asks the style to inflate its bar and copies the options'
 * title into it. Later title changes go through the style itself.
 */
package com.norrovex.colorgo.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a screen's title bar view from its options. Without a style there is no bar and
 * getTitleBarView returns null, which TitleBarLayoutFactory takes as "no title bar".
 */
public class TitleBarController {

    private View titleBarView;

    /**
     * Calling init again replaces titleBarView with a new bar. A null style returns early and
     * keeps any earlier view.
     */
    public void init(Activity activity, ViewGroup container, TitleBar options) {
        TitleBarStyles style = options.getStyle();
        if (style == null) {
            return;
        }
        titleBarView = style.createView(activity, container);
        // A title in the options wins over one the style was given before the bar existed.
        if (options.getTitle() != null) {
            style.setTitle(options.getTitle());
        }
    }

    public View getTitleBarView() {
        return titleBarView;
    }
}
