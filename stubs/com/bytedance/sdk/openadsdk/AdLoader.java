/* STAND-IN for the CSJ ad SDK (not served here): loads ads for one activity and keeps them until destroy. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private final Activity activity;
    private final List<Ad> ads = new ArrayList<>();

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    /** request.count ads, on the main looper; an empty position id has none. */
    public void load(AdRequest request, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.posId.isEmpty() || request.count < 1) {
                listener.onError(40001, "no ad for position id '" + request.posId + "'");
                return;
            }
            List<Ad> loaded = new ArrayList<>();
            for (int i = 0; i < request.count; i++) loaded.add(new Ad(activity, request, listener));
            ads.addAll(loaded);
            listener.onLoad(loaded);
        });
    }

    /** Takes every ad it loaded off the screen, with no more events. */
    public void destroy() {
        for (Ad ad : ads) ad.destroy();
        ads.clear();
    }
}
