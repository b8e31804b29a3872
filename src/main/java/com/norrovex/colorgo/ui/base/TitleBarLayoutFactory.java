/*
 * Wraps a screen's content view, a title bar view and a colored status bar strip into one root
 * view, choosing the arrangement from the TitleBarConfig mode and the platform level.
 * attachToLayout is the entry point. Below KitKat it adds no status strip. Otherwise it stacks a
 * strip over the content, returns the content alone, or hands off to buildTitleBarLayout. Every
 * strip comes from createStatusBarView and is sized by getStatusBarHeight, whose value is cached
 * in a static field shared by all screens.
 */
package com.norrovex.colorgo.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.util.StatusBarUtil;

import me.jessyan.autosize.utils.ScreenUtils;

public class TitleBarLayoutFactory {
    /**
     * Shared across activities; 0 means not yet measured, so a 0 result is asked for again on the
     * next call.
     */
    private static int statusBarHeightCache=0;
    /**
     * A background id of 0 keeps the toolbar's layout background.
     * Content goes after the toolbar in the vertical layout.
     */
    private static LinearLayout buildBaseLayout(Activity activity, View titleBarView, View contentView, int titleBarBackgroundID) {
        // Inflated without a parent, so the caller must attach the returned layout, as
        // BaseActivity does through setContentView.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base, null);
        Toolbar toolbar = ll.findViewById(R.id.toolbar);
        if (titleBarBackgroundID != 0) {
            toolbar.setBackgroundResource(titleBarBackgroundID);
        }
        // The title bar fills the toolbar, and the content is appended after it to fill the rest
        // of the vertical layout.
        toolbar.addView(titleBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentView != null) {
            ll.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return ll;
    }
    private static View buildTitleBarLayout(Activity activity, View content, View titleBar, TitleBarConfig titleBarConfig, int titleBarBackground) {
        RelativeLayout.LayoutParams contentLayoutParams;
        // Modes are checked in the order FULLSCREEN, NULL, BELOW_STATE_BAR; BELOW_TITLE_BAR and
        // any other value fall through to the base stack.
        if (titleBarConfig.getTitleBarMode() == TitleBarConfig.TitleBarMode.FULLSCREEN) {
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_fullscreen, null);
            if (content != null) {
                // Index 0 puts the content first among the RelativeLayout's children, so later
                // children, including the title container, are drawn over it.
                rl.addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            LinearLayout statusLayout = rl.findViewById(R.id.llTitle);
            // The status strip goes first in the title container, ahead of the toolbar content, at
            // the cached status bar height.
            statusLayout.addView(createStatusBarView(activity, titleBarConfig), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            addTitleBarContent(titleBar, titleBarBackground, rl);
            return rl;
        } else if (titleBarConfig.getTitleBarMode() == TitleBarConfig.TitleBarMode.NULL) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_null, null);
            if (content != null) {
                // Index 1 places the content right after the layout's first child.
                ll.addView(content, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addTitleBarContent(titleBar, titleBarBackground, ll);
            return ll;
        } else if (titleBarConfig.getTitleBarMode() == TitleBarConfig.TitleBarMode.BELOW_STATE_BAR) {
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_below_statebar, null);
            contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The content starts under the status bar container.
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.llStateBar);
            if (content != null) {
                rl.addView(content, 1, contentLayoutParams);
            }
            ViewGroup statusBar = rl.findViewById(R.id.llStateBar);
            statusBar.addView(createStatusBarView(activity, titleBarConfig), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            addTitleBarContent(titleBar, titleBarBackground, rl);
            return rl;
        } else {
            LinearLayout ll = buildBaseLayout(activity, titleBar, content, titleBarBackground);
            // Inserted at index 0 so the final order is status strip, toolbar, then content.
            ll.addView(createStatusBarView(activity, titleBarConfig), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            return ll;
        }
    }

    /**
     * White and transparent colors need matching status bar icons. StatusBarUtil is asked to
     * switch them, with a flag saying whether the color is transparent, and if it returns false
     * the strip is painted black instead. Any other color is used as is, e.g. the primary color
     * set in BaseActivity.
     */
    private static View createStatusBarView(Activity activity, TitleBarConfig titleBarConfig) {
        View statusBarView = new View(activity);
        statusBarView.setId(R.id.statusBarId);
        int whiteColor = activity.getResources().getColor(android.R.color.white);
        int transparentColor = activity.getResources().getColor(android.R.color.transparent);
        // A resource id of 0, the TitleBarConfig default, makes getColor throw, so a color must
        // have been set first.
        int statusBarColor = activity.getResources().getColor(titleBarConfig.getStatusBarColor());

        if (statusBarColor == whiteColor || statusBarColor == transparentColor) {
            boolean iconsMatch = StatusBarUtil.setStatusBarColor(activity, statusBarColor == transparentColor);
            if (iconsMatch) {
                statusBarView.setBackgroundColor(statusBarColor);
            } else {
                statusBarView.setBackgroundColor(activity.getResources().getColor(android.R.color.black));
            }
        } else {
            statusBarView.setBackgroundColor(statusBarColor);
        }

        return statusBarView;
    }


    /**
     * Only a positive height is cached. The value comes from ScreenUtils and not from the given
     * context.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeightCache > 0) {
            return statusBarHeightCache;
        } else {
            statusBarHeightCache = ScreenUtils.getStatusBarHeight();
            return statusBarHeightCache;
        }
    }

    private static void addTitleBarContent(View titleBar, int titleBarBackground, ViewGroup layout) {
        // Every inflated title layout must contain a Toolbar with id toolbar, or this line throws
        // a NullPointerException.
        Toolbar toolbar = layout.findViewById(R.id.toolbar);
        if (titleBarBackground != 0) {
            toolbar.setBackgroundResource(titleBarBackground);
        }
        toolbar.addView(titleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static View attachToLayout(Activity activity, View contentView, View titleBarView, TitleBarConfig titleBarConfig, int titleBarBackground) {
        // Below KitKat no status strip is added: BELOW_TITLE_BAR gets the plain stack, and other
        // modes overlay the title bar on the content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (titleBarView == null) {
                return contentView;
            } else {
                if (titleBarConfig.getTitleBarMode() == TitleBarConfig.TitleBarMode.BELOW_TITLE_BAR) {
                    return buildBaseLayout(activity, titleBarView, contentView, titleBarBackground);
                } else {
                    RelativeLayout rl = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_no_statebar, null);
                    addTitleBarContent(titleBarView, titleBarBackground, rl);
                    if (contentView != null) {
                        // Added at index 0 so the toolbar already in the layout sits over the
                        // content.
                        rl.addView(contentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    return rl;
                }
            }
        } else if (titleBarView == null) {
            // Even without a title bar, non-fullscreen screens still get a status strip stacked
            // above the content.
            if (titleBarConfig.getTitleBarMode() != TitleBarConfig.TitleBarMode.FULLSCREEN) {
                LinearLayout rootView = new LinearLayout(activity);
                rootView.setOrientation(LinearLayout.VERTICAL);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rootView.addView(createStatusBarView(activity, titleBarConfig), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
                if (contentView != null) {
                    rootView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                return rootView;
            } else {
                int transparentColor = activity.getResources().getColor(android.R.color.transparent);
                // Fullscreen without a title bar returns the content unwrapped and only tells
                // StatusBarUtil whether the configured color is not transparent.
                StatusBarUtil.setStatusBarColor(activity, activity.getResources().getColor(titleBarConfig.getStatusBarColor()) != transparentColor);
                return contentView;
            }
        } else {
            return buildTitleBarLayout(activity, contentView, titleBarView, titleBarConfig, titleBarBackground);
        }
    }
}
