/*
 * STAND-IN for the CSJ ad SDK (not served here): a loaded ad, its own plain view: an orange block
 * (tag "ad") with its position id, or what a reward video pays, and a close button "×" (tag
 * "close"). Attached to a window it is shown; a click on it is the ad click; the close button (or
 * the back key, in a window) ends it: onComplete, then onClose. A reward video has no video file:
 * it plays while its window is open.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Ad extends FrameLayout {
    private final AdRequest request;
    private final AdListener listener;
    private final TextView label;
    private Dialog window;
    private boolean shown, destroyed;
    private int creative = 1;
    private final Runnable carousel = new Runnable() {
        @Override
        public void run() {
            label.setText(request.posId + " #" + ++creative);
            postDelayed(this, request.carouselMs);
        }
    };

    Ad(Context context, AdRequest request, AdListener listener) {
        super(context);
        this.request = request;
        this.listener = listener;
        setTag("ad");
        setBackgroundColor(0xFFE65100);
        setMinimumHeight(120);
        setLayoutParams(new ViewGroup.LayoutParams(request.widthPx > 0 ? request.widthPx : LayoutParams.MATCH_PARENT,
                request.heightPx > 0 ? request.heightPx : LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> listener.onClick());
        label = addText(request.rewardName == null ? request.posId + " #1"
                : "watch to the end: " + request.rewardAmount + " " + request.rewardName + " for " + request.userId, Gravity.CENTER);
        TextView close = addText("×", Gravity.TOP | Gravity.END);
        close.setTag("close");
        close.setOnClickListener(v -> close());
    }

    private TextView addText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Opens the ad in a full-screen window over the activity (interstitials and reward videos). */
    public void show(Activity activity) {
        window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        window.setContentView(this);
        window.setOnDismissListener(d -> {
            if (!destroyed) end();
        });
        window.show();
    }

    private void close() {
        if (window != null) {
            window.dismiss();
        } else {
            ((ViewGroup) getParent()).removeView(this);
            end();
        }
    }

    private void end() {
        listener.onComplete();
        listener.onClose();
    }

    void destroy() {
        destroyed = true;
        if (window != null) {
            window.dismiss();
        } else if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onShow();
        }
        if (request.carouselMs > 0) postDelayed(carousel, request.carouselMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(carousel);
        super.onDetachedFromWindow();
    }
}
