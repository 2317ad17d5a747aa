/*
 * Events an ad request reports: load, success, show, close, click and an error message.
 */
package com.lanrenia.cqadlib.api.callback;

/**
 * 推广间对外回调接口
 */
public interface AdCallback {
    void onAdLoad();
    void onAdLoadSuccess();
    void onAdShow();
    void onAdClose();
    void onAdClick();
    void onError(String msg);
}
