/* STAND-IN for the GDT ad SDK (not served here): one native ad, a plain ad view (see PlainAdView). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlainAdView;

public class NativeExpressADView extends PlainAdView {
    /** What the ad shows: the stand-in's are plain images (pattern type 1; 2 is video). */
    public interface BoundData {
        int getAdPatternType();
    }

    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context, posId);
        this.size = size;
        this.listener = listener;
    }

    public BoundData getBoundData() {
        return () -> 1;
    }

    /**
     * Dropped: no video event ever reaches it, while the GDT SDK reports a video ad's playback to
     * it.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    /** Lays the ad out at its size. */
    public void render() {
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onClicked() {
        listener.onADClicked(this);
    }

    @Override
    protected void onExposed() {
        listener.onADExposure(this);
    }

    @Override
    protected void onClosed() {
        listener.onADClosed(this);
    }
}
