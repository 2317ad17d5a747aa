/*
 * Receives an ad's load, show, click, completion, close and error events, codes as strings.
 */
package com.lanrenia.smsdk.api.callback;

public interface GDTCallback {
    void onAdLoadSuccess();

    void onAdClicked();

    void onAdShow();

    void onAdShowFailed();

    void onAdCompleted();

    void onAdClose();

    void onError(String errorCode, String msg);
}
