/*
 * Builds an OkHttp request with a fluent API and runs it either synchronously or through an
 * Observable. Static factories format the URL, create a param for the HTTP method and body kind,
 * and wrap it in the matching request subclass. Setters write URL, query, header, cache, range and
 * tag settings into the shared param, and keep timeouts, client and converter on this object. On
 * the first buildRequest the converter is tagged onto the param, the base URL is joined to the
 * relative URL, and the Request is built and cached. buildClient likewise caches a client derived
 * from okClient, so timeout or client changes made after its first call are not applied.
 */
package app.request;

import com.zalderio.android.rxhttp.RxHttpManager;
import com.zalderio.android.rxhttp.entity.Url;
import com.zalderio.android.rxhttp.parser.DataRespParser;

import app.model.AppConfig;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import http.cache.CacheStrategy;
import http.callback.IConverter;
import http.entity.DownloadOffset;
import http.entity.Progress;
import http.parse.Parser;
import http.cache.CacheInterceptor;
import http.cache.CacheMode;
import http.entity.ParameterizedTypeImpl;
import http.param.RequestParam;
import http.parse.SimpleParser;
import http.utils.LogTime;
import http.utils.LogUtil;

/**
 * P is the param kind a subclass works on, and R is that subclass itself. Every fluent setter
 * casts this to R without a check, so chained calls keep the concrete type.
 */
@SuppressWarnings("unchecked,rawtypes,unused") public class BaseRequest<P extends RequestParam, R extends BaseRequest> extends AbstractRequest {
    /**
     * Starts as the global converter from HttpPlugins, and setGsonConverter or
     * setFastJsonConverter replace it. It reaches the param only when prepare tags it, so a change
     * after the first buildRequest is not seen by that request.
     */
    public IConverter converter = HttpPlugins.getConverter();
    public P param;

    public Request request;
    /**
     * True makes asParser use AsyncCallObservable. setSyncMode clears it. The executeX methods run
     * synchronously whatever its value.
     */
    public boolean asyncMode = true;                       //是同步请求还是异步请求
    private OkHttpClient okClient = HttpPlugins.getOkHttpClient();                    //可以手动设置OkHttpClient,覆盖原有的配置
    private OkHttpClient builtClient;                        //根据用户设置的超时时长，生成的OkHttpClient
    /**
     * These are milliseconds. A value of 0 keeps whatever okClient already has, because
     * buildClient only overrides non-zero values.
     */
    private int connectTimeout, readTimeout, writeTimeout;

    public BaseRequest(P param) {
        this.param = param;
    }

    /**
     * 此处使用{@link String#format(String, Object...)}做参数拼接，
     * <p>
     * 用法和参数和{@link String#format(String, Object...)}一致
     *
     * @see Url#baseUrl
     */
    public static GetRequest createGet(String url, Object... formatArgs) {
        // Every factory follows the same two steps: format the URL, then create a param for the
        // method. Body wraps a whole body, Multipart holds form parts, and JsonObject and
        // JsonArray hold JSON bodies.
        String relativeUrl = formatUrl(url, formatArgs);
        return new GetRequest(RequestParam.get(relativeUrl));
    }

    public static BodyRequest createPostBody(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new BodyRequest(RequestParam.postBody(relativeUrl));
    }

    public static MultipartRequest createPostMultipart(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new MultipartRequest(RequestParam.postForm(relativeUrl));
    }

    public static ObjectRequest createPostJsonObject(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new ObjectRequest(RequestParam.postJson(relativeUrl));
    }

    public static JsonRequest createPostJsonArray(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new JsonRequest(RequestParam.postJsonArray(relativeUrl));
    }

    public static BodyRequest createPutBody(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new BodyRequest(RequestParam.putBody(relativeUrl));
    }

    public static MultipartRequest createPutMultipart(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new MultipartRequest(RequestParam.putForm(relativeUrl));
    }

    public static ObjectRequest createPutJsonObject(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new ObjectRequest(RequestParam.putJson(relativeUrl));
    }

    public static JsonRequest createPutJsonArray(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new JsonRequest(RequestParam.putJsonArray(relativeUrl));
    }

    public static BodyRequest createDeleteBody(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new BodyRequest(RequestParam.deleteBody(relativeUrl));
    }

    public static MultipartRequest createDeleteMultipart(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new MultipartRequest(RequestParam.deleteForm(relativeUrl));
    }

    public static ObjectRequest createDeleteJsonObject(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new ObjectRequest(RequestParam.deleteJson(relativeUrl));
    }

    public static JsonRequest createDeleteJsonArray(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new JsonRequest(RequestParam.deleteJsonArray(relativeUrl));
    }

    /**
     * Copies AppConfig.apiBaseUrl into the static Url.baseUrl on every call, so the shared value
     * changes for every request. It then writes the joined URL back into the param. getUrlString
     * and prepare both rely on this.
     */
    private P applyBaseUrl(P param) {
        Url.baseUrl = AppConfig.apiBaseUrl; // follows a runtime switch of the api base
        String relativeUrl = resolveUrl(param.getSimpleUrl(), Url.baseUrl);
        param.setUrl(relativeUrl);
        return param;
    }

    /**
     * Joins base and URL with exactly one slash between them. For example, base "B/" with "/v1"
     * gives "B/v1", base "B" with "/v1" gives "B/v1", and base "B" with "v1" gives "B/v1".
     */
    private static String resolveUrl(String url, String baseUrl) {
        // Any URL that begins with "http", which includes "https", counts as absolute, and the
        // base is ignored.
        if (url.startsWith("http")) {
            return url;
        }
        if (url.startsWith("/")) {
            if (baseUrl.endsWith("/")) {
                return baseUrl + url.substring(1);
            }
            return baseUrl + url;
        }
        if (baseUrl.endsWith("/")) {
            return baseUrl + url;
        }
        return baseUrl + "/" + url;
    }

    /**
     * Tags the param with the current converter under the IConverter class key, so the converter
     * chosen at build time is the one stored.
     */
    private R attachConverterTag(P param) {
        param.tag(IConverter.class, converter);
        return (R) this;
    }

    public static BodyRequest createPatchBody(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new BodyRequest(RequestParam.patchBody(relativeUrl));
    }

    public static MultipartRequest createPatchMultipart(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new MultipartRequest(RequestParam.patchForm(relativeUrl));
    }

    public static ObjectRequest createPatchJsonObject(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new ObjectRequest(RequestParam.patchJson(relativeUrl));
    }

    public static JsonRequest createPatchJsonArray(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new JsonRequest(RequestParam.patchJsonArray(relativeUrl));
    }

    /**
     * The converter is tagged before the URL is resolved. This runs only from buildRequest while
     * no request is cached.
     */
    private final void prepare() {
        attachConverterTag(param);
        applyBaseUrl(param);
    }

    /**
     * String.format runs only when at least one argument is given. With null or empty varargs the
     * URL is returned untouched, so a URL holding "%20" and no arguments is never parsed as a
     * format string.
     */
    private static String formatUrl(String url, Object... formatArgs) {
        if (formatArgs != null && formatArgs.length != 0) {
            url = String.format(url, formatArgs);
        }
        return url;
    }

    /**
     * Does the same as createGet.
     */
    public static GetRequest get(String url, Object... formatArgs) {
        String relativeUrl = formatUrl(url, formatArgs);
        return new GetRequest(RequestParam.get(relativeUrl));
    }

    /**
     * 获取完整Url地址
     */
    public String getUrlString() {
        // Besides reading the URL, this resolves the URL into the param and refreshes Url.baseUrl
        // as a side effect.
        applyBaseUrl(param);
        return param.getUrl();
    }

    public boolean isCacheEnabled() {
        return param.isCacheEnabled();
    }

    @Override
    public <T> Observable<T> asParser(Parser<T> parser, Scheduler observeOnScheduler, Consumer<Progress> observeOnConsumer) {
        // asyncMode picks between AsyncCallObservable and CallObservable; setSyncMode switches it to
        // CallObservable.
        return (asyncMode ? new AsyncCallObservable(this) : new CallObservable(this)).observe(parser, observeOnScheduler, observeOnConsumer);
    }

    public R setParams(Map<String, ?> params) {
        param.setAll(params);
        return (R) this;
    }

    /**
     * 设置读取超时时长，单位毫秒
     */
    public R setReadTimeout(int readTimeoutMillis) {
        readTimeout = readTimeoutMillis;
        return (R) this;
    }

    public R setHeaders(Map<String, String> headers) {
        param.setAllHeader(headers);
        return (R) this;
    }

    public R applyHeaders(okhttp3.Headers headers) {
        param.addAllHeaders(headers);
        return (R) this;
    }

    public R removeParam(String key) {
        param.removeAll(key);
        return (R) this;
    }

    public R putParams(Map<String, ?> params) {
        param.putAll(params);
        return (R) this;
    }

    public R addHeaders(Map<String, String> headers) {
        param.addAllHeader(headers);
        return (R) this;
    }

    public R addParam(String key, Object value) {
        param.add(key, value);
        return (R) this;
    }

    /**
     * 设置缓存key
     */
    public R setCacheKey(String cacheKey) {
        param.setCacheKey(cacheKey);
        return (R) this;
    }

    /**
     * 设置缓存模式
     */
    public R setCacheMode(CacheMode cacheMode) {
        param.setCacheMode(cacheMode);
        return (R) this;
    }

    /**
     * 设置缓存有效期
     */
    public R setCacheValidTime(long cacheValidTime) {
        param.setCacheValidTime(cacheValidTime);
        return (R) this;
    }

    public R setCacheControl(okhttp3.CacheControl cacheControl) {
        param.cacheControl(cacheControl);
        return (R) this;
    }


    public R clearHeaders() {
        param.clearHeaders();
        return (R) this;
    }

    public R addEncodedQueryParams(Map<String, ?> params) {
        param.addAllEncodedQuery(params);
        return (R) this;
    }

    public R addParams(Map<String, ?> params) {
        param.addAllQuery(params);
        return (R) this;
    }

    public R addHeaderLine(String line) {
        param.addHeaderLine(line);
        return (R) this;
    }

    public R addHeaderLineIf(String line, boolean flag) {
        if (flag) {
            param.addHeaderLine(line);
        }
        return (R) this;
    }

    public R removeHeader(String key) {
        param.removeAllHeader(key);
        return (R) this;
    }

    public R setDebug(boolean debug) {
        param.setDebug(debug);
        return (R) this;
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return (R) this;
    }

    public R addNonAsciiHeader(String key, String value) {
        param.addNonAsciiHeader(key, value);
        return (R) this;
    }

    public R addEncodedParam(String key, Object value) {
        param.addEncoded(key, value);
        return (R) this;
    }

    /**
     * The flag is sent as a "data-decrypt" header whose value is the text "true" or "false".
     */
    public R setDataDecrypt(boolean enabled) {
        param.addHeader("data-decrypt", String.valueOf(enabled));
        return (R) this;
    }

    /**
     * Goes through the one-argument asParser. ProgressRequest overrides that form to add its
     * stored scheduler and progress consumer.
     */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new DataRespParser<>(type));
    }

    public R addQueryParam(String key, Object value) {
        param.addQuery(key, value);
        return (R) this;
    }

    /**
     * ParameterizedTypeImpl builds List<T> as a runtime type, so the parser sees the element type
     * instead of a bare List.
     */
    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        ParameterizedTypeImpl listType = ParameterizedTypeImpl.get(List.class, type);
        return asParser(new DataRespParser<>(listType));
    }

    /**
     * Throws if RxHttpManager has no fastjson converter configured. On success the converter is
     * only stored here, and prepare attaches it at build time.
     */
    public R setFastJsonConverter() {
        IConverter fastJsonConverter = RxHttpManager.fastJsonConverter;
        if (fastJsonConverter == null) {
            throw new IllegalArgumentException("converter can not be null");
        }
        converter = fastJsonConverter;
        return (R) this;
    }

    /**
     * Builds the request once and reuses it; param changes after the first call are ignored. In
     * debug mode a fresh LogTime tag is attached on every call, replacing the previous one on a copy of the
     * request.
     */
    public final Request buildRequest() {
        // Debug mode is read once and used for both the logging step and the tagging step below.
        boolean debug = LogUtil.isDebug();
        if (request == null) {
            prepare();
            // The chained assignment caches the built request in the field and keeps a local copy
            // for logging. Logging calls buildClient, so in debug mode the client is built and
            // cached at this point.
            Request newRequest = request = param.buildRequest();
            if (debug) {
                LogUtil.log(newRequest, buildClient().cookieJar());
            }
        }
        if (debug) {
            request = request.newBuilder().tag(LogTime.class, new LogTime()).build();
        }
        return request;
    }

    public R setGsonConverter() {
        IConverter gsonConverter = RxHttpManager.gsonConverter;
        if (gsonConverter == null) {
            throw new IllegalArgumentException("converter can not be null");
        }
        converter = gsonConverter;
        return (R) this;
    }

    public R setHeader(String key, String value) {
        param.setHeader(key, value);
        return (R) this;
    }

    /**
     * 设置连接超时时长，单位毫秒
     */
    public R setConnectTimeout(int connectTimeoutMillis) {
        connectTimeout = connectTimeoutMillis;
        return (R) this;
    }

    public R addHeaderIf(String key, String value, boolean flag) {
        if (flag) {
            param.addHeader(key, value);
        }
        return (R) this;
    }

    public R setHeadersBuilder(okhttp3.Headers.Builder builder) {
        param.setHeadersBuilder(builder);
        return (R) this;
    }

    public R replaceParam(String key, String value) {
        param.set(key, value);
        return (R) this;
    }

    /**
     * Null is rejected. The new client is used only if buildClient has not yet cached builtClient.
     */
    public R setOkClient(OkHttpClient okClient) {
        if (okClient == null) {
            throw new IllegalArgumentException("okClient can not be null");
        }
        this.okClient = okClient;
        return (R) this;
    }

    /**
     * Swapping the param does not clear a cached request or client, so the new param is used only
     * if it is set before the first build.
     */
    public R setParam(P param) {
        this.param = param;
        return (R) this;
    }

    public R addEncodedQueryParam(String key, Object value) {
        param.addEncodedQuery(key, value);
        return (R) this;
    }

    /**
     * 设置当前连接开始索引(从0开始)
     */
    public R setStartIndex(long startIndex) {
        // Passes -1L as the end index, the same value setStartIndexProgress uses when no end is
        // given.
        return setRangeHeader(startIndex, -1L, false);
    }

    /**
     * Runs the call on the calling thread whatever asyncMode says, then hands the whole Response
     * to the parser.
     */
    public <T> T executeParse(Parser<T> parser) throws IOException {
        Response response = executeResponse();
        return parser.onParse(response);
    }

    /**
     * 设置请求数据分段范围以及当前进度
     *
     * @param connectLastProgress 是否接着上次的进度继续下载
     */
    public R setStartIndexProgress(long startIndex, boolean connectLastProgress) {
        return setRangeHeader(startIndex, -1L, connectLastProgress);
    }

    /**
     * 设置当前断点下载的分段范围
     */
    public R setRange(long startIndex, long endIndex) {
        return setRangeHeader(startIndex, endIndex, false);
    }


    @Override
    public final Call newCall() {
        // The request is built or reused first, then the client. Each call creates a new Call on
        // the same cached Request.
        Request builtRequest = buildRequest();
        return buildClient().newCall(builtRequest);
    }

    /**
     * 同步执行请求
     */
    public Response executeResponse() throws IOException {
        // The Response comes back with its body unread. Under OkHttp rules the caller must consume
        // or close it.
        Call call = newCall();
        Response response = call.execute();
        return response;
    }

    /**
     * With connectLastProgress the start index is also stored as a DownloadOffset tag, so progress
     * can continue from it.
     */
    @Override
    public R setRangeHeader(long startIndex, long endIndex, boolean connectLastProgress) {
        param.setRangeHeader(startIndex, endIndex);
        if (connectLastProgress) {
            param.tag(DownloadOffset.class, new DownloadOffset(startIndex));
        }
        return (R) this;
    }


    /**
     * 将Http请求结果转换成对应的实体对象
     *
     * @param <T> 返回的对象类型
     */
    public <T> T executeAs(Class<T> type) throws IOException {
        return executeParse(new SimpleParser<>(type));
    }

    /**
     * 将Http请求结果转换成对应的实体List
     *
     * @param <T> 返回的对象类型
     */
    public <T> List<T> executeAsList(Class<T> type) throws IOException {
        // Wraps the type as List<T> so SimpleParser gets the element type at runtime.
        ParameterizedTypeImpl type1 = ParameterizedTypeImpl.get(List.class, type);
        return executeParse(new SimpleParser<>(type1));
    }

    /**
     * 使用{@link RxHttpManager#simpleClient}替换原有的OkHttpClient
     */
    public R useSimpleClient() {
        // Goes through setOkClient, so a null simpleClient throws IllegalArgumentException.
        return setOkClient(RxHttpManager.simpleClient);
    }

    /**
     * 将Http请求结果转换成String
     */
    public String executeString() throws IOException {
        // Parses the body with SimpleParser for String.class.
        return executeAs(String.class);
    }

    /**
     * After this call, asParser uses CallObservable.
     */
    public R setSyncMode() {
        asyncMode = false;
        return (R) this;
    }

    /**
     * With false the param-assembly hook (the signed common params) is skipped for this request.
     */
    public R setAssemblyEnabled(boolean enabled) {
        param.setAssemblyEnabled(enabled);
        return (R) this;
    }

    public R setUrl(String url) {
        param.setUrl(url);
        return (R) this;
    }


    @Deprecated
    public R setSyncModeLegacy() {
        return setSyncMode();
    }

    /**
     * 获取缓存
     */
    public CacheStrategy getCacheStrategy() {
        return param.getCacheStrategy();
    }

    public <T> R setTag(Class<? super T> type, T tag) {
        param.tag(type, tag);
        return (R) this;
    }

    /**
     * 获取使用的网络请求对象
     */
    public OkHttpClient buildClient() {
        // The first call fixes the client for the rest of this request's life. For example,
        // connectTimeout 5000 with ONLY_NETWORK copies okClient with only the connect timeout
        // changed. If all timeouts are 0 and the mode is ONLY_NETWORK, no copy is made and
        // okClient itself is used.
        if (builtClient != null) {
            return builtClient;
        }
        OkHttpClient okClient = this.okClient;
        OkHttpClient.Builder builder = null;
        if (connectTimeout != 0) {
            builder = okClient.newBuilder();
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout != 0) {
            if (builder == null) builder = okClient.newBuilder();
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout != 0) {
            if (builder == null) builder = okClient.newBuilder();
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        // Any cache mode other than ONLY_NETWORK adds a CacheInterceptor. It is built from the
        // cache strategy the param holds right now, so later cache settings do not reach it.
        if (param.getCacheMode() != CacheMode.ONLY_NETWORK) {
            if (builder == null) builder = okClient.newBuilder();
            builder.addInterceptor(new CacheInterceptor(getCacheStrategy()));
        }
        if (builder != null) {
            okClient = builder.build();
        }
        // The client is cached even when nothing was overridden.
        builtClient = okClient;
        return okClient;
    }

    /**
     * 获取Param对象
     */
    public P getParam() {
        return param;
    }

    /**
     * Returns the URL as it was set. getUrlString returns the base-resolved URL instead.
     */
    public String getRequestUrl() {
        return param.getSimpleUrl();
    }

    public String getHeader(String key) {
        return param.getHeader(key);
    }

    public R setTagObject(Object tag) {
        param.tag(tag);
        return (R) this;
    }

    public okhttp3.Headers getHeaders() {
        return param.getHeaders();
    }

    /**
     * The value is in milliseconds, because buildClient applies it with TimeUnit.MILLISECONDS.
     */
    public R setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }

    public okhttp3.Headers.Builder getHeadersBuilder() {
        return param.getHeadersBuilder();
    }

}
