/*
 * Takes pasted share text, sends it to an extract API and opens a result page for the returned
 * item. A Download tap shows a loading popup and then takes one of two routes. If no device id is
 * stored yet, the id is fetched and extraction follows. Otherwise the code picks a matching http
 * link from the text, downloads that page's HTML with the WebView user agent, and passes the HTML
 * together with the text to the API. Without such a link, or when the HTML request fails, an empty
 * HTML string is sent. Network callbacks hand UI work to the main thread through ThreadManager,
 * each outcome dismisses the shared loadingPopup, and the history screen can refill the input
 * through onActivityResult.
 */
package com.zalderio.android.aaui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.manager.ThreadManager;
import app.model.AppConfig;
import app.model.ContentItem;
import app.util.ClickThrottle;
import app.util.DebugLog;
import app.util.DeviceUtil;
import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.ToastUtils;
import common.rx.lifecycle.RxLifecycleUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class OnlineActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.editText)
    public EditText editText;
    @BindView(R.id.download)
    public Button download;
    @BindView(R.id.history)
    public Button history;
    /**
     * The two storage permissions that hasPermissions checks and requestStoragePermissions
     * requests with code 1.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set on each Download tap that passes the checks and dismissed by the success, error and
     * message paths. It is null until then, which each dismissal checks.
     */
    public LoadingPopupView loadingPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online;
    }

    /**
     * Parses the extract API response. Status 1 means success, and any other value shows the
     * server's "message". A JSONException in the required fields is logged and the loading popup
     * is dismissed.
     */
    private void handleExtractResponse(String response) throws Throwable {
        try {
            JSONObject videoJSON = new JSONObject(response);

            // getInt throws JSONException when status is missing or not numeric, which lands in
            // the outer catch.
            int status = videoJSON.getInt("status");

            DebugLog.debugTagged("TAG", "videoJSON:" + videoJSON);

            if (status == 1) {

                JSONObject videoObject = videoJSON.getJSONObject("video");
                DebugLog.debugTagged("TAG", "videoJSON:" + videoObject);
                final ContentItem videoModel = new ContentItem();
                videoModel.setType(videoObject.getString("type"));
                // A missing url key throws to the outer catch, while a present but empty one shows
                // the server's message.
                String url = videoObject.getString("url");
                if (TextUtils.isEmpty(url)) {
                    ThreadManager.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            OnlineActivity.this.showApiMessage(videoJSON);
                        }
                    });
                    return;
                }
                videoModel.setUrl(url);

                String name = null;
                String title = null;
                String cover = null;

                // cover, title and name are optional: getString throws when a key is missing, the
                // exception is printed and the field stays unset.
                try {
                    cover = videoObject.getString("cover");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (cover != null) {
                    videoModel.setCover(cover);
                }
                try {
                    title = videoObject.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (title != null) {
                    videoModel.setTitle(title);
                }

                try {
                    name = videoObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (name != null) {
                    videoModel.setName(name);
                }


                // The images list is copied only when it is a non-empty array. An empty array, null
                // or other value leaves images unset.
                if (videoObject.has("images")) {
                    JSONArray imagesArray = videoObject.optJSONArray("images");
                    if (imagesArray != null && imagesArray.length() > 0) {
                        String[] images = new String[imagesArray.length()];
                        for (int i = 0; i < imagesArray.length(); i++) {
                            images[i] = imagesArray.getString(i);
                        }
                        videoModel.setImages(images);
                    }
                }

                // An "audio" type does not open the result page and ends with the warning toast
                // instead. Any other type opens ResultActivity.
                if (videoModel.getType().equals("audio")) {

                    ThreadManager.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            OnlineActivity.this.showEmptyUrlWarning();
                        }
                    });
                } else {
                    ThreadManager.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            OnlineActivity.this.openResultPage(videoModel);
                        }
                    });
                }
            } else {
                ThreadManager.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        OnlineActivity.this.showApiMessageFromResponse(videoJSON);
                    }
                });
            }
        } catch (JSONException e) {
            // The popup is hidden through the main-thread queue, the same route every other
            // outcome of this method takes.
            hideLoadingAsync();
            e.printStackTrace();
        }
    }

    private void hideLoadingAsync() {
        ThreadManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                OnlineActivity.this.hideLoading();
            }
        });
    }

    /**
     * The WebView is created only to read the device's default user agent and is destroyed at
     * once. On success the fetched HTML goes to extractVideo, and on failure the extract runs with
     * empty HTML. The subscription is tied to this activity's lifecycle.
     */
    private void loadPageHtml(String url) {

        WebView webview = new WebView(this);
        WebSettings webSettings = webview.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webview.destroy();

        NetTool.requestHtml(url, userAgent).to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(response -> OnlineActivity.this.extractVideo(response),
                        (OnError) error -> retryExtractOnError(error));
    }

    /**
     * Sends the current input text with the given HTML, which is empty when no page was fetched.
     * The response goes to handleExtractResponse, and any error becomes a toast on the main
     * thread.
     */
    private void extractVideo(String html) {

        String inputText = String.valueOf(editText.getText());

        NetTool.extract_video(getContext(), inputText, html).to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(response -> handleExtractResponse(response),
                        (OnError) error -> showErrorAsync(error));
    }

    /**
     * Returns false at the first permission not granted, and true only when both are granted.
     */
    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests both storage permissions with code 1, handled in onRequestPermissionsResult.
     * Nothing is requested below API 23.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
            requestPermissions(this.permissions, 1);
        }
    }

    private void initListeners() {
        download.setOnClickListener(view -> onDownloadClick(view));
        history.setOnClickListener(this::openHistory);
    }

    /**
     * The step-by-step hint is set only when AppConfig.isReview is false. A "content" extra from
     * the starting intent pre-fills the input.
     */
    private void initInput() {
        if (!AppConfig.isReview) {
            editText.setHint("操作步骤：\n1. 打开抖音、快手等短视频APP；\n2. 在【分享】中找到【复制链接】，点击复制链接；\n3. 粘贴到此输入框中提取。");
        }

        String content = (String) this.getIntent().getSerializableExtra("content");
        if (content != null) {
            editText.setText(content);
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
    }

    /**
     * The response is not read: success only dismisses the popup on the main thread.
     */
    private void onDownloadSuccess(String response) throws Throwable {
        ThreadManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                OnlineActivity.this.hideLoadingAfterDownload();

            }
        });
    }

    private void onDownloadError(ErrorInfo error) throws Exception {

        this.hideLoadingAsync();
    }

    private void onDownloadClick(View view) {
        // A throttled tap or empty input returns before any popup is shown.
        if (ClickThrottle.isThrottled()) return;

        if (TextUtils.isEmpty(editText.getText())) {
            ToastUtils.showToast(this.getContext(), "内容不能为空");
            return;
        }
        this.loadingPopup = DialogUtil.showLoadingPopup(this.getContext(), "加载中...");

        String deviceId = DeviceUtil.getDeviceId();
        // Without a device id, the id is fetched first and extraction then runs with empty HTML,
        // so no page is fetched on this route.
        if (deviceId == null) {
            DeviceUtil.fetchDeviceId(this.getContext(), () -> retryExtract());
        } else {
            String url = null;
            String[] tokens = String.valueOf(editText.getText()).split(" ");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (token.startsWith("http")) {
                    if (token.indexOf("kuaishou") != -1 || token.indexOf("chenzhong") != -1 || token.indexOf("kuai66") != -1 || token.indexOf("kugou") != -1) {
                       url = token;
                   }
                }
            }
            if (url != null) {
                loadPageHtml(url);
            } else {
                extractVideo("");
            }
        }
    }

    /**
     * Opened with request code 1, which onActivityResult uses to refill the input.
     */
    private void openHistory(View view) {
        Intent intent = new Intent();
        intent.setClass(this.getContext(), OnlineHistoryActivity.class);
        this.getActivity().startActivityForResult(intent, 1);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void retryExtract() {
        this.extractVideo("");
    }

    private void showError(final ErrorInfo error) {
        if (this.loadingPopup != null) {
            this.loadingPopup.dismiss();
        }
        String errorMsg = error.getErrorMsg();
        ToastUtils.showToast(this.getContext(), errorMsg);
    }

    private void hideLoadingAfterDownload() {
        if (this.loadingPopup != null) {
            this.loadingPopup.dismiss();
        }
    }

    /**
     * Used when the server reported success but an empty url, and shows its "message". If
     * "message" is missing, the JSONException is printed after the popup has already been
     * dismissed, and no toast appears.
     */
    private void showApiMessage(final JSONObject videoJSON) {
        try {
            if (this.loadingPopup != null) {
                this.loadingPopup.dismiss();
            }
            String message = videoJSON.getString("message");
            ToastUtils.showToast(this.getContext(), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyUrlWarning() {
        if (this.loadingPopup != null) {
            this.loadingPopup.dismiss();
        }
        ToastUtils.showToast(this.getContext(), "请填入视频链接");
    }

    /**
     * The ContentItem travels as the "video" extra to ResultActivity, started from this activity's
     * context.
     */
    private void openResultPage(final ContentItem videoModel) {

        if (this.loadingPopup != null) {
            this.loadingPopup.dismiss();
        }

        final Intent intent = new Intent();
        intent.putExtra("video", videoModel);
        intent.setClass(this.getContext(), ResultActivity.class);
        this.getContext().startActivity(intent);
    }

    /**
     * Used for any status other than 1, and follows the same steps as showApiMessage.
     */
    private void showApiMessageFromResponse(final JSONObject videoJSON) {
        try {
            if (this.loadingPopup != null) {
                this.loadingPopup.dismiss();
            }

            String message = videoJSON.getString("message");
            ToastUtils.showToast(this.getContext(), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        if (this.loadingPopup != null) {
            this.loadingPopup.dismiss();
        }
    }

    /**
     * The error is ignored, so a failed page fetch still runs the extract with empty HTML.
     */
    private void retryExtractOnError(ErrorInfo error) throws Exception {
        this.extractVideo("");
    }

    private void showErrorAsync(final ErrorInfo error) throws Exception {

        ThreadManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                OnlineActivity.this.showError(error);
            }
        });
    }

    /**
     * Saves into the app cache directory under the last path segment of the URL:
     * ".../media/clip.mp4" becomes "clip.mp4", and a URL with no "/" uses the whole string. Any
     * exception while building the path or starting the request hides the popup.
     */
    public void downloadVideo(ContentItem videoModel) {
        try {
            String savePath = FileUtils.getCacheDirPath(this.getApplicationContext()) + "/";
            File file = new File(savePath, videoModel.getUrl().substring(videoModel.getUrl().lastIndexOf("/") + 1));
            String targetPath = file.getAbsolutePath();
            NetTool.downloadFile(videoModel.getUrl(), targetPath)
                    .to(RxLifecycleUtils.bindLifecycle(this))
                    .subscribe(response -> this.onDownloadSuccess(response),
                            (OnError) error -> this.onDownloadError(error));
        } catch (Exception e) {
            this.hideLoadingAsync();
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        // Toolbar, input and listeners are set up before any tap can arrive, and a popup still
        // showing is dismissed.
        applyStatusBarTheme();
        this.initToolbar();
        this.initInput();
        this.initListeners();
        if (this.loadingPopup != null) {
            this.loadingPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data returns early after logging, whatever its codes.
        if (data == null) {
            DebugLog.debugTagged("onActivityResult", "data == null");
            return;
        }

        // Only request 1, the history screen, fills the input with the chosen content.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String content = (String) data.getSerializableExtra("content");
            editText.setText(content);
        } else {
            DebugLog.debugTagged("onActivityResult", "requestCode = " + requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled. READ_PHONE_STATE and READ_EXTERNAL_STORAGE are preset as granted
        // and then overwritten by the returned results, so a permission absent from this request
        // counts as granted. Example: requestStoragePermissions returns results for the two
        // storage permissions, and if READ is denied the check fails. The settings toast then
        // appears only when the system will show a rationale for neither permission; otherwise a
        // dialog offers to ask again.
        switch (requestCode) {
            case 1:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty grantResults, as when the request is interrupted, skips the check.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (!(perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                            ToastUtils.showToast(this.getContext(), "请前往设置开启权限");
                        } else {
                            DialogUtil.showDialog(this.getContext(), "下载网络资源需要开启手机状态和存储权限", () -> requestStoragePermissions(), null);
                        }
                    }
                }
                break;
        }
    }

    // Returns the URL unchanged.
    public static String formatUrl(String url) {
        return url;
    }
}
