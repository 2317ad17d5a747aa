package com.lanrenia.smsdk.api.callback;

public interface UmengCallBack {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
