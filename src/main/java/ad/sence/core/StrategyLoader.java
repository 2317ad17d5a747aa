/*
 * Requests the ad strategy for one appId from the backend's /strategy path and turns the text
 * answer into a StrategyResponse with Gson. One lazily made instance serves all calls, and each
 * load builds its own request and callback. onSuccess only ever receives a response with both data
 * and strategy present.
 */
package ad.sence.core;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ad.sence.sdk.data.strategy.StrategyResponse;
import app.network.HttpTasks;
import app.network.NetConfig;
import app.network.ResponseCallback;

/**
 * Fetches the app's ad strategy from the backend. The answer reaches the callback on the main
 * thread; a failed request or an answer without data and strategy reaches onError.
 */
public class StrategyLoader {
    private volatile static StrategyLoader INSTANCE;

    public static StrategyLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (StrategyLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StrategyLoader();
                }
            }
        }
        return INSTANCE;
    }

    public void load(Context context, String appId, AdStrategyCallback<StrategyResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        HttpTasks.getWithParamsAsync(NetConfig.backendUrl + "/strategy", params, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                StrategyResponse strategy;
                // Catching RuntimeException covers both a body that is not valid JSON and a
                // response object that is not a String.
                try {
                    strategy = new Gson().fromJson((String) response, StrategyResponse.class);
                } catch (RuntimeException e) {
                    callback.onError(e);
                    return;
                }
                // An answer of {} parses to an object with null data and strategy, and is reported
                // as an error.
                if (strategy == null || strategy.data == null || strategy.strategy == null) {
                    callback.onError(new IllegalStateException("no strategy in " + response));
                } else {
                    callback.onSuccess(strategy);
                }
            }

            @Override
            public void onError(String url, Throwable error) {
                // A Throwable that is not an Exception, such as an Error, is wrapped so it fits
                // AdStrategyCallback.onError.
                callback.onError(error instanceof Exception ? (Exception) error : new Exception(error));
            }
        });
    }
}
