/*
 * Plain data holder for an app's name, package name, channel list and APK download URL. Getters
 * and setters read and write the fields with no checks, and the channel list is stored as given.
 */
package app.model;

import java.util.List;

public class AppInfo {
    private String appName;
    private String packageName;
    private List<String> channels;
    private String apkUrl;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getChannels() {
        return channels;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
