/*
 * Lets subclasses hand a Runnable to the main thread's message queue from any thread. The Handler
 * is created on the main Looper the first time it is needed.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Used to run codes on the UI thread.
 */
public abstract class MainThreadRunner {

    private Handler mainHandler;

    /**
     * Runs codes on the UI thread.
     *
     * @param runnable The runnable interface.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

}
