package com.zalderio.android.rxhttp.entity;

/**
 * Base that relative request paths resolve against. BaseRequest copies AppConfig.apiBaseUrl here
 * each time it resolves a url, so a runtime switch of the api base reaches the next request.
 */
public class Url {
    /**
     * It is static and overwritten on every url resolve, so a copy held elsewhere goes stale.
     */
    public static String baseUrl;
}
