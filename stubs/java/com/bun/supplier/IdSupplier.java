// Stand-in for the MSA device-identifier SDK's com.bun.supplier.IdSupplier (the device's
// identifiers). Only the members the app uses are here; the stand-in SDK never supplies one, as
// the device is not supported.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
