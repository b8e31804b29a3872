/*
 * Describes one ad request, built with chained setters and then read by the SDK and its loaders.
 * The activity and container are held only through WeakReferences, so a finished screen can be
 * collected while a load is pending, and every reader has to handle get() returning null. The
 * vendor entry and the cached-abort flag are the two fields written after the caller has built the
 * request.
 */
package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.lang.ref.WeakReference;

/**
 * One ad request: the ad type, the activity and container (held weakly), the wanted size (0 means
 * the size configured for the ad type) and, for reward videos, a timeout. InitializeManager.loadAD
 * fills in the vendor entry it picked from the SDK configuration.
 */
public class AdParamsBuilder {

    private final ADType adType;
    private final WeakReference<Activity> activityRef;
    /**
     * Starts as a reference to null rather than null itself, so getContainerRef() never returns
     * null, and get() on it returns null until setContainer is called.
     */
    private WeakReference<ViewGroup> containerRef = new WeakReference<>(null);
    private int width;
    private int height;
    private int singleTimeout;
    private boolean cachedAbort;
    private AdVendorEntry adVendorEntry;

    /**
     * adType is fixed here. Only the container, size, timeout, vendor entry and abort flag can
     * change later.
     */
    public AdParamsBuilder(Activity activity, ADType adType) {
        this.activityRef = new WeakReference<>(activity);
        this.adType = adType;
    }

    public AdParamsBuilder setContainer(ViewGroup container) {
        // Each call replaces the reference. Passing null makes get() return null, the same as
        // never calling this.
        this.containerRef = new WeakReference<>(container);
        return this;
    }

    /**
     * Setters return this so calls chain, e.g. new AdParamsBuilder(activity,
     * ADType.BANNER).setContainer(view).setWidth(320).setHeight(50).
     */
    public AdParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Load timeout in milliseconds for this request; 0 keeps the loader's own timeout.
     */
    public AdParamsBuilder setSingleTimeout(int singleTimeout) {
        this.singleTimeout = singleTimeout;
        return this;
    }

    public ADType getAdType() {
        return adType;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public WeakReference<ViewGroup> getContainerRef() {
        return containerRef;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSingleTimeout() {
        return singleTimeout;
    }

    /**
     * Set by a loader while it asks ADVideoCallback.abortAD whether an ad that has loaded should
     * still be shown.
     */
    public void setCachedAbort(boolean cachedAbort) {
        this.cachedAbort = cachedAbort;
    }

    public boolean isCachedAbort() {
        return cachedAbort;
    }

    public AdVendorEntry getAdVendorEntry() {
        return adVendorEntry;
    }

    /**
     * Unlike the request setters, this returns void and does not chain.
     */
    public void setAdVendorEntry(AdVendorEntry adVendorEntry) {
        this.adVendorEntry = adVendorEntry;
    }

    /**
     * The configured vendor, ad id and style for an ad type. For banners, style "1" asks for the
     * vendor's plain banner view; any other style for a native template.
     */
    public static class AdVendorEntry {

        /**
         * The entry's fields are final, so a configured vendor, id and style cannot change after
         * construction.
         */
        private final ADVendorType vendorType;
        private final String adId;
        private final String style;

        public AdVendorEntry(ADVendorType vendorType, String adId, String style) {
            this.vendorType = vendorType;
            this.adId = adId;
            this.style = style;
        }

        public ADVendorType getVendorType() {
            return vendorType;
        }

        public String getAdId() {
            return adId;
        }

        public String getStyle() {
            return style;
        }
    }
}
