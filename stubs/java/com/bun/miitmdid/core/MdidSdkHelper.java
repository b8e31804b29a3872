// Stand-in for the MSA device-identifier SDK's com.bun.miitmdid.core.MdidSdkHelper. It answers as
// the SDK does on a device without an identifier provider: "device not supported", and the
// listener is not called.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
