// Stand-in for XUpdate's com.xuexiang.xupdate.UpdateManager: shows an update dialog for an UpdateEntity
// and downloads files with HttpURLConnection on a background thread, reporting to the listener on the
// main thread.
package com.xuexiang.xupdate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    private static final int DEFAULT_THEME_COLOR = Color.parseColor("#4A90E2");

    private final Context context;
    private final int themeColor;
    private final int topResId;
    private final String apkCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder builder) {
        context = builder.context;
        themeColor = builder.themeColor;
        topResId = builder.topResId;
        apkCacheDir = builder.apkCacheDir;
    }

    public static class Builder {
        private final Context context;
        private int themeColor = -1;
        private int topResId;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        /** -1 keeps the default colour. */
        public Builder promptThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder promptTopResId(int topResId) {
            this.topResId = topResId;
            return this;
        }

        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }

    /** Shows the update dialog; its button downloads the apk and then opens the installer. */
    public void update(UpdateEntity updateEntity) {
        int color = themeColor == -1 ? DEFAULT_THEME_COLOR : themeColor;
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        root.setBackgroundColor(Color.WHITE);

        if (topResId != 0) {
            ImageView top = new ImageView(context);
            top.setAdjustViewBounds(true);
            top.setImageResource(topResId);
            root.addView(top);
        }
        TextView title = new TextView(context);
        title.setText("是否升级到" + updateEntity.getVersionName() + "版本？");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(updateEntity.getUpdateContent());
        content.setPadding(pad, 0, pad, pad);
        root.addView(content);

        TextView btnUpdate = new TextView(context);
        btnUpdate.setText("立即升级");
        btnUpdate.setTextColor(Color.WHITE);
        btnUpdate.setGravity(Gravity.CENTER);
        btnUpdate.setPadding(0, pad / 2, 0, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(6));
        btnUpdate.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, 0, pad, pad / 2);
        root.addView(btnUpdate, lp);

        TextView btnLater = new TextView(context);
        btnLater.setText("以后再说");
        btnLater.setGravity(Gravity.CENTER);
        btnLater.setPadding(0, pad / 2, 0, pad);
        root.addView(btnLater);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        btnLater.setOnClickListener(v -> dialog.dismiss());
        btnUpdate.setOnClickListener(v -> {
            btnUpdate.setEnabled(false);
            download(updateEntity.getDownloadUrl(), new OnFileDownloadListener() {
                @Override
                public void onStart() {
                    btnUpdate.setText("下载中 0%");
                }

                @Override
                public void onProgress(float progress, long total) {
                    btnUpdate.setText("下载中 " + Math.round(progress * 100) + "%");
                }

                @Override
                public boolean onCompleted(File file) {
                    dialog.dismiss();
                    return true;
                }

                @Override
                public void onError(Throwable throwable) {
                    btnUpdate.setEnabled(true);
                    btnUpdate.setText("下载失败，点击重试");
                }
            });
        });
        dialog.show();
    }

    /** Downloads the url into the apk cache dir. */
    public void download(String downloadUrl, OnFileDownloadListener listener) {
        File dir = apkCacheDir != null ? new File(apkCacheDir) : defaultDir();
        runOnMain(listener::onStart);
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                dir.mkdirs();
                conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + downloadUrl);
                }
                long total = conn.getContentLengthLong();
                File file = new File(dir, fileName(downloadUrl));
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                float progress = done / (float) total;
                                runOnMain(() -> listener.onProgress(progress, total));
                            }
                        }
                    }
                }
                runOnMain(() -> {
                    if (listener.onCompleted(file)) {
                        _XUpdate.startInstallApk(context, file);
                    }
                });
            } catch (Exception e) {
                runOnMain(() -> listener.onError(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, "xupdate-download").start();
    }

    private File defaultDir() {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "xupdate");
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
