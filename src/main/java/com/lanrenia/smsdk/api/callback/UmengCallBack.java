/*
 * Receives push registration's outcome: the deviceToken, or a code and message.
 */
package com.lanrenia.smsdk.api.callback;

public interface UmengCallBack {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
