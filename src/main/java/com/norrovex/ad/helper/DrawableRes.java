/*
 * Declares drawable resource ids as int constants for code in this package to reference.
 */
package com.norrovex.ad.helper;

/**
 * Drawable resource ids.
 */
@SuppressWarnings("all")
public final class DrawableRes {
    public static final int notification_action_background = 2131099894;
    public static final int notification_bg = 2131099895;
    public static final int notification_bg_low = 2131099896;
    public static final int notification_bg_low_normal = 2131099897;
    public static final int notification_bg_low_pressed = 2131099898;
    public static final int notification_bg_normal = 2131099899;
    public static final int notification_bg_normal_pressed = 2131099900;
    public static final int notification_icon_background = 2131099901;
    public static final int notification_template_icon_bg = 2131099902;
    public static final int notification_template_icon_low_bg = 2131099903;
    public static final int notification_tile_bg = 2131099904;
    public static final int notify_panel_notification_icon_bg = 2131099905;
    /**
     * These two are assigned in the static block instead of at declaration, so they are not
     * compile-time constants. Other classes read them at runtime rather than copying the number
     * in, and they cannot be used as switch case labels.
     */
    public static final int shape_item_failed;
    public static final int shape_item_success;

    static {
        shape_item_failed = 2131099920;
        shape_item_success = 2131099921;
    }
}
