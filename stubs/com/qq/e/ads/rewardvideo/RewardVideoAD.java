/*
 * STAND-IN for the GDT ad SDK (not served here): the reward video, a plain ad (see PlainAdView) in
 * a window. It has no video file: the video plays while its window is open, so closing the window
 * ends it: onVideoComplete, onReward, then onADClose. An ad shown before it has loaded answers
 * onError and plays nothing.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainAdView;

public class RewardVideoAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded, shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (posId.isEmpty()) {
                listener.onError(new AdError(4001, "empty position id"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** Opens the video's window on the main looper. */
    public void showAD() {
        if (!loaded) {
            main.post(() -> listener.onError(new AdError(4014, "ad not loaded yet")));
            return;
        }
        shown = true;
        main.post(() -> {
            new PlainAdView(context, posId) {
                @Override
                protected void onClicked() {
                    listener.onADClick();
                }

                @Override
                protected void onExposed() {
                    listener.onADExpose();
                }

                @Override
                protected void onClosed() {
                    listener.onVideoComplete();
                    listener.onReward();
                    listener.onADClose();
                }
            }.showInWindow(context);
            listener.onADShow();
        });
    }
}
