/*
 * Receives an HttpTasks request's outcome; both methods also get the requested url.
 */
package app.network;

public interface ResponseCallback {
    void onSuccess(String url, Object response);

    void onError(String url, Throwable error);
}
