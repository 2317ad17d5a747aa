/* STAND-IN for the GDT ad SDK (not served here): the interstitial, a plain ad (see PlainAdView) in a window. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainAdView;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private PlainAdView view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    // The stand-in's ads are plain images (pattern type 1; 2 is video): video settings change nothing.
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * The listener is dropped, so it never gets a video event; the GDT SDK reports a video
     * interstitial's playback to it.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public int getAdPatternType() {
        return 1;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.isEmpty()) listener.onNoAD(new AdError(4001, "empty position id"));
            else listener.onADReceive();
        });
    }

    public void showAsPopupWindow() {
        view = new PlainAdView(activity, posId) {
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
        };
        view.showInWindow(activity);
        listener.onADOpened();
    }

    public void destroy() {
        if (view != null) view.destroy();
    }
}
