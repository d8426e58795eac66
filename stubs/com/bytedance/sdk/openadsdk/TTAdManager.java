// Stand-in for Pangle's TTAdManager (com.bytedance.sdk.openadsdk); the ad SDK is not served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
