/*
 * Starts the identifier SDK as soon as an instance is constructed, and reports through a callback
 * whether the device is supported. The SDK's return code is checked at once in initOaid, and that
 * code alone decides the value passed to the callback, even though this object is also registered
 * as the SDK listener.
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

@SuppressWarnings("all")
public class IdentifierInitializer implements IIdentifierListener {

    private final IdentifierCallback callback;

    public IdentifierInitializer(Context context , IdentifierCallback callback){
        this.callback = callback;
        initOaid(context);
    }


    private int initMdidSdk(Context context){
        // Passes this object as the listener, so the SDK can call OnSupport on it.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * Initializes the identifier SDK; any of the listed result codes counts as unsupported.
     * @param context c
     */
    public void initOaid(Context context){
        int result = initMdidSdk(context);
        boolean supported = false;
        // Any other code, including success, counts as supported. A device-not-supported code or
        // one of the four listed numbers gives false.
        if(result != ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT && result != 1008613 && result != 1008611
                && result != 1008614 && result != 1008615){
            supported = true;
        }
        // A null callback is allowed; the result is then dropped.
        if(callback != null){
            callback.onIdentified(supported);
        }
    }


    // Identifier values are not used.
    @Override
    public void OnSupport(boolean supported, IdSupplier idSupplier) {
    }

    public interface IdentifierCallback {
        void onIdentified(boolean supportId);
    }
}
