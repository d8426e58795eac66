/*
 * Parses the query part of a URL into a map of parameter names to values.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    private static int MIN_PARTS = 2;
    private static int SPLIT_LIMIT = 2;
    /**
     * Returns null when the url has no "?"; everything after the first "?" is the query. Pairs are
     * split on "&" and "=" without URL-decoding, and a later duplicate key replaces an earlier
     * one.
     */
    public static Map<String, String>  parseParams(String url) {
        Map<String, String> map = new HashMap<>();
        if (url.contains("?")) {
            String[] parts = url.split("\\?",SPLIT_LIMIT);
            if (parts.length >= MIN_PARTS) {
                String query = parts[1];
                if (query.contains("&")) {
                    String[] paramArr = query.split("&");
                    for (String param : paramArr) {
                        putParam(map, param);
                    }
                } else {
                    putParam(map, query);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return map;
    }
    private static void putParam(Map<String, String> map, String param) {
        // Entries without a value are skipped and extra "=" parts dropped: "a=1&flag&b=2=3" gives
        // {a=1, b=2}.
        String[] keyValue = param.split("=");
        if (keyValue.length < MIN_PARTS) {
            return;
        }
        map.put(keyValue[0], keyValue[1]);
    }
}
