/*
 * Builds the payment page URL: getInstance hands out one lazily created instance, and syPay puts
 * the shared device fields, a fresh order number and the goods and token values into a sorted map,
 * then appends the output of AppConfig.buildQuery to the apps/pay address. No request is sent
 * here.
 */
package com.zalderio.android.rxhttp;

import android.content.Context;
import android.text.TextUtils;

import app.model.AppConfig;
import app.util.DeviceUtil;
import app.util.MarketUtils;

import java.util.SortedMap;
import java.util.TreeMap;

public class SYCode {

    private static SYCode syCode;

    private SYCode() {

    }

    public static SYCode getInstance() {
        if (syCode == null) {
            syCode = new SYCode();
        }
        return syCode;
    }

    public String syPay(Context cxt, String good_name, String good_id, String amount, String token, String type) {
        String url = AppConfig.apiBaseUrl + "apps/pay" + "?";
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId()); // 设备id
        hashMap.put("os", "Android");
        hashMap.put("app_build", DeviceUtil.getVersionCode(cxt)); // app版本
        hashMap.put("app_version", DeviceUtil.getVersionName(cxt)); // app版本
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(cxt)); // app包名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        // Each call produces a new out_trade_no from randomString(18), so two URLs built for the
        // same goods differ.
        hashMap.put("out_trade_no", DeviceUtil.randomString(18)); // 自己的订单号
        hashMap.put("good_name", good_name);
        hashMap.put("good_id", good_id);
        hashMap.put("amount", amount);
        hashMap.put("token", token);
        // type is left out when it is null or empty; for example, type "" yields a query with no
        // type key.
        if (!TextUtils.isEmpty(type)) {
            hashMap.put("type", type);
        }
        String query = AppConfig.buildQuery(hashMap);
        return url + query;
    }
}
