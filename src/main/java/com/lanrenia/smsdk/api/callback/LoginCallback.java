/*
 * Receives a login's result: user info, an error message, or cancellation.
 */
package com.lanrenia.smsdk.api.callback;

import java.util.Map;

public interface LoginCallback {
    void loginError(String errorMsg);

    void loginCancel();

    void loginSuccess(Map<String, String> userInfo);
}
