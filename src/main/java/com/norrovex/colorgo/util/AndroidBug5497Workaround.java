/*
 * Attaches a global-layout listener to the first child of the activity's content frame. On each
 * layout pass where the visible window bottom has moved, it sets that child's height to the
 * visible height while the keyboard is up, and back to MATCH_PARENT when the keyboard goes down.
 */
package com.norrovex.colorgo.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In a screen drawn under the status bar, adjustResize does not shrink the content when the soft
 * keyboard opens (Android issue 5497). This keeps the content's height equal to the visible part
 * of the window, so inputs stay above the keyboard.
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always sets the height.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        // The listener holds this object, which keeps it alive after assistActivity drops its
        // reference.
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    /**
     * Call after setContentView.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // requestLayout below triggers another global layout pass; this check stops that pass from
        // resizing again.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // For example, with a root of 2000 px and a visible bottom at 1200 px, the difference of
        // 800 exceeds 500, so the height becomes 1200. A 120 px gap, such as a navigation bar,
        // stays under a quarter and restores MATCH_PARENT.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // The keyboard is showing: the content ends where it begins.
            layoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    /**
     * The bottom of the visible window frame; the screen is drawn from the very top.
     */
    private int computeUsableHeight() {
        Rect rect = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
