/*
 * STAND-IN, not the Cocos engine: the game's engine (its GL thread and JS runtime) is not part of
 * this project. There is no GL thread here, so runOnGLThread runs the task at once on the calling
 * thread (ad and sign-in results arrive on the main looper).
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable task) {
        // Unlike Cocos, which queues the task for the GL thread and returns before it runs, this
        // stub returns only after the task has finished.
        task.run();
    }
}
