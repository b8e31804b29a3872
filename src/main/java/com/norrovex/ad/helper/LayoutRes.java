/*
 * Declares layout resource ids as int constants. Two of them are assigned in a static block, so
 * they are read at runtime rather than copied into calling classes as constants.
 */
package com.norrovex.ad.helper;

/**
 * Layout resource ids.
 */
@SuppressWarnings("all")
public final class LayoutRes {
    public static final int activity_debug_log;
    public static final int custom_dialog = 2131361845;
    public static final int item_debug_log;
    public static final int notification_action = 2131361888;
    public static final int notification_action_tombstone = 2131361889;
    public static final int notification_template_custom_big = 2131361896;
    public static final int notification_template_icon_group = 2131361897;
    public static final int notification_template_part_chronometer = 2131361901;
    public static final int notification_template_part_time = 2131361902;

    static {
        // Gives activity_debug_log and item_debug_log their single assignment when LayoutRes is
        // first initialized.
        activity_debug_log = 2131361829;
        item_debug_log = 2131361857;
    }
}
