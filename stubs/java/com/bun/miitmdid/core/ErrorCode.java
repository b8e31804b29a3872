// Stand-in for the MSA device-identifier SDK's com.bun.miitmdid.core.ErrorCode (results of
// MdidSdkHelper.InitSdk).
package com.bun.miitmdid.core;

public class ErrorCode {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private ErrorCode() {
    }
}
