/*
 * Keeps the OAID in one lazily made instance: initApplication reads it once, and getOAID returns
 * whatever was stored. getOAID triggers no read, so callers need initApplication to have run first
 * or they get the starting empty string.
 */
package com.zsrun.androidoaid;

import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.supplier.identity.DeviceIdSupplier;

/**
 * The OAID: read once at startup from DeviceIdSupplier. Its methods are native; where that
 * library is missing the OAID stays empty and startup goes on.
 */
public class AndroidOAIDAPI {
    private volatile static AndroidOAIDAPI INSTANCE;
    /**
     * Stays "" when the supplier reports no support or the library fails to link.
     */
    private String oaid = "";

    public static AndroidOAIDAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (AndroidOAIDAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndroidOAIDAPI();
                }
            }
        }
        return INSTANCE;
    }

    public void initApplication(Application application) {
        try {
            // A LinkageError from construction or either native call leaves oaid untouched.
            DeviceIdSupplier supplier = new DeviceIdSupplier(application);
            if (supplier.isSupported()) oaid = supplier.getOAID();
        } catch (LinkageError e) {
            // UnsatisfiedLinkError: no native identifier library on this device
            Log.w("AndroidOAIDAPI", "OAID unavailable: " + e);
        }
    }

    /** The OAID, or "" (null if the library gave none) when there is none. */
    public String getOAID() {
        return oaid;
    }
}
