/*
 * Gives fire-and-forget versions of the HttpRequester calls. Each method starts a new thread that
 * runs the blocking request, so it returns at once and the callback arrives later on the main
 * thread. All these threads share one static HttpRequester.
 */
package app.network;

import java.util.Map;

public class HttpTasks {

    private static HttpRequester requester = new HttpRequester();

    /**
     * POST表单请求（异步）
     */
    public static void postFormAsync(final String url, final Map<String, Object> params,
                                     final ResponseCallback callback) {
        // Each call starts its own thread, with no pool or limit. The thread ends once the request
        // finishes and its callback has been posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requester.postForm(url, params, callback);
            }
        }).start();
    }

    /**
     * Get请求(异步)
     */
    public static void getAsync(final String url, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requester.get(url, callback);
            }
        }).start();
    }

    /**
     * Get请求带参数（异步）
     */
    public static void getWithParamsAsync(final String url, final Map<String, Object> params,
                                          final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requester.getWithParams(url, params, callback);
            }
        }).start();
    }
}
