/*
 * A plain options holder read by TitleBarController when the bar is built. setTitle(int) resolves
 * the string through the context immediately, so the stored title is fixed text.
 */
package com.norrovex.colorgo.ui.titlebar;

import android.content.Context;

/**
 * A screen's title bar options, filled in BaseActivity.configureTitleBar: the style (no style
 * means no title bar), the title and the toolbar background (0 keeps the layout's).
 */
public class TitleBar {

    private final Context context;
    private TitleBarStyles style;
    private CharSequence title;
    private int backgroundResId;

    public TitleBar(Context context) {
        this.context = context;
    }

    public void setStyle(TitleBarStyles style) {
        this.style = style;
    }

    public TitleBarStyles getStyle() {
        return style;
    }

    /**
     * This setter and setTitle(CharSequence) overwrite each other.
     */
    public void setTitle(int resId) {
        title = context.getText(resId);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
