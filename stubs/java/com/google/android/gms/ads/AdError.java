// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError (an error code, message and
// domain). Only the members the app uses are here: the domain is taken but not read.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
