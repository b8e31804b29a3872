// Stand-in for the MSA device-identifier SDK's com.bun.miitmdid.core.JLibrary (loads the SDK's
// native part). This device has no identifier provider, so there is nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry: no identifier provider on this device, nothing to load");
    }
}
