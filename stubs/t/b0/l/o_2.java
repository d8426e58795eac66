// Stand-in for RxHttp's request param (RxHttp is served by no registry; also what the app calls
// http.param.RequestParam): url, method, ordered query pairs, headers, cache settings and tags, built
// into an okhttp3.Request. Body params are kept by the subclasses. The assembly hook registered with
// y.x(...) runs once, when the request is first built, after the caller's own params.
package t.b0.l;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.request.y;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import t.b0.e.b_2;

@SuppressWarnings({"unchecked", "rawtypes"})
public class o_2 {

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
    private final m_2 method;
    private final List<Pair> queryPairs = new ArrayList<>();
    private Headers.Builder headers = new Headers.Builder();
    private final t.b0.e.c_2 cacheStrategy = new t.b0.e.c_2(y.getCacheMode());
    private final Map<Class<?>, Object> tags = new LinkedHashMap<>();
    private Object tag;
    private CacheControl cacheControl;
    private boolean assemblyEnabled = true;
    private boolean assembled;
    private boolean debug = true;

    protected o_2(String url, m_2 method) {
        this.url = url;
        this.method = method;
    }

    public static n_2 get(String url) {
        return new n_2(url, m_2.GET);
    }

    public static n_2 N(String url) {
        return new n_2(url, m_2.GET);
    }

    public static c_2 F(String url) {
        return new c_2(url, m_2.POST);
    }

    public static c_2 v(String url) {
        return new c_2(url, m_2.PUT);
    }

    public static c_2 T(String url) {
        return new c_2(url, m_2.DELETE);
    }

    public static c_2 m0(String url) {
        return new c_2(url, m_2.PATCH);
    }

    public static d_2 c0(String url) {
        return new d_2(url, m_2.POST);
    }

    public static d_2 f(String url) {
        return new d_2(url, m_2.PUT);
    }

    public static d_2 x(String url) {
        return new d_2(url, m_2.DELETE);
    }

    public static d_2 m(String url) {
        return new d_2(url, m_2.PATCH);
    }

    public static l_2 g0(String url) {
        return new l_2(url, m_2.POST);
    }

    public static l_2 J(String url) {
        return new l_2(url, m_2.PUT);
    }

    public static l_2 j(String url) {
        return new l_2(url, m_2.DELETE);
    }

    public static l_2 l0(String url) {
        return new l_2(url, m_2.PATCH);
    }

    public static k_2 B(String url) {
        return new k_2(url, m_2.POST);
    }

    public static k_2 y0(String url) {
        return new k_2(url, m_2.PUT);
    }

    public static k_2 P(String url) {
        return new k_2(url, m_2.DELETE);
    }

    public static k_2 K(String url) {
        return new k_2(url, m_2.PATCH);
    }

    /** The method. */
    public m_2 c() {
        return method;
    }

    /** The url as set, without query params. */
    public String E() {
        return url;
    }

    /** Sets the url. */
    public void I(String url) {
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

    /** add: appends a param where this request keeps its params. */
    public void u0(String key, Object value) {
        queryPairs.add(new Pair(key, value, false));
    }

    /** addEncoded: like add, the value already encoded. */
    public void k(String key, Object value) {
        queryPairs.add(new Pair(key, value, true));
    }

    /** addQuery: appends a query param whatever the method. */
    public void k0(String key, Object value) {
        queryPairs.add(new Pair(key, value, false));
    }

    /** addEncodedQuery. */
    public void s0(String key, Object value) {
        queryPairs.add(new Pair(key, value, true));
    }

    /** addAll: add for every entry. */
    public void t(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            u0(entry.getKey(), entry.getValue());
        }
    }

    /** addAllQuery. */
    public void y(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            k0(entry.getKey(), entry.getValue());
        }
    }

    /** addAllEncodedQuery. */
    public void H(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            s0(entry.getKey(), entry.getValue());
        }
    }

    /** removeAll: drops every param with this key. */
    public void p(String key) {
        removePairs(queryPairs, key);
    }

    /** set: replaces the params with this key. */
    public void q0(String key, String value) {
        p(key);
        u0(key, value);
    }

    /** setAll: replaces every param by the map's entries. */
    public void L(Map<String, ?> map) {
        clearParams();
        t(map);
    }

    /** putAll: sets every entry of the map, keeping other params. */
    public void D(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            p(entry.getKey());
            u0(entry.getKey(), entry.getValue());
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

    public void d(String key, String value) {
        headers.add(key, value);
    }

    /** Adds a header whose value may hold non-ASCII text. */
    public void r(String key, String value) {
        headers.addUnsafeNonAscii(key, value);
    }

    /** Adds a "Name: value" line. */
    public void Z(String line) {
        headers.add(line);
    }

    public void v0(String key, String value) {
        headers.set(key, value);
    }

    public void e(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            headers.add(entry.getKey(), entry.getValue());
        }
    }

    public void x0(Map<String, String> map) {
        headers = new Headers.Builder();
        e(map);
    }

    public void V(Headers more) {
        headers.addAll(more);
    }

    public void X() {
        headers = new Headers.Builder();
    }

    public void e0(String key) {
        headers.removeAll(key);
    }

    public String i0(String key) {
        return headers.get(key);
    }

    public Headers getHeaders() {
        return headers.build();
    }

    public Headers.Builder s() {
        return headers;
    }

    public void U(Headers.Builder builder) {
        headers = builder;
    }

    /** Range header for a download from startIndex (to endIndex, or open-ended when it is -1). */
    public void W(long startIndex, long endIndex) {
        if (startIndex >= 0 && (endIndex < 0 || endIndex >= startIndex)) {
            headers.set("Range", "bytes=" + startIndex + "-" + (endIndex < 0 ? "" : String.valueOf(endIndex)));
        }
    }

    // ---- cache, tags, flags

    public void a0(String cacheKey) {
        cacheStrategy.setCacheKey(cacheKey);
    }

    public void A(b_2 cacheMode) {
        cacheStrategy.setCacheMode(cacheMode);
    }

    public void z(long cacheValidTime) {
        cacheStrategy.setCacheValidTime(cacheValidTime);
    }

    public t.b0.e.c_2 p0() {
        return cacheStrategy;
    }

    /** The cache mode. */
    public b_2 b() {
        return cacheStrategy.getCacheMode();
    }

    /** True unless the cache mode is ONLY_NETWORK. */
    public boolean h() {
        return cacheStrategy.getCacheMode() != b_2.ONLY_NETWORK;
    }

    public void o0(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    public <T> void O(Class<? super T> type, T value) {
        tags.put(type, value);
    }

    public void M(Object tag) {
        this.tag = tag;
    }

    public void j0(boolean debug) {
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
    public Request Q() {
        if (assemblyEnabled && !assembled) {
            assembled = true;
            y.onParamAssembly(this);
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
