// Stand-in for RxHttp's log helper (RxHttp is served by no registry): debug switch and request log.
package http.utils;

import android.util.Log;

import java.util.List;

import app.request.HttpPlugins;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Request;

public final class LogUtil {
    private static final String TAG = "RxHttp";

    private LogUtil() {
    }

    /** Whether debug logging is on. */
    public static boolean isDebug() {
        return HttpPlugins.isDebug();
    }

    /** Logs the request line, headers and the cookies that go with it. */
    public static void log(Request request, CookieJar cookieJar) {
        StringBuilder sb = new StringBuilder(request.method()).append(' ').append(request.url()).append('\n')
                .append(request.headers());
        if (cookieJar != null) {
            List<Cookie> cookies = cookieJar.loadForRequest(request.url());
            if (!cookies.isEmpty()) sb.append("Cookie: ").append(cookies).append('\n');
        }
        Log.d(TAG, sb.toString());
    }
}
