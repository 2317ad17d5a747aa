/*
 * STAND-IN, not the device-identifier (MSA) library: its interfaces can't be had here. Only the
 * members that DeviceIdSupplier implements; the identifiers themselves come from that class's
 * native code.
 */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface IdentifierSupplier {
    void a(SupplierListener listener);

    boolean b();

    void shutDown();

    boolean isSupported();

    String getAAID();

    String getOAID();

    String getVAID();

    String getUDID();
}
