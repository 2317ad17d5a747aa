/* STAND-IN for the GDT ad SDK (not served here): the banner, a plain ad view (see PlainAdView). */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.PlainAdView;

public class UnifiedBannerView extends PlainAdView {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    /** Seconds between creatives while shown: taken, the stand-in shows one. */
    public void setRefresh(int seconds) {
    }

    /**
     * Always answers onADReceive, even for an empty position id, where the GDT SDK reports onNoAD.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onADReceive());
    }

    @Override
    protected void onClicked() {
        listener.onADClicked();
    }

    @Override
    protected void onExposed() {
        listener.onADExposure();
    }

    @Override
    protected void onClosed() {
        listener.onADClosed();
    }
}
