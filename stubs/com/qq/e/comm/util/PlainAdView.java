/*
 * STAND-IN for the GDT ad SDK (not served here): the plain ad every format of the stand-in shows,
 * a blue block (tag "ad") with its position id and a close button "×" (tag "close"). A click on
 * the block is the ad click; being attached to a window is its exposure; the close button closes
 * it: it leaves its container, or its window is dismissed (as the back key does too). The CSJ
 * stand-in's Ad is one too, orange, with its own text.
 */
package com.qq.e.comm.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PlainAdView extends FrameLayout {
    private Dialog window;
    private boolean exposed, destroyed;

    protected PlainAdView(Context context, String posId) {
        this(context, posId, 0xFF1565C0);
    }

    protected PlainAdView(Context context, String text, int color) {
        super(context);
        setTag("ad");
        setBackgroundColor(color);
        setMinimumHeight(120);
        setOnClickListener(v -> onClicked());
        addText(text, Gravity.CENTER);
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

    protected abstract void onClicked();

    protected abstract void onExposed();

    protected abstract void onClosed();

    /** Opens the ad in a full-screen window over the activity. */
    public void showInWindow(Context context) {
        window = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        window.setContentView(this);
        window.setOnDismissListener(d -> {
            if (!destroyed) onClosed();
        });
        window.show();
    }

    private void close() {
        if (window != null) {
            window.dismiss();
        } else {
            ((ViewGroup) getParent()).removeView(this);
            onClosed();
        }
    }

    /** Takes the ad off the screen with no more events. */
    public void destroy() {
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
        if (!exposed) {
            exposed = true;
            onExposed();
        }
    }
}
