/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and reports each outcome
 * through a ResponseCallback on the main thread. postForm and getWithParams turn a parameter map
 * into a query string with QueryStringBuilder, then hand off to postBytes or get. On a 200 status
 * both read the whole body with readStream and call notifySuccess; any exception, including a
 * non-200 status, goes to notifyError. The work runs on the calling thread, so callers such as
 * HttpTasks must run it off the main thread; the inherited runOnMainThread moves only the
 * callback.
 */
package app.network;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpRequester extends MainThreadRunner {

    /**
     * 发送POST请求
     *
     * @param urlString   请求URL
     * @param data        POST数据
     * @param contentType Post数据类型
     * @param callback    请求回调
     */
    public void postBytes(final String urlString,
                          byte[] data,
                          String contentType,
                          final ResponseCallback callback) {
        // Declared outside the try so the finally block can disconnect it whether the request
        // succeeded or failed. It stays null if the URL is malformed, which is why finally checks
        // it.
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(NetConfig.connectTimeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(NetConfig.readTimeout);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", contentType);
            urlConnection.setRequestProperty("Char-Set", "UTF-8");
            // The length is the byte count, not the character count. A null data array fails here
            // and is reported through notifyError.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            // The body must be written and closed before getResponseCode, which sends the request
            // and waits for the status line.
            outputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200, even another 2xx such as 201 or 204, is turned into an
            // exception. It then takes the same catch path as I/O errors and reaches the callback
            // through onError.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new NetworkErrorException(urlConnection.getURL().toString()
                        + " response status is " + responseCode);
            } else {
                String response = readStream(urlConnection.getInputStream());
                notifySuccess(urlString, response, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(urlString, e, callback);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 发送POST表单请求（Content-Type设置为application/x-www-form-urlencoded）
     *
     * @param urlString POST URL
     * @param params    POST数据
     * @param callback  请求回调
     */
    public void postForm(String urlString, Map<String, Object> params,
                         ResponseCallback callback) {
        String data = QueryStringBuilder.toQueryString(params);
        postBytes(urlString, data.getBytes(), "application/x-www-form-urlencoded", callback);
    }

    /**
     * 发送带参数的Get请求
     *
     * @param urlString GET URL
     * @param callback  请求回调
     */
    public void getWithParams(String urlString, Map<String, Object> params,
                              ResponseCallback callback) {
        // With a null or empty map toQueryString returns an empty string, so the URL then ends
        // with a bare '?'.
        String data = QueryStringBuilder.toQueryString(params);
        get(urlString + "?" + data, callback);
    }

    /**
     * 发送Get请求
     *
     * @param urlString GET URL
     * @param callback  请求回调
     */
    public void get(final String urlString, final ResponseCallback callback) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(NetConfig.connectTimeout);
            urlConnection.setReadTimeout(NetConfig.readTimeout);
            // There is no explicit connect call: getResponseCode opens the connection and sends
            // the GET.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new NetworkErrorException(urlConnection.getURL().toString()
                        + "response status is " + responseCode);
            } else {
                String response = readStream(urlConnection.getInputStream());
                notifySuccess(urlString, response, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(urlString, e, callback);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 从输入流中读取数据
     *
     * @param is 输入流
     * @return 读取到的数据
     */
    private String readStream(InputStream is) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes it. toString
        // decodes all bytes with the platform default charset, and an empty body yields an empty
        // string.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = is.read(buffer);
            if (read == -1) {
                break;
            }
            bo.write(buffer, 0, read);
        }
        is.close();
        String content = bo.toString();
        bo.close();
        return content;
    }

    /**
     * 请求回调
     *
     * @param url      发送请求所使用URL
     * @param response 响应数据
     * @param callback 请求回调
     */
    public void notifySuccess(final String url, final Object response,
                              final ResponseCallback callback) {
        // The callback runs later on the main thread. The response is already a String by then, so
        // the disconnect in the caller's finally block does not affect it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(url, response);
            }
        });
    }

    /**
     * 请求失败回调
     *
     * @param url      请求使用URL
     * @param error    错误
     * @param callback 回调
     */
    public void notifyError(final String url, final Throwable error,
                            final ResponseCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(url, error);
            }
        });
    }
}
