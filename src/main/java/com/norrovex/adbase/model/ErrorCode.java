/*
 * Holds constants only: three negative int codes and the message text that goes with the timeout
 * code. The private constructor keeps the class from being instantiated.
 */
package com.norrovex.adbase.model;

/**
 * Error codes the SDK itself reports. They are negative so they never clash with a vendor's own
 * codes, which loaders pass on as they are.
 */
public final class ErrorCode {

    /**
     * A required parameter (container, activity, ad id) is missing.
     */
    public static final int CODE_PARAMS_NULL = -10001;

    /**
     * The vendor does not support the ad type, or no loader is registered for the vendor.
     */
    public static final int CODE_NOT_SUPPORT = -10002;

    /**
     * The ad did not load within the request's timeout.
     */
    public static final int CODE_TIMEOUT = -10003;
    /**
     * Message text reported together with CODE_TIMEOUT.
     */
    public static final String CODE_TIMEOUT_MSG = "load ad timeout";

    private ErrorCode() {
    }
}
