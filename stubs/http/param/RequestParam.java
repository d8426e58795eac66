// Stand-in for RxHttp's request param (RxHttp is served by no registry): url, method, ordered query
// pairs, headers, cache settings and tags, built into an okhttp3.Request. Body params are kept by the
// subclasses. The assembly hook registered with HttpPlugins.setOnParamAssembly(...) runs once, when the
// request is first built, after the caller's own params.
package http.param;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.request.HttpPlugins;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import http.cache.CacheMode;
import http.cache.CacheStrategy;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RequestParam {

    /** One key/value pair; encoded values are sent as they are. */
    protected static final class Pair {
        public final String key;
        public final Object value;
        public final boolean encoded;

        public Pair(String key, Object value, boolean encoded) {
            this.key = key;
            this.value = value;
            this.encoded = encoded;
        }

        public String text() {
            return value == null ? "" : String.valueOf(value);
        }
    }

    private String url;
    private final Method method;
    private final List<Pair> queryPairs = new ArrayList<>();
    private Headers.Builder headers = new Headers.Builder();
    private final CacheStrategy cacheStrategy = new CacheStrategy(HttpPlugins.getCacheMode());
    private final Map<Class<?>, Object> tags = new LinkedHashMap<>();
    private Object tag;
    private CacheControl cacheControl;
    private boolean assemblyEnabled = true;
    private boolean assembled;
    private boolean debug = true;

    protected RequestParam(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public static NoBodyParam get(String url) {
        return new NoBodyParam(url, Method.GET);
    }

    public static BodyParam postBody(String url) {
        return new BodyParam(url, Method.POST);
    }

    public static BodyParam putBody(String url) {
        return new BodyParam(url, Method.PUT);
    }

    public static BodyParam deleteBody(String url) {
        return new BodyParam(url, Method.DELETE);
    }

    public static BodyParam patchBody(String url) {
        return new BodyParam(url, Method.PATCH);
    }

    public static FormParam postForm(String url) {
        return new FormParam(url, Method.POST);
    }

    public static FormParam putForm(String url) {
        return new FormParam(url, Method.PUT);
    }

    public static FormParam deleteForm(String url) {
        return new FormParam(url, Method.DELETE);
    }

    public static FormParam patchForm(String url) {
        return new FormParam(url, Method.PATCH);
    }

    public static JsonParam postJson(String url) {
        return new JsonParam(url, Method.POST);
    }

    public static JsonParam putJson(String url) {
        return new JsonParam(url, Method.PUT);
    }

    public static JsonParam deleteJson(String url) {
        return new JsonParam(url, Method.DELETE);
    }

    public static JsonParam patchJson(String url) {
        return new JsonParam(url, Method.PATCH);
    }

    public static JsonArrayParam postJsonArray(String url) {
        return new JsonArrayParam(url, Method.POST);
    }

    public static JsonArrayParam putJsonArray(String url) {
        return new JsonArrayParam(url, Method.PUT);
    }

    public static JsonArrayParam deleteJsonArray(String url) {
        return new JsonArrayParam(url, Method.DELETE);
    }

    public static JsonArrayParam patchJsonArray(String url) {
        return new JsonArrayParam(url, Method.PATCH);
    }

    public Method getMethod() {
        return method;
    }

    /** The url as set, without query params. */
    public String getSimpleUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The full url with the query params. */
    public String getUrl() {
        return buildHttpUrl().toString();
    }

    protected HttpUrl buildHttpUrl() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Pair pair : queryPairs) {
            if (pair.encoded) {
                builder.addEncodedQueryParameter(pair.key, pair.text());
            } else {
                builder.addQueryParameter(pair.key, pair.text());
            }
        }
        return builder.build();
    }

    // ---- params. Without a body "add" goes to the query; body params override add/addEncoded/remove.

    /** Appends a param where this request keeps its params. */
    public void add(String key, Object value) {
        queryPairs.add(new Pair(key, value, false));
    }

    /** Like add, the value already encoded. */
    public void addEncoded(String key, Object value) {
        queryPairs.add(new Pair(key, value, true));
    }

    /** Appends a query param whatever the method. */
    public void addQuery(String key, Object value) {
        queryPairs.add(new Pair(key, value, false));
    }

    public void addEncodedQuery(String key, Object value) {
        queryPairs.add(new Pair(key, value, true));
    }

    /** add for every entry. */
    public void addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    public void addAllQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            addQuery(entry.getKey(), entry.getValue());
        }
    }

    public void addAllEncodedQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            addEncodedQuery(entry.getKey(), entry.getValue());
        }
    }

    /** Drops every param with this key. */
    public void removeAll(String key) {
        removePairs(queryPairs, key);
    }

    /** Replaces the params with this key. */
    public void set(String key, String value) {
        removeAll(key);
        add(key, value);
    }

    /** Replaces every param by the map's entries. */
    public void setAll(Map<String, ?> map) {
        clearParams();
        addAll(map);
    }

    /** Sets every entry of the map, keeping other params. */
    public void putAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            removeAll(entry.getKey());
            add(entry.getKey(), entry.getValue());
        }
    }

    protected void clearParams() {
        queryPairs.clear();
    }

    protected static void removePairs(List<Pair> pairs, String key) {
        for (Iterator<Pair> it = pairs.iterator(); it.hasNext(); ) {
            if (it.next().key.equals(key)) it.remove();
        }
    }

    // ---- headers

    public void addHeader(String key, String value) {
        headers.add(key, value);
    }

    /** Adds a header whose value may hold non-ASCII text. */
    public void addNonAsciiHeader(String key, String value) {
        headers.addUnsafeNonAscii(key, value);
    }

    /** Adds a "Name: value" line. */
    public void addHeaderLine(String line) {
        headers.add(line);
    }

    public void setHeader(String key, String value) {
        headers.set(key, value);
    }

    public void addAllHeader(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            headers.add(entry.getKey(), entry.getValue());
        }
    }

    public void setAllHeader(Map<String, String> map) {
        headers = new Headers.Builder();
        addAllHeader(map);
    }

    public void addAllHeaders(Headers more) {
        headers.addAll(more);
    }

    public void clearHeaders() {
        headers = new Headers.Builder();
    }

    public void removeAllHeader(String key) {
        headers.removeAll(key);
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public Headers getHeaders() {
        return headers.build();
    }

    public Headers.Builder getHeadersBuilder() {
        return headers;
    }

    public void setHeadersBuilder(Headers.Builder builder) {
        headers = builder;
    }

    /** Range header for a download from startIndex (to endIndex, or open-ended when it is -1). */
    public void setRangeHeader(long startIndex, long endIndex) {
        if (startIndex >= 0 && (endIndex < 0 || endIndex >= startIndex)) {
            headers.set("Range", "bytes=" + startIndex + "-" + (endIndex < 0 ? "" : String.valueOf(endIndex)));
        }
    }

    // ---- cache, tags, flags

    public void setCacheKey(String cacheKey) {
        cacheStrategy.setCacheKey(cacheKey);
    }

    public void setCacheMode(CacheMode cacheMode) {
        cacheStrategy.setCacheMode(cacheMode);
    }

    public void setCacheValidTime(long cacheValidTime) {
        cacheStrategy.setCacheValidTime(cacheValidTime);
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public CacheMode getCacheMode() {
        return cacheStrategy.getCacheMode();
    }

    /** True unless the cache mode is ONLY_NETWORK. */
    public boolean isCacheEnabled() {
        return cacheStrategy.getCacheMode() != CacheMode.ONLY_NETWORK;
    }

    public void cacheControl(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    public <T> void tag(Class<? super T> type, T value) {
        tags.put(type, value);
    }

    public void tag(Object tag) {
        this.tag = tag;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAssemblyEnabled(boolean enabled) {
        assemblyEnabled = enabled;
    }

    // ---- building

    /** Body of the request; null without one. */
    protected RequestBody buildBody() {
        return null;
    }

    /** Builds the okhttp3.Request, running the assembly hook first (once). */
    public Request buildRequest() {
        if (assemblyEnabled && !assembled) {
            assembled = true;
            HttpPlugins.onParamAssembly(this);
        }
        Request.Builder builder = new Request.Builder()
                .url(buildHttpUrl())
                .method(method.name(), buildBody())
                .headers(headers.build());
        for (Map.Entry<Class<?>, Object> entry : tags.entrySet()) {
            builder.tag((Class<Object>) entry.getKey(), entry.getValue());
        }
        if (tag != null) builder.tag(tag);
        if (cacheControl != null) builder.cacheControl(cacheControl);
        return builder.build();
    }
}
