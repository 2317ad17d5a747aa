/*
 * Reads and writes string values in one private SharedPreferences file named by the static
 * prefsName, which must be set before any call. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static String prefsName;

    /**
     * 移除指定key
     *
     * @param context 上下文
     * @param keys    需要移除的key
     */
    public static void removeKeys(Context context, String... keys) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // All removals go into a single edit; with no keys the apply commits an empty edit.
        editor.apply();
    }

    /**
     * 存储字符串
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultStr) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (sp == null) {
            return defaultStr;
        }
        return sp.getString(key, defaultStr);
    }
}
