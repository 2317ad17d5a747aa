/* STAND-IN for the CSJ ad SDK (not served here): what a load reports, on the main looper. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface AdListener {
    void onError(int code, String message);

    void onLoad(List<Ad> ads);

    void onShow();

    void onClick();

    /** The ad ran to its end: a display ad was closed after showing, a reward video was watched (its reward is due). */
    void onComplete();

    void onClose();
}
