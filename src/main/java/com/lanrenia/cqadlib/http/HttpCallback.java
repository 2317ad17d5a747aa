/*
 * Receives a report's raw outcome: the url with the unparsed response or the failure.
 */
package com.lanrenia.cqadlib.http;

public interface HttpCallback {
    void onResult(String url, Object response);

    void onFailure(String url, Throwable e);
}
