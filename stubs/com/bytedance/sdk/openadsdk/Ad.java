/*
 * STAND-IN for the CSJ ad SDK (not served here): a loaded ad, the GDT stand-in's plain ad view
 * (see PlainAdView) in orange (tag "ad"): its position id, or what a reward video pays, and a close
 * button "×" (tag "close"). Attached to a window it is shown; a click on it is the ad click; the
 * close button (or the back key, in a window) ends it: onComplete, then onClose. A reward video has
 * no video file: it plays while its window is open.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlainAdView;

public class Ad extends PlainAdView {
    private final AdListener listener;

    Ad(Context context, AdRequest request, AdListener listener) {
        super(context, request.rewardName == null ? request.posId
                : "watch to the end: " + request.rewardAmount + " " + request.rewardName + " for " + request.userId, 0xFFE65100);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(request.widthPx > 0 ? request.widthPx : LayoutParams.MATCH_PARENT,
                request.heightPx > 0 ? request.heightPx : LayoutParams.WRAP_CONTENT));
    }

    /** Opens the ad in a full-screen window over the activity (interstitials and reward videos). */
    public void show(Activity activity) {
        showInWindow(activity);
    }

    @Override
    protected void onClicked() {
        listener.onClick();
    }

    @Override
    protected void onExposed() {
        listener.onShow();
    }

    @Override
    protected void onClosed() {
        listener.onComplete();
        listener.onClose();
    }
}
