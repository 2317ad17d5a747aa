/*
 * Holds a context, a support flag and four identifier strings. Every method except the constructor
 * is declared native, so the Java side only stores the context and the field defaults.
 */
package com.bun.miitmdid.supplier.identity;

import android.content.Context;

import com.bun.miitmdid.supplier.IdentifierSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class DeviceIdSupplier implements IdentifierSupplier {
    private Context context;
    /**
     * Before any native call the supplier reports unsupported, and each identifier field below
     * starts as an empty string rather than null.
     */
    private boolean supported = false;
    private String aaid = "";
    private String oaid = "";
    private String vaid = "";
    private String udid = "";

    /**
     * Only keeps the context; nothing is queried here, so all fields keep their defaults after
     * construction.
     */
    public DeviceIdSupplier(Context context) {
        this.context = context;
    }

    // Field accessors, implemented in native code.
    static native Context access$2200(DeviceIdSupplier supplier);

    static native String access$2300(DeviceIdSupplier supplier, String value);

    static native boolean access$2400(DeviceIdSupplier supplier, boolean flag);

    static native String access$2500(DeviceIdSupplier supplier);

    static native boolean access$2600(DeviceIdSupplier supplier);

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean b();

    @Override
    public native void shutDown();

    @Override
    public native boolean isSupported();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getUDID();

}
