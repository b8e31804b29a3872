/*
 * An empty AppGlideModule whose only setting turns off manifest parsing.
 */
package com.norrovex.colorgo.network.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class ColorGlideModule extends AppGlideModule {

    /**
     * No Glide module is declared in the manifest, so Glide need not parse it.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
