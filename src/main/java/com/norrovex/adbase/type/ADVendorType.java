/*
 * Single-constant enum. Each constant carries its lower-case vendor string, here "admob", which
 * getVendor returns.
 */
package com.norrovex.adbase.type;

/**
 * Ad vendors a loader can be registered for. The vendor name goes into every log entry.
 */
public enum ADVendorType {
    ADMOB("admob");

    private final String vendor;

    ADVendorType(String vendor) {
        this.vendor = vendor;
    }

    public String getVendor() {
        return vendor;
    }
}
