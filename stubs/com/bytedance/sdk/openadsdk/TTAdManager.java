// Stand-in for the Pangle SDK: a plain replacement, not the ad service.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private String mAppId;

    public String getSDKVersion() {
        // A fixed text here, while the public SDK returns its real version string.
        return "stand-in";
    }

    public TTAdManager setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
