/*
 * Builds one log record. It is created through newInstance with a key and a vendor, which never
 * change, and then given optional fields by chained setters. toParams turns only the fields that
 * were set into the string map the log expects, while the key and vendor are read separately
 * through their getters.
 */
package com.norrovex.adbase.model;

import java.util.HashMap;

/**
 * One ad event for the log. A callback's printLog sends it through HelperManager: the event name
 * becomes "e", the vendor "ev", and the other fields that were set become the parameters.
 */
public class LogEntry {

    private final LogKey key;
    private final String vendor;
    private String posId;
    /**
     * Boxed so that an unset code is null and left out of toParams, while 0 still counts as a real
     * code.
     */
    private Integer code;
    private String msg;
    private String adCurrencyCode;
    /**
     * Primitive with a default of 0. It is written to the params only together with a paid value.
     */
    private int adPrecisionType;
    /**
     * Paid value in micros; null until a paid event sets it.
     */
    private Long adValue;

    /**
     * Private, so instances come only from newInstance.
     */
    private LogEntry(LogKey key, String vendor) {
        this.key = key;
        this.vendor = vendor;
    }

    public static LogEntry newInstance(LogKey key, String vendor) {
        return new LogEntry(key, vendor);
    }

    public LogEntry setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public LogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public LogEntry setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public LogEntry setAdCurrencyCode(String adCurrencyCode) {
        this.adCurrencyCode = adCurrencyCode;
        return this;
    }

    public LogEntry setAdPrecisionType(int adPrecisionType) {
        this.adPrecisionType = adPrecisionType;
        return this;
    }

    public LogEntry setAdValue(long adValue) {
        this.adValue = adValue;
        return this;
    }

    public LogKey getKey() {
        return key;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean hasAdValue() {
        return adValue != null;
    }

    /**
     * Callers check hasAdValue first, because unboxing a null adValue throws NullPointerException.
     */
    public long getAdValue() {
        return adValue;
    }

    /**
     * The fields that were set, e.g. {pos_id=x, code=3, msg=no fill} for a failure or
     * {pos_id=x, currency=USD, precision=1, value=1200} for a paid event.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        if (posId != null) {
            params.put("pos_id", posId);
        }
        if (code != null) {
            // For example, code -10003 is stored as the string "-10003".
            params.put("code", String.valueOf(code));
        }
        if (msg != null) {
            params.put("msg", msg);
        }
        // The three paid fields are written as a group, decided by adValue alone. Currency and
        // precision are not checked on their own.
        if (adValue != null) {
            params.put("currency", adCurrencyCode);
            params.put("precision", String.valueOf(adPrecisionType));
            params.put("value", String.valueOf(adValue));
        }
        return params;
    }
}
