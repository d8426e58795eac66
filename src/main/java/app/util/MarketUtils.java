package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.model.AppInfo;
import app.ui.DownloadNotifier;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
    /**
     * Maps a channel name to the package of its store app, and unknown names give null; channel
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    static public String getMarketPackage(Context context, String channel) {
        switch (channel) {
            case "xiaomi":
                return "com.xiaomi.market";
            case "huawei":
                return "com.huawei.appmarket";
            case "oppo":
                return "com.oppo.market";
            case "vivo":
                return "com.bbk.appstore";
            case "samsung":
                return "com.sec.android.app.samsungapps";
            case "zte":
                return "zte.com.market";
            case "360":
                return "com.qihoo.appstore";
            case "pp":
                return "com.pp.assistant";
            case "taobao":
                return "com.taobao.appcenter";
            case "baidu":
                return "com.baidu.appsearch";
            case "wandoujia":
                return "com.wandoujia.phoenix2";
            case "yyb":
                return "com.tencent.android.qqdownloader";
            default:
                return null;
        }
    }

    /**
     * Reads the app's own package name back through PackageManager; any exception is printed and
     * null is returned.
     */
    synchronized public static String getAppPackageName(Context context) {
        try {
            PackageInfo info = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void downloadApk(Context context, String downloadUrl) {
        // The APK is cached in the public Downloads directory.
        com.xuexiang.xupdate.XUpdate.newBuild(context).apkCacheDir(FileUtils.getDownloadsPath()).
                build().download(downloadUrl, new OnFileDownloadListener() {
            @Override
            public void onProgress(float progress, long total) {
                // progress is a fraction from 0 to 1 and is scaled to a whole percent: 0.456
                // becomes 45.6, which rounds to 46.
                DownloadNotifier.updateProgress(Math.round(progress * 100.0F));
            }

            @Override
            public void onStart() {
                DownloadNotifier.show(context, "下载进度", false);

            }

            @Override
            public boolean onCompleted(File file) {
                com.xuexiang.xupdate._XUpdate.startInstallApk(context, file);
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed download only removes the progress notification.
                DownloadNotifier.dismiss();
            }

        });
    }
    /**
     * Collects the name of every installed package and checks membership; a null list from
     * PackageManager is treated as empty and gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
    public static void openMarketDetail(Context context, String appPackage, String marketPackage) {
        try {
            if (TextUtils.isEmpty(appPackage)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openOrDownloadApp(Context context, AppInfo appInfo) {
        if (isPackageInstalled(context, appInfo.getPackageName())) {
            // getLaunchIntentForPackage can return null for an installed package with no launcher
            // activity, and the store and download paths are then tried instead.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
        if (appInfo.getChannels() != null) {
            // Channel order sets priority: the first channel whose store app is installed wins.
            for (int i = 0; i < appInfo.getChannels().size(); i++) {
                String marketPackage = MarketUtils.getMarketPackage(context, appInfo.getChannels().get(i));
                if (isPackageInstalled(context, marketPackage)) {
                    MarketUtils.openMarketDetail(context, appInfo.getPackageName(), marketPackage);
                    return;
                }
            }
        }
        // Reached when neither the app nor any listed store can be opened.
        MarketUtils.downloadApk(context, appInfo.getApkUrl());
    }


}
