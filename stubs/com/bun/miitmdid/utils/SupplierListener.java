/*
 * STAND-IN, not the device-identifier (MSA) library: the listener type that DeviceIdSupplier.a
 * takes. DeviceIdSupplier calls none of its members from Java, so it declares none.
 */
package com.bun.miitmdid.utils;

public interface SupplierListener {
}
