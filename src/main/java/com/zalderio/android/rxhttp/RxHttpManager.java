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

import t.b0.b.d_2;
import t.b0.g.a_2;
import t.b0.g.b_2;
import t.b0.l.m_2;
import t.b0.l.o_2;
import app.request.y;

public class RxHttpManager {

    @t.b0.b.a_2(name = "GsonConverter")
    public static t.b0.f.b_2 gsonConverter = b_2.b();


    @t.b0.b.a_2(name = "FastJsonConverter")
    public static t.b0.f.b_2 fastJsonConverter = a_2.b();


    @d_2(className = "Simple", name = "SimpleClient")
    public static OkHttpClient simpleClient = new OkHttpClient.Builder()
            .build();

    /**
     * init HTTP client
     *
     * @param cxt Context
     */
    public static void init(Application cxt) {
        File externalCacheDir = new File(cxt.getExternalCacheDir(), "HttpCookie");
        // Cookies are kept in HttpCookie under the external cache dir; connect, read and write
        // timeouts are all 10 seconds.
        OkHttpClient mOkClient = new OkHttpClient.Builder()
                .cookieJar(new t.b0.h.a_2(externalCacheDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // A null external cache dir gives a relative path for both the cookie dir and the cache
        // dir.
        File httpCacheDir = new File(cxt.getExternalCacheDir(), "RxHttpCache");
        // Every request passes through signRequest, which adds the shared signed parameters.
        y.j(mOkClient)
                .u(false)
                .r(httpCacheDir, 100000, t.b0.e.b_2.REQUEST_NETWORK_FAILED_READ_CACHE)
                .t(fastJsonConverter)
                .x(new InitFunction(cxt));

    }


    /**
     * 为请求添加公共参数及签名
     */
    public static o_2 signRequest(final Application cxt, o_2 param)
            throws Exception {
        // Builds the shared parameters, signs them, then attaches them in a way that depends on
        // the request method.
        m_2 method = param.c();
        // A sorted map makes the key order fixed, so the signature is the same for the same
        // values.
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId()); // 设备id
        hashMap.put("os", "Android");
        hashMap.put("app_build", DeviceUtil.getVersionCode(cxt)); // app版本
        hashMap.put("app_version", DeviceUtil.getVersionName(cxt)); // app版本
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(cxt)); // app包名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        String sign = DeviceUtil.signParams("UTF-8", hashMap); // 签名


        // sign is added after it is computed, so it does not sign itself.
        hashMap.put("sign", sign);
        // Parameters are attached by b() or e(); a method matching neither gets no shared
        // parameters and no sign.
        if (method.b()) {
            param.t(hashMap);
        } else if (method.e()) {
            param.y(hashMap);
        }

        return param;
    }
}
