// Stand-in for Pangle's TTAdConfig (com.bytedance.sdk.openadsdk); the ad SDK is not served.
package com.bytedance.sdk.openadsdk;

/**
 * SDK start settings.
 */
public class TTAdConfig {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Only the app id and app name can be set, while Pangle's builder takes many more settings.
     */
    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
