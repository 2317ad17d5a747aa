/*
 * Receives CSJ ad events from CSJAPI, with error codes passed as strings.
 */
package com.lanrenia.smsdk.api.callback;

public interface CSJCallBack {
    void onLoadSuccess();

    void onAdShow();

    void onAdShowFailed();

    void onAdClose();

    void onAdCompleted();

    void onAdClicked();

    void onAdSkippedVideo();

    void onError(String errorCode, String msg);
}
