/* STAND-IN for the GDT ad SDK (not served here): the size a native ad is laid out at. */
package com.qq.e.ads.nativ;

import android.view.ViewGroup;

public class ADSize {
    /** The ad takes the height its content needs. */
    public static final int AUTO_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
