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

import h.b.e1.a.e.b_2;
import h.b.e1.c.i0;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;

import app.request.r_2;

public class NetTool {

    public static i0<UserResp> accounts_user(String token) {
        return r_2.s0("accounts/user")
                .b0("token", token)
                .l(UserResp.class)
                .A4(b_2.d());
    }


    public static i0<MessageResp> accounts_delete(Context context, String token) {
        // TreeMap keeps keys sorted, so signParams sees the parameters in the same order on every
        // call.
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId()); // 设备id
        hashMap.put("app_build", DeviceUtil.getVersionCode(context)); // app版本
        hashMap.put("app_version", DeviceUtil.getVersionName(context)); // app版本名
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(context)); // app包名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        hashMap.put("os", "Android");
        hashMap.put("token", token);

        // sign covers every entry added above, including token; an entry added after this line is
        // not covered.
        hashMap.put("sign", DeviceUtil.signParams("UTF-8", hashMap)); // 签名
        return r_2.I0("/accounts/delete")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .C1(hashMap)
                .l(MessageResp.class)
                .A4(b_2.d());
    }


    public static i0<OrderResp> create_order(String good_id, String token, String type) {
        // Every call sends a fresh 18-character trade_no, so a retry creates a separate order.
        return r_2.s0("/apps/create_order")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .b0("trade_no", DeviceUtil.randomString(18))
                .b0("good_id", good_id)
                .b0("token", token)
                .b0("type", type)
                .C(new DataRespParser<OrderResp>() {
                })
                .A4(b_2.d());
    }

    public static i0<StatusResp> delete_history(String ids) {
        return r_2.s0("/rings/delete_history")
                .b0("ids", ids)
                .l(StatusResp.class)
                .A4(b_2.d());
    }

    public static i0<String> device_token(String device_token) {
        return r_2.s0("/apps/device_token")
                .b0("device_token", device_token)
                .l(String.class)
                .A4(b_2.d());
    }


    public static i0<String> downloadFile(String url,String target){
        // Downloads to the target path and emits a String result.
        return r_2.s0(url)
                .W0(false)
                .p(target)
                .A4(b_2.d());
    }

    public static i0<UserResp> edit_profile(String token, String nickname, int sex) {
        return r_2.I0("/accounts/edit_profile")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .A1("token", token)
                .A1("nickname", nickname)
                .A1("sex", sex)
                .l(UserResp.class)
                .A4(b_2.d());
    }


    /**
     * A TreeMap keeps the keys in sorted order for signing.
     */
    public static i0<String> extract_video(Context context, String content, String html) {
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("device_id", DeviceUtil.getDeviceId());
        hashMap.put("app_build", DeviceUtil.getVersionCode(context));
        hashMap.put("app_version", DeviceUtil.getVersionName(context)); // app版本名
        hashMap.put("bundle_id", MarketUtils.getAppPackageName(context)); // app包名
        // Here the signature is taken before appkey, channel and os are added, so it covers only
        // the four entries above, unlike accounts_delete.
        hashMap.put("sign", DeviceUtil.signParams("UTF-8", hashMap)); //签名
        hashMap.put("appkey", AppConfig.signKey);
        hashMap.put("channel", AppConfig.channel); // 当前渠道
        hashMap.put("os", "Android");
        return r_2.I0("/rings/extract_video")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .C1(hashMap)
                .A1("content", content)
                .A1("html", html)
                .F()
                .A4(b_2.d());
    }

    public static i0<MessageResp> getCode(String phone) {
        return r_2.s0("accounts/code")
                .b0("phone", phone)
                .l(MessageResp.class)
                .A4(b_2.d());
    }

    public static i0<TokenUserResp> login_code(String phone, String code) {
        return r_2.s0("accounts/login_code")
                .b0("phone", phone)
                .b0("code", code)
                .l(TokenUserResp.class)
                .A4(b_2.d());
    }

    public static i0<TokenUserResp> login_ks(String access_token, String openid) {
        return r_2.s0("/accounts/login_kuaishou")
                .b0("access_token", access_token)
                .b0("openid", openid)
                .l(TokenUserResp.class)
                .A4(b_2.d());
    }

    public static i0<TokenUserResp> login_qk(String phone) {
        return r_2.s0("/accounts/login_quick")
                .b0("phone", phone)
                .l(TokenUserResp.class)
                .A4(b_2.d());
    }

    public static i0<TokenUserResp> login_wx(String access_token, String openid) {
        return r_2.s0("/accounts/login_weixin")
                .b0("access_token", access_token)
                .b0("openid", openid)
                .l(TokenUserResp.class)
                .A4(b_2.d());
    }

    public static i0<PaymentResp> payment_status() {
        // This uses a full URL rather than a path, unlike the other requests in this class.
        return r_2.s0("https://service.example/ring/payment_status")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .C(new DataRespParser<PaymentResp>() {
                })
                .A4(b_2.d());
    }

    public static i0<String> requestHtml(String url, String useragent) {
        // Fetches an outside page with headers like a browser's; the User-Agent comes from the
        // caller.
        return r_2.s0(url)
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .W0(false)
                .e1()
                .X("Connection", "keep-alive")
                .X("Upgrade-Insecure-Requests", "1")
                .X("User-Agent", useragent)
                .X("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9")
                .X("Sec-Fetch-Site", "none")
                .X("Sec-Fetch-Mode", "navigate")
                .X("Sec-Fetch-Dest", "document")
                .X("Accept-Language", "zh-CN,zh;q=0.9")
                .F()
                .A4(b_2.d());
    }

    public static i0<SearchHistoryResp> search_history(String last_id) {
        return r_2.s0("/rings/search_history")
                .b0("last_id", last_id)
                .l(SearchHistoryResp.class)
                .A4(b_2.d());
    }

    public static i0<String> start(SortedMap<String, String> hashMap) {
        return r_2.s0("/apps/start")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .S(hashMap)
                .F()
                .A4(b_2.d());
    }

    public static i0<String> startTask(String taskId) {
        SortedMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("task_id", taskId);
        String token = TokenManager.getInstance().getToken();
        // "-1" is treated as having no login; then token is left out. A null token would throw
        // here.
        if (!token.equals("-1")) {
            hashMap.put("token", token);
        }
        return r_2.s0("/apps/start_task")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .S(hashMap)
                .F()
                .A4(b_2.d());
    }

    public static i0<String> succeed_verify(Integer adType, String trans_id, String taskId) {
        // adType 1 selects the bu_cb callback; any other value, including other numbers, selects
        // tx_cb. A null adType throws when unboxed.
        return r_2.s0(adType == 1 ? AppConfig.apiBaseUrl + "apps/bu_cb" : AppConfig.apiBaseUrl + "apps/tx_cb")
                .b0("trans_id", trans_id)
                .b0("event", "succeed_verify_success")
                .b0("task_id", taskId)
                .F()
                .A4(b_2.d());
    }

    public static i0<UserResp> upload_avatar(String token, File file) {
        return r_2.I0("/accounts/upload_avatar")
                .Y0(t.b0.e.b_2.ONLY_NETWORK)
                .A1("token", token)
                .H1("file", FileUtils.getFileName(file.getAbsolutePath()), file)
                .l(UserResp.class)
                .A4(b_2.d());
    }
}
