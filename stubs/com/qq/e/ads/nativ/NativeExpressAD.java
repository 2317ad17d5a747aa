/* STAND-IN for the GDT ad SDK (not served here): loads native (flow) ads, plain ad views of the asked size. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError adError);

        void onADClicked(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    // The stand-in's ads are plain images: video settings change nothing.
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /** count ads, on the main looper. */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.isEmpty() || count < 1) {
                listener.onNoAD(new AdError(4001, "no ad for position id '" + posId + "'"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            // Each ad view is built on the device with no network request, unlike the GDT SDK,
            // which fetches its ads from its server.
            for (int i = 0; i < count; i++) views.add(new NativeExpressADView(context, posId, size, listener));
            listener.onADLoaded(views);
        });
    }
}
