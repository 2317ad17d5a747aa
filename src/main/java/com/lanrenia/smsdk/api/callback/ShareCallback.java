/*
 * Receives a share's outcome: success, an error message, or cancellation.
 */
package com.lanrenia.smsdk.api.callback;

public interface ShareCallback {
    void onShareSuccess();

    void onShareError(String msg);

    void onShareCancel();
}
