/*
 * Receives either a finished result or the exception that ended the attempt.
 */
package ad.sence.core;

public interface AdStrategyCallback<T> {
    void onSuccess(T response);

    void onError(Exception e);
}
