/*
 * Receives a parsed bean, or an Exception describing why none came.
 */
package com.lanrenia.cqadlib.http;

public interface JsonCallback<T> {
    void onSuccess(T response);

    void onError(Exception error);
}
