/*
 * Banner callback that adds a success carrying the loaded entry and its shown size.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * Result of a banner or dialog ad request. A preload reports 0 by 0, since nothing is shown yet.
 */
public interface ADBannerCallback extends ADCallback {

    void onSuccess(ADEntry entry, int width, int height);
}
