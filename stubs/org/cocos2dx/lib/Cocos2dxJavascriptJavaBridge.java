/*
 * STAND-IN, not the Cocos engine: there is no JS runtime here, so the script that the Java side
 * hands to the game's JS is printed (the start command shows it).
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        // In Cocos this method is native and hands the script to the JS engine, but this stub
        // never runs the script.
        System.out.println("evalString: " + script);
    }
}
