// Stand-in for RxHttp's global settings (RxHttp is served by no registry): the OkHttpClient, debug
// switch, cache folder and default cache mode, default converter and the param assembly hook.
package app.request;

import java.io.File;

import http.callback.ParamTransform;
import okhttp3.OkHttpClient;
import t.b0.e.b_2;
import t.b0.l.o_2;

public final class y {
    private static final y INSTANCE = new y();
    private static OkHttpClient okClient;
    private static boolean debug;
    private static File cacheDir;
    private static b_2 cacheMode = b_2.ONLY_NETWORK;
    private static t.b0.f.b_2 converter = t.b0.g.b_2.b();
    private static ParamTransform paramAssembly;

    private y() {
    }

    /** Sets the OkHttpClient every request starts from. */
    public static y j(OkHttpClient client) {
        okClient = client;
        return INSTANCE;
    }

    /** The OkHttpClient every request starts from. */
    public static synchronized OkHttpClient i() {
        if (okClient == null) okClient = new OkHttpClient();
        return okClient;
    }

    /** The default converter. */
    public static t.b0.f.b_2 f() {
        return converter;
    }

    /** Debug logging on or off. */
    public y u(boolean debug) {
        y.debug = debug;
        return this;
    }

    /** Cache folder, its size limit (unused here) and the default cache mode of new params. */
    public y r(File dir, long maxSize, b_2 mode) {
        cacheDir = dir;
        cacheMode = mode;
        return this;
    }

    public y t(t.b0.f.b_2 defaultConverter) {
        converter = defaultConverter;
        return this;
    }

    /** Registers the hook run on each param when its request is built. */
    public y x(ParamTransform transform) {
        paramAssembly = transform;
        return this;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    public static b_2 getCacheMode() {
        return cacheMode;
    }

    /** Runs the assembly hook on the param, if one is registered. */
    public static void onParamAssembly(o_2 param) {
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
