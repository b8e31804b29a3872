/*
 * Declares view resource ids as public int constants. Most have initializers and are compile-time
 * constants, while seven blank finals get their values in the static block.
 */
package com.norrovex.ad.helper;

/**
 * View id resource ids.
 */
@SuppressWarnings("all")
public final class IdRes {
    /**
     * Fields with an initializer are compile-time constants, so classes that use them copy the
     * number in when compiled and must be rebuilt to pick up a change.
     */
    public static final int accessibility_action_clickable_span = 2131165198;
    public static final int accessibility_custom_action_0 = 2131165199;
    public static final int accessibility_custom_action_1 = 2131165200;
    /**
     * The numbered entries are listed in string order (0, 1, 10, 11 … 19, 2, 20 …), and their
     * values rise in that same order. So _10 is 2131165201 and _2 is 2131165211.
     */
    public static final int accessibility_custom_action_10 = 2131165201;
    public static final int accessibility_custom_action_11 = 2131165202;
    public static final int accessibility_custom_action_12 = 2131165203;
    public static final int accessibility_custom_action_13 = 2131165204;
    public static final int accessibility_custom_action_14 = 2131165205;
    public static final int accessibility_custom_action_15 = 2131165206;
    public static final int accessibility_custom_action_16 = 2131165207;
    public static final int accessibility_custom_action_17 = 2131165208;
    public static final int accessibility_custom_action_18 = 2131165209;
    public static final int accessibility_custom_action_19 = 2131165210;
    public static final int accessibility_custom_action_2 = 2131165211;
    public static final int accessibility_custom_action_20 = 2131165212;
    public static final int accessibility_custom_action_21 = 2131165213;
    public static final int accessibility_custom_action_22 = 2131165214;
    public static final int accessibility_custom_action_23 = 2131165215;
    public static final int accessibility_custom_action_24 = 2131165216;
    public static final int accessibility_custom_action_25 = 2131165217;
    public static final int accessibility_custom_action_26 = 2131165218;
    public static final int accessibility_custom_action_27 = 2131165219;
    public static final int accessibility_custom_action_28 = 2131165220;
    public static final int accessibility_custom_action_29 = 2131165221;
    public static final int accessibility_custom_action_3 = 2131165222;
    public static final int accessibility_custom_action_30 = 2131165223;
    public static final int accessibility_custom_action_31 = 2131165224;
    public static final int accessibility_custom_action_4 = 2131165225;
    public static final int accessibility_custom_action_5 = 2131165226;
    public static final int accessibility_custom_action_6 = 2131165227;
    public static final int accessibility_custom_action_7 = 2131165228;
    public static final int accessibility_custom_action_8 = 2131165229;
    public static final int accessibility_custom_action_9 = 2131165230;
    public static final int action_container = 2131165239;
    public static final int action_divider = 2131165241;
    public static final int action_image = 2131165242;
    public static final int action_text = 2131165249;
    public static final int actions = 2131165250;
    public static final int async = 2131165266;
    public static final int blocking = 2131165281;
    /**
     * A blank final like this must be assigned exactly once in the static block, or the class will
     * not compile.
     */
    public static final int btn_copy_response;
    public static final int btn_copy_url;
    public static final int chronometer = 2131165314;
    public static final int dialog_button = 2131165344;
    public static final int forever = 2131165377;
    public static final int icon = 2131165390;
    public static final int icon_group = 2131165391;
    public static final int info = 2131165398;
    public static final int italic = 2131165404;
    public static final int item_touch_helper_previous_elevation = 2131165405;
    public static final int line1 = 2131165423;
    public static final int line3 = 2131165424;
    public static final int normal = 2131165461;
    public static final int notification_background = 2131165462;
    public static final int notification_main_column = 2131165463;
    public static final int notification_main_column_container = 2131165464;
    public static final int right_icon = 2131165496;
    public static final int right_side = 2131165497;
    public static final int rv_debug_log;
    public static final int tag_accessibility_actions = 2131165557;
    public static final int tag_accessibility_clickable_spans = 2131165558;
    public static final int tag_accessibility_heading = 2131165559;
    public static final int tag_accessibility_pane_title = 2131165560;
    public static final int tag_screen_reader_focusable = 2131165561;
    public static final int tag_transition_group = 2131165562;
    public static final int tag_unhandled_key_event_manager = 2131165563;
    public static final int tag_unhandled_key_listeners = 2131165564;
    public static final int text = 2131165565;
    public static final int text2 = 2131165566;
    public static final int time = 2131165569;
    public static final int title = 2131165570;
    /**
     * These four text-view ids are also set at runtime, so they cannot be used where Java requires
     * a constant expression, such as case labels or annotation values.
     */
    public static final int tv_event;
    public static final int tv_request_time;
    public static final int tv_request_url;
    public static final int tv_response;

    static {
        // Runs once, when IdRes is first initialized. The values follow the same name order as
        // their neighbours; for example, btn_copy_response falls between blocking and chronometer.
        btn_copy_response = 2131165293;
        btn_copy_url = 2131165294;
        rv_debug_log = 2131165511;
        tv_event = 2131165619;
        tv_request_time = 2131165620;
        tv_request_url = 2131165621;
        tv_response = 2131165622;
    }
}
