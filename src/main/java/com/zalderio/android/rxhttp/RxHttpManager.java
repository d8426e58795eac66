/*
 * Sets up the shared HTTP layer: named converters and a plain OkHttp client are exposed as
 * annotated static fields, init builds the main client with a cookie store and timeouts and
 * installs it with a disk cache, FastJson conversion and an InitFunction parameter-assembly hook,
 * and signRequest adds the shared device fields and their sign to a request.
 */
package com.zalderio.android.rxhttp;

import android.app.Application;

import app.init.InitFunction;
import app.model.AppConfig;
import app.util.DeviceUtil;
import app.util.MarketUtils;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import http.annotation.OkClient;
import http.converter.FastJsonConverter;
import http.converter.GsonConverter;
import http.param.Method;
import http.param.RequestParam;
import app.request.HttpPlugins;
import http.annotation.Converter;
import http.cache.CacheMode;
import http.callback.IConverter;
import http.cookie.CookieStore;

public class RxHttpManager {

    @Converter(name = "GsonConverter")
    public static IConverter gsonConverter = GsonConverter.create();


    @Converter(name = "FastJsonConverter")
    public static IConverter fastJsonConverter = FastJsonConverter.create();


    @OkClient(className = "Simple", name = "SimpleClient")
    public static OkHttpClient simpleClient = new OkHttpClient.Builder()
            .build();

    /**
     * init HTTP client
     *
     * @param cxt Context
     */
    public static void init(Application cxt) {
        // Cookies are kept by CookieStore under the HttpCookie folder of the app's external cache
        // directory.
        File externalCacheDir = new File(cxt.getExternalCacheDir(), "HttpCookie");
        // Connect, read and write each wait at most 10 seconds before failing.
        OkHttpClient mOkClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(externalCacheDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        File httpCacheDir = new File(cxt.getExternalCacheDir(), "RxHttpCache");
        // REQUEST_NETWORK_FAILED_READ_CACHE is the default for requests that set no mode, and
        // NetTool calls with ONLY_NETWORK override it; debug logging is off and FastJson is the
        // default converter, with the Gson converter also declared above.
        HttpPlugins.init(mOkClient)
                .setDebug(false)
                .setCache(httpCacheDir, 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .setConverter(fastJsonConverter)
                .setOnParamAssembly(new InitFunction(cxt));

    }


    /**
     * 为请求添加公共参数及签名
     */
    public static RequestParam signRequest(final Application cxt, RequestParam param)
            throws Exception {
        Method method = param.getMethod();
        // Only the shared fields go into this sorted map, so the sign covers them alone and not
        // the request's own parameters.
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId()); // 设备id
        hashMap.put("os", "Android");
        hashMap.put("app_build", DeviceUtil.getVersionCode(cxt)); // app版本
        hashMap.put("app_version", DeviceUtil.getVersionName(cxt)); // app版本
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(cxt)); // app包名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        String sign = DeviceUtil.signParams("UTF-8", hashMap); // 签名


        // Example: a GET request gains device_id, os, app_build, app_version, bundle_id, appkey,
        // channel and sign as query parameters in addition to its own; a request with a body gets
        // them as body fields instead.
        hashMap.put("sign", sign);
        // Parameters are attached by hasBody() or isGet(); a method matching neither gets no shared
        // parameters and no sign.
        if (method.hasBody()) {
            param.addAll(hashMap);
        } else if (method.isGet()) {
            param.addAllQuery(hashMap);
        }

        // The same RequestParam object is changed in place and returned.
        return param;
    }
}
