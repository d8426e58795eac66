// Stand-in for RxHttp's global settings (RxHttp is served by no registry): the OkHttpClient, debug
// switch, cache folder and default cache mode, default converter and the param assembly hook.
package app.request;

import java.io.File;

import http.callback.ParamTransform;
import okhttp3.OkHttpClient;
import http.cache.CacheMode;
import http.param.RequestParam;
import http.callback.IConverter;
import http.converter.GsonConverter;

public final class HttpPlugins {
    private static final HttpPlugins INSTANCE = new HttpPlugins();
    private static OkHttpClient okClient;
    private static boolean debug;
    private static File cacheDir;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static IConverter converter = GsonConverter.create();
    private static ParamTransform paramAssembly;

    private HttpPlugins() {
    }

    /** Sets the OkHttpClient every request starts from. */
    public static HttpPlugins init(OkHttpClient client) {
        okClient = client;
        return INSTANCE;
    }

    /** The OkHttpClient every request starts from. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okClient == null) okClient = new OkHttpClient();
        return okClient;
    }

    /** The default converter. */
    public static IConverter getConverter() {
        return converter;
    }

    /** Debug logging on or off. */
    public HttpPlugins setDebug(boolean debug) {
        HttpPlugins.debug = debug;
        return this;
    }

    /** Cache folder, its size limit (unused here) and the default cache mode of new params. */
    public HttpPlugins setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMode = mode;
        return this;
    }

    public HttpPlugins setConverter(IConverter defaultConverter) {
        converter = defaultConverter;
        return this;
    }

    /** Registers the hook run on each param when its request is built. */
    public HttpPlugins setOnParamAssembly(ParamTransform transform) {
        paramAssembly = transform;
        return this;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    /** Runs the assembly hook on the param, if one is registered. */
    public static void onParamAssembly(RequestParam param) {
        // This stub runs the hook on every param; RxHttp skips a param whose assembly is turned
        // off.
        if (paramAssembly == null) return;
        try {
            paramAssembly.apply(param);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
