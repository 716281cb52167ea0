/*
 * Integer codes for AdConfig.type; nothing here checks that a config holds one of them.
 */
package com.umeng.sdk.impl;

/**
 * The kinds of ad placement that an AdConfig names.
 */
public class AdType {
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_REWARD_VIDEO = 2;
    public static final int AD_TYPE_BANNER = 3;
    public static final int AD_TYPE_SPLASH = 4;
}
