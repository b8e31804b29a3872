/*
 * Holds a pending title and, once createView has run, the inflated title view. setTitle writes
 * both, so it works before and after the bar exists. Both factories return a new instance and
 * differ only in name. The back button finishes the activity that was passed to createView.
 */
package com.norrovex.colorgo.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.colorgo.R;

/**
 * The title bar look: a back button that finishes the screen and a centred title. A style
 * belongs to one screen; it keeps the title view of the bar it made, so setTitle also updates a
 * bar that is already shown.
 */
public class TitleBarStyles {

    private CharSequence title;
    /**
     * Null until createView runs. Each call replaces it, so setTitle updates only the most recent
     * bar this style made.
     */
    private TextView titleView;

    /**
     * The standard bar for a screen whose title is set in its options.
     */
    public static TitleBarStyles defaultStyle() {
        return new TitleBarStyles();
    }

    /**
     * A new bar style for a screen that keeps it to change the title later.
     */
    public static TitleBarStyles create() {
        return new TitleBarStyles();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Inflates the bar for the activity. The container only supplies layout parameters; the bar
     * is not attached to it.
     */
    View createView(Activity activity, ViewGroup container) {
        // attachToRoot is false, so the caller adds the bar to the view tree.
        View barView = LayoutInflater.from(activity).inflate(R.layout.layout_title_bar, container, false);
        titleView = barView.findViewById(R.id.tvTitleBarTitle);
        // A title set before createView shows at once; a null title leaves the title empty.
        titleView.setText(title);
        barView.findViewById(R.id.tvTitleBarBack).setOnClickListener(v -> activity.finish());
        return barView;
    }
}
