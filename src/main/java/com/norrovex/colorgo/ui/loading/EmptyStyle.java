/*
 * An enum that pairs a string resource with a drawable resource for the empty view; the static
 * getters read them from the given constant. DEFAULT is the only style.
 */
package com.norrovex.colorgo.ui.loading;

import com.norrovex.colorgo.R;

/**
 * Text and top icon of an empty view.
 */
public enum EmptyStyle {
    DEFAULT(R.string.loading_empty, R.drawable.ic_loading_empty);

    private final int stringResId;
    private final int drawableResId;

    EmptyStyle(int stringResId, int drawableResId) {
        this.stringResId = stringResId;
        this.drawableResId = drawableResId;
    }

    /**
     * style must be non-null; a null style throws NullPointerException.
     */
    public static int getEmptyString(EmptyStyle style) {
        return style.stringResId;
    }

    /**
     * 0 means no icon.
     */
    public static int getEmptyDrawable(EmptyStyle style) {
        return style.drawableResId;
    }
}
