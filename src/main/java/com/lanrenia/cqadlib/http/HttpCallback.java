package com.lanrenia.cqadlib.http;

public interface HttpCallback {
    void onResult(String message, Object info);

    void onFailure(String message, Throwable e);
}
