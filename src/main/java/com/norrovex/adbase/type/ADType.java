/*
 * Plain enum with no fields. Preload and render types come in pairs: PRELOAD_DIALOG with
 * RENDER_DIALOG, PRELOAD_REWARD_VIDEO with RENDER_REWARD_VIDEO, and PRELOAD_OFFERWALL_BANNER with
 * RENDER_OFFERWALL_BANNER.
 */
package com.norrovex.adbase.type;

/**
 * Ad types a loader is asked for. A PRELOAD_ type only caches an ad; the matching RENDER_ type
 * shows the cached one, or loads a new one when nothing is cached.
 */
public enum ADType {
    SPLASH,
    BANNER,
    DIALOG_BANNER,
    PRELOAD_DIALOG,
    RENDER_DIALOG,
    PRELOAD_REWARD_VIDEO,
    RENDER_REWARD_VIDEO,
    REWARD_VIDEO,
    INSERT_SCREEN,
    INSERT_POP,
    OFFERWALL_BANNER,
    RENDER_OFFERWALL_BANNER,
    PRELOAD_OFFERWALL_BANNER
}
