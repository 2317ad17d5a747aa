/*
 * Holds one process-wide AdCallback in a lazily created singleton. SdkAdLoader stores a callback
 * here when a video ad is loaded, and VideoActivity reads it back to report show, click, close and
 * player errors.
 */
package com.lanrenia.cqadlib.adloader;

import com.lanrenia.cqadlib.api.callback.AdCallback;

public class AdCallbackManager {
    /**
     * 单例对象
     */
    private static AdCallbackManager instance = null;

    private AdCallback callback;

    private AdCallbackManager() {
    }

    public static AdCallbackManager getInstance() {
        if (instance == null) {
            synchronized (AdCallbackManager.class) {
                if (instance == null) {
                    instance = new AdCallbackManager();
                }
            }
        }
        return instance;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public AdCallbackManager setCallback(AdCallback callback) {
        this.callback = callback;
        return instance;
    }

}
