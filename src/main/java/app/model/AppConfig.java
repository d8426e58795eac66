/*
 * Holds app-wide settings in static fields and fills them from a server config request.
 * requestConfig gathers device, token and attribution values into a sorted map and sends them
 * through NetTool. On a status 1 reply it stores the splash and distribution flows, resets both
 * indexes and copies the upgrade, ad, review and version fields, then calls the LoadListener. The
 * current*Channel methods read each flow at its index, and the advance methods step that index
 * round-robin. checkTask is the only instance method; it queries one task and reports through a
 * TaskListener, and getInstance lazily creates that instance.
 */
package app.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalderio.android.rxhttp.NetTool;
import com.umeng.message.MessageSharedPrefs;

import app.manager.TokenManager;
import app.util.DeviceUtil;

import channel.ChannelHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppConfig {

    public static boolean externalActivityLaunched = false;
    public static boolean openedAppSettings = false;
    public static boolean flagC = false;
    public static boolean vipPageClosed = false;

    public static String channel; // 渠道
    public static String defaultChannel = "oppo";  // 默认渠道
    public static String source = "";   //  投放参数
    public static String invitationCode = ""; // 邀请码
    public static String signKey = "YOUR_SIGN_KEY";
   public  static boolean needUpgrade = false;//判断是否需要更新版本，默认是false
   public static boolean isReview = false;//判断是否需要审核--默认是false

    private TaskListener resultListener;
    private static AppConfig instance;

    public static String apiBaseUrl = "https://service.example/api/";//域名API
    public static String siteUrl = "https://service.example/";//域名主页

    public static String appTitle = "抖抖去水印"; // 应用名称
    public static JSONArray splashFlow; // 开屏flow
    public static JSONArray flow;       // 分发flow
    public static boolean adShow; // 广告开关
    public static JSONArray configArray;

    public static String newVersionName;
    public static String updateContent;
    public static String downloadUrl;
    public static int newVersionCode;
    public static String configM;
    public static String configN;
    public static String configO;
    public static String configP;
    public static String configQ;

    /**
     * Position read by currentSplashChannel; advanceSplashIndex keeps it inside splashFlow, and
     * requestConfig resets it to 0 whenever new flows load.
     */
    public static int splashIndex;
    /**
     * Position read by currentFlowChannel, kept in range by advanceFlowIndex and reset by
     * requestConfig.
     */
    public static int flowIndex;

    private AppConfig() {

    }

    /**
     * Steps to the next splash entry; while no splash flow is loaded the index is left unchanged.
     */
    public static void advanceSplashIndex() {
        if (splashFlow == null || splashFlow.size() <= 0) return;
        // Wraps to 0 once the index reaches the array size, and also when it is past the end.
        // Example: size 3 gives 0, 1, 2, 0.
        if (++splashIndex == splashFlow.size() || splashIndex > splashFlow.size()) {
            splashIndex = 0;
        }
    }

    /**
     * Round-robin step for the distribution flow; it does nothing while flow is null or empty.
     */
    public static void advanceFlowIndex() {
        if (flow == null || flow.size() <= 0) return;
        // Same wrap rule as the splash index.
        if (++flowIndex == flow.size() || flowIndex > flow.size()) {
            flowIndex = 0;
        }
    }

    /**
     * Joins every entry as key=value in the map's key order, URL-encoding non-empty values as
     * UTF-8 and writing null or empty values as nothing, so every pair, the last included, ends
     * with '&'. Example: a TreeMap {a: "x y", b: ""} gives "a=x+y&b=&"; an empty map gives "". The
     * map must not be null.
     */
    public static String buildQuery(Map<String, String> map) {
        StringBuffer bf = new StringBuffer();
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                bf.append(key + "=");
                if (!TextUtils.isEmpty(map.get(key))) {
                    String value = map.get(key);
                    try {

                        value = URLEncoder.encode(value, "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    bf.append(value + "&");
                } else {
                    bf.append("&");
                }
            }
        }
        return bf.toString();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AppConfig getInstance() {
        if (instance == null) instance = new AppConfig();
        return instance;
    }

    /**
     * Reads at splashIndex, which a config reload resets. The fallback "kk" is returned only when
     * no splash flow is loaded.
     */
    public static String currentSplashChannel() {
        if (splashFlow != null && splashFlow.size() > 0)
            return splashFlow.getString(splashIndex);
        return "kk";
    }

    /**
     * Returns the distribution entry at flowIndex, or the fixed fallback "bu" when no flow is
     * loaded.
     */
    public static String currentFlowChannel() {
        if (flow != null && flow.size() > 0)
            return flow.getString(flowIndex);
        return "bu";
    }

    /**
     * Delegates to TokenManager; requestConfig treats the value "-1" as meaning no token.
     */
    public static String getToken() {
        return TokenManager.getInstance().getToken();
    }

    /**
     * Receives the checkTask outcome: success is true only for status 1, and the title, content
     * and vip text are filled in only when success is false.
     */
    public interface TaskListener {
        void onResult(boolean success, boolean showVip, boolean showAd, String title, String content, String vipContent);
    }

    /**
     * onError receives 1 when the server answered without status 1 or with invalid JSON, and 0
     * when the request itself failed.
     */
    public interface LoadListener {
        void onComplete();

        void onError(int status);
    }

    /**
     * Stores the channel that ChannelHelper reports, with defaultChannel passed as its fallback.
     */
    public static void loadChannel(Context context) {
        channel = ChannelHelper.getChannel(context, defaultChannel);
    }

    /**
     * Builds the parameters in a TreeMap, so they stay in key order. Token, imei, invitation code
     * and source are added only when they have values, so the request carries only the keys that
     * are set. The reply arrives asynchronously in the subscribe callbacks.
     */
    public static void requestConfig(Context context, LoadListener loadListener) {
        loadChannel(context.getApplicationContext());
        SortedMap<String, String> params = new TreeMap<>();
        params.put("band", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("version", Build.VERSION.RELEASE);

        // "-1" from the token manager means no token, so the key is left out.
        if (!"-1".equals(getToken())) {
            params.put("token", getToken());
        }
        if (!TextUtils.isEmpty(DeviceUtil.imei)) {
            params.put("imei", DeviceUtil.imei);
        }
        if (!TextUtils.isEmpty(invitationCode)) {
            params.put("invitation_code", invitationCode);
        }
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }


        // Fields change only on a status 1 reply; a failed request or a rejection leaves the
        // previously loaded config in place.
        NetTool.start(params).subscribe(
                response -> {
                    try {

                        JSONObject result = JSON.parseObject(response);
                        // Any status other than 1 counts as a rejection and reports error code 1.
                        if (result.getInteger("status") == 1) {
                            splashFlow = result.getJSONArray("splash_flow");
                            flow = result.getJSONArray("flow");
                            // A reloaded flow may be shorter, so both start again at its first entry.
                            splashIndex = 0;
                            flowIndex = 0;
                            needUpgrade = result.getBoolean("need_upgrade");
                            adShow = result.getBoolean("ad_show");
                            isReview = result.getBoolean("is_review");//判断是否要审核
                            // fastjson's getIntValue yields 0 when the key is absent.
                            newVersionCode = result.getIntValue("new_version_code");
                            newVersionName = result.getString("new_version_name");
                            updateContent = result.getString("update_content");
                            downloadUrl = result.getString("download_url");
                            // Sends the stored push device token as a fire-and-forget call;
                            // subscribing with no handlers means its result is ignored.
                            NetTool.device_token(MessageSharedPrefs.getInstance(context).getDeviceToken()).subscribe();

                            // Called only after every config field above is set, so the listener
                            // can read them right away.
                            loadListener.onComplete();
                        } else {
                            loadListener.onError(1);
                        }
                    } catch (JSONException e) {
                        loadListener.onError(1);
                        e.printStackTrace();
                    }
                },
                throwable -> {
                    loadListener.onError(0);
                }
        );
    }

    /**
     * Stores the listener, queries taskId, and maps the reply to onResult. Status 1 gives success
     * with null texts; any other status passes on the server's title, content and vip_content. A
     * failed request reports a fixed network-error title and message, with both flags false.
     */
    public void checkTask(Context context, String taskId, TaskListener listener) {
        this.resultListener = listener;
        NetTool.startTask(taskId).subscribe(
                response -> {
                    try {
                        JSONObject result = JSON.parseObject(response);

                        // show_vip and show_ad are read before the status check, so both outcomes
                        // pass them on.
                        int status = result.getInteger("status");
                        boolean showVip = result.getBoolean("show_vip");
                        boolean showAd = result.getBoolean("show_ad");
                        if (status == 1) {
                            listener.onResult(true, showVip, showAd, null, null, null);
                        } else {
                            listener.onResult(
                                    false,
                                    showVip,
                                    showAd,
                                    result.getString("title"),
                                    result.getString("content"),
                                    result.getString("vip_content")
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                throwable -> {
                    listener.onResult(false, false, false, "网络连接异常", "请检查网络或稍后再试", null);
                }
        );
    }
}
