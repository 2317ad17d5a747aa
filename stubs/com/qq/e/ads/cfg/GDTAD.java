/* STAND-IN for the GDT ad SDK (not served here): start-up; nothing to set up but the app id. */
package com.qq.e.ads.cfg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GDTAD {
    public interface InitListener {
        void onSuccess();
    }

    /** Answers on the main looper; an empty app id never starts. */
    public static void initSDK(Context context, String appId, InitListener listener) {
        if (appId == null || appId.isEmpty()) {
            Log.e("GDTAD", "initSDK: empty app id");
            return;
        }
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
}
