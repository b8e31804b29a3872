package com.norrovex.stub;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services under Robolectric (test scope, named in
 * robolectric.properties): the device has them, so the real GoogleApiAvailability answers SUCCESS.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whatever the context; the real method checks the installed Play
        // services.
        return ConnectionResult.SUCCESS;
    }
}
