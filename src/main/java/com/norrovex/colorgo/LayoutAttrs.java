/*
 * Holds attribute id arrays in the form obtainStyledAttributes takes. The order of the entries is
 * the index each value is read at, so reordering them changes what each index returns.
 */
package com.norrovex.colorgo;

/**
 * Styleable attribute arrays for the app's custom views.
 */
public final class LayoutAttrs {

    /**
     * RatioRelativeLayout: index 0 widthRatio, 1 ratioMode (0 = height follows width, other
     * values = width follows height), 2 heightRatio.
     */
    public static final int[] RatioLayout = {
            R.attr.widthRatio,
            R.attr.ratioMode,
            R.attr.heightRatio
    };

    private LayoutAttrs() {
    }
}
