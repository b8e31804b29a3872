/*
 * Mutable holder with public fields and no logic. vendor stays null until something assigns it.
 */
package com.norrovex.admob.model;

import com.norrovex.adbase.callback.ADVideoCallback;

/**
 * What the reward load timeout reports to: the request's callback, its ad id, and the vendor once
 * the ad has loaded.
 */
public class RewardTimeoutInfo {
    public ADVideoCallback callback;
    public String posId;
    public String vendor;
}
