/*
 * Maps a fixed set of Cocos text keys to string resource IDs, returning -1 for an unknown or null
 * key.
 */
package com.norrovex.colorgo;

import androidx.annotation.StringRes;

public class CocosTextMapper {
    @StringRes
    public static int getStringResId(String key) {
        if ("ANIM_PLAY_SAVE".equals(key)) return R.string.cocos_anim_play_save;
        if ("ANIM_PLAY_SHARE".equals(key)) return R.string.cocos_anim_play_share;
        if ("NETWORK_ERR".equals(key)) return R.string.cocos_network_error;
        return -1;
    }
}
