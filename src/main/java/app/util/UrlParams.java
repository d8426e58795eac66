package app.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    private static int MIN_PARTS = 2;
    private static int SPLIT_LIMIT = 2;
    public static Map<String, String>  parseParams(String url) {
        Map<String, String> map = new HashMap<>();
        if (url.contains("?")) {
            String[] parts = url.split("\\?",SPLIT_LIMIT);
            if (parts.length >= MIN_PARTS) {
                String str = parts[1];
                if (str.contains("&")) {
                    String[] paramArr = str.split("&");
                    for (String s : paramArr) {
                        putParam(map, s);
                    }
                } else {
                    putParam(map, str);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return map;
    }
    private static void putParam(Map<String, String> map, String s) {
        String[] a = s.split("=");
        if (a.length < MIN_PARTS) {
            return;
        }
        map.put(a[0], a[1]);
    }
}
