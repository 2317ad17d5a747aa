/*
 * Joins a map of parameters into key=value pairs separated by '&'. Only the values are
 * percent-encoded, with Uri.encode after String.valueOf, so a null value becomes the text null.
 * Pair order follows the map's iteration order.
 */
package app.network;

import android.net.Uri;

import java.util.Map;

public class QueryStringBuilder {

    /**
     * 组装查询字符串
     *
     * @param params 参数字典
     */
    public static String toQueryString(Map<String, Object> params) {
        if (params == null || params.size() <= 0) {
            return "";
        }
        StringBuilder queryString = new StringBuilder();
        int index = 0;
        for (String key : params.keySet()) {
            if (index > 0) {
                queryString.append("&");
            }
            // Example: {a=1, b="x y"} gives a=1&b=x%20y, with the keys inserted exactly as given.
            queryString.append(String.format("%s=%s", key, Uri.encode(String.valueOf(params.get(key)))));
            index++;
        }
        return queryString.toString();
    }

    /**
     * 组装查询字符串（前置一个？）
     *
     * @param params 参数字典
     */
    public static String toPrefixedQueryString(Map<String, Object> params) {
        // Unlike toQueryString, a null or empty map yields null here instead of an empty string.
        // Otherwise the result is the same encoded pairs with a leading '?'.
        StringBuffer queryString = new StringBuffer();
        if (params == null || params.size() <= 0) {
            return null;
        }
        int index = 0;
        for (String key : params.keySet()) {
            if (index == 0) {
                queryString.append("?" + key);
                queryString.append("=" + Uri.encode(String.valueOf(params.get(key))));
            } else {
                queryString.append("&" + key);
                queryString.append("=" + Uri.encode(String.valueOf(params.get(key))));
            }
            index++;
        }
        return queryString.toString();
    }
}
