/*
 * Static request builders for the app's server API, one method per endpoint, each returning an
 * Observable whose results are delivered on the Android main thread. Most calls go through
 * BaseRequest with the shared parameter assembly; downloadFile and requestHtml turn that assembly
 * off for caller-supplied URLs, while accounts_delete and extract_video build their own
 * device-parameter map. Calls marked ONLY_NETWORK skip the cache, and the others carry no cache
 * mode of their own, leaving the default set in RxHttpManager.init.
 */
package com.zalderio.android.rxhttp;

import android.content.Context;

import com.zalderio.android.rxhttp.entity.MessageResp;
import com.zalderio.android.rxhttp.entity.OrderResp;
import com.zalderio.android.rxhttp.entity.PaymentResp;
import com.zalderio.android.rxhttp.entity.SearchHistoryResp;
import com.zalderio.android.rxhttp.entity.StatusResp;
import com.zalderio.android.rxhttp.entity.TokenUserResp;
import com.zalderio.android.rxhttp.entity.UserResp;
import com.zalderio.android.rxhttp.parser.DataRespParser;

import app.model.AppConfig;
import app.util.DeviceUtil;
import app.util.FileUtils;
import app.util.MarketUtils;
import app.manager.TokenManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;

import app.request.BaseRequest;
import http.cache.CacheMode;

public class NetTool {

    public static Observable<UserResp> accounts_user(String token) {
        return BaseRequest.get("accounts/user")
                .addParam("token", token)
                .asClass(UserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<MessageResp> accounts_delete(Context context, String token) {
        // A TreeMap keeps the keys in sorted order, which hands signParams the entries in the same
        // order on every call.
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId()); // 设备id
        hashMap.put("app_build", DeviceUtil.getVersionCode(context)); // app版本
        hashMap.put("app_version", DeviceUtil.getVersionName(context)); // app版本名
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(context)); // app包名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        hashMap.put("os", "Android");
        hashMap.put("token", token);

        // The sign is computed over the eight entries above and then stored under "sign", so it is
        // not part of its own input; any entry added after this line would be sent without being
        // covered by it.
        hashMap.put("sign", DeviceUtil.signParams("UTF-8", hashMap)); // 签名
        // Sent as multipart form fields rather than as query parameters.
        return BaseRequest.createPostMultipart("/accounts/delete")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addMultipartParams(hashMap)
                .asClass(MessageResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<OrderResp> create_order(String good_id, String token, String type) {
        // trade_no is drawn from randomString(18) once, when create_order is called, so
        // resubscribing to the returned Observable resends the same value while a new call gets a
        // new one. The empty braces after DataRespParser create an anonymous subclass, which keeps
        // OrderResp in its generic superclass signature where reflection can read it.
        return BaseRequest.get("/apps/create_order")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addParam("trade_no", DeviceUtil.randomString(18))
                .addParam("good_id", good_id)
                .addParam("token", token)
                .addParam("type", type)
                .asParser(new DataRespParser<OrderResp>() {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<StatusResp> delete_history(String ids) {
        return BaseRequest.get("/rings/delete_history")
                .addParam("ids", ids)
                .asClass(StatusResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The server's reply is returned as a plain String rather than mapped to a model.
     */
    public static Observable<String> device_token(String device_token) {
        return BaseRequest.get("/apps/device_token")
                .addParam("device_token", device_token)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<String> downloadFile(String url,String target){
        // With assembly turned off the shared signed parameters are not added, so the URL is
        // requested as given; asDownload saves the body to the target path.
        return BaseRequest.get(url)
                .setAssemblyEnabled(false)
                .asDownload(target)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserResp> edit_profile(String token, String nickname, int sex) {
        return BaseRequest.createPostMultipart("/accounts/edit_profile")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addMultipartParam("token", token)
                .addMultipartParam("nickname", nickname)
                .addMultipartParam("sex", sex)
                .asClass(UserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<String> extract_video(Context context, String content, String html) {
        // The device fields go out as multipart fields next to content and html, and the reply
        // comes back as raw text for the caller to parse.
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId());
        hashMap.put("app_build", DeviceUtil.getVersionCode(context));
        hashMap.put("app_version", DeviceUtil.getVersionName(context)); // app版本名
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(context)); // app包名
        hashMap.put("sign", DeviceUtil.signParams("UTF-8", hashMap)); //签名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        hashMap.put("os", "Android");
        return BaseRequest.createPostMultipart("/rings/extract_video")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addMultipartParams(hashMap)
                .addMultipartParam("content", content)
                .addMultipartParam("html", html)
                .asString()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<MessageResp> getCode(String phone) {
        return BaseRequest.get("accounts/code")
                .addParam("phone", phone)
                .asClass(MessageResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TokenUserResp> login_code(String phone, String code) {
        return BaseRequest.get("accounts/login_code")
                .addParam("phone", phone)
                .addParam("code", code)
                .asClass(TokenUserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TokenUserResp> login_ks(String access_token, String openid) {
        return BaseRequest.get("/accounts/login_kuaishou")
                .addParam("access_token", access_token)
                .addParam("openid", openid)
                .asClass(TokenUserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TokenUserResp> login_qk(String phone) {
        return BaseRequest.get("/accounts/login_quick")
                .addParam("phone", phone)
                .asClass(TokenUserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TokenUserResp> login_wx(String access_token, String openid) {
        return BaseRequest.get("/accounts/login_weixin")
                .addParam("access_token", access_token)
                .addParam("openid", openid)
                .asClass(TokenUserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PaymentResp> payment_status() {
        // An absolute URL is given here instead of an endpoint path as in the other methods.
        return BaseRequest.get("https://service.example/ring/payment_status")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .asParser(new DataRespParser<PaymentResp>() {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> requestHtml(String url, String useragent) {
        // clearHeaders drops any headers already set on the builder before the browser-style ones
        // are added, and assembly is off, so no shared parameters are appended to the page URL.
        return BaseRequest.get(url)
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .setAssemblyEnabled(false)
                .clearHeaders()
                .addHeader("Connection", "keep-alive")
                .addHeader("Upgrade-Insecure-Requests", "1")
                .addHeader("User-Agent", useragent)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9")
                .addHeader("Sec-Fetch-Site", "none")
                .addHeader("Sec-Fetch-Mode", "navigate")
                .addHeader("Sec-Fetch-Dest", "document")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                .asString()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<SearchHistoryResp> search_history(String last_id) {
        return BaseRequest.get("/rings/search_history")
                .addParam("last_id", last_id)
                .asClass(SearchHistoryResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller builds the whole parameter map; it is sent as query parameters and never served
     * from the cache.
     */
    public static Observable<String> start(SortedMap<String, String> hashMap) {
        return BaseRequest.get("/apps/start")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addParams(hashMap)
                .asString()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> startTask(String taskId) {
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("task_id", taskId);
        // A token equal to "-1" is left out, so the request then carries only task_id; getToken()
        // must not return null, since equals is called on its result.
        String token = TokenManager.getInstance().getToken();
        if (!token.equals("-1")) {
            hashMap.put("token", token);
        }
        return BaseRequest.get("/apps/start_task")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addParams(hashMap)
                .asString()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> succeed_verify(Integer adType, String trans_id, String taskId) {
        // adType 1 selects apps/bu_cb and any other value, for example 2, selects apps/tx_cb, both
        // under AppConfig.apiBaseUrl; adType is unboxed for the comparison, so it must not be
        // null.
        return BaseRequest.get(adType == 1 ? AppConfig.apiBaseUrl + "apps/bu_cb" : AppConfig.apiBaseUrl + "apps/tx_cb")
                .addParam("trans_id", trans_id)
                .addParam("event", "succeed_verify_success")
                .addParam("task_id", taskId)
                .asString()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserResp> upload_avatar(String token, File file) {
        // The part is named "file", its filename is taken from the file's absolute path through
        // FileUtils.getFileName, and the File itself is the body.
        return BaseRequest.createPostMultipart("/accounts/upload_avatar")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .addMultipartParam("token", token)
                .addMultipartNamedFile("file", FileUtils.getFileName(file.getAbsolutePath()), file)
                .asClass(UserResp.class)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
