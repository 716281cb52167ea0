/*
 * Implemented by the caller; AdLoader's protected on... methods forward each event here, and drop
 * it when no listener has been set.
 */
package com.umeng.sdk.impl;

/**
 * The caller's side of a loader's events. Each names the placement (AdConfig.name), except the
 * splash events.
 */
public interface AdListener {
    void onInterstitialLoaded(String name);

    void onInterstitialLoadFailed(String name, String msg);

    void onInterstitialShow(String name);

    void onInterstitialClicked(String name);

    void onInterstitialClosed(String name);

    void onVideoAdLoaded(String name);

    void onVideoAdFailed(String name, String msg);

    void onVideoAdShow(String name);

    void onVideoAdClicked(String name);

    void onVideoAdClosed(String name);

    void onVideoAdComplete(String name);

    /**
     * Where this falls against onVideoAdClosed depends on the loader: the tests expect it before
     * closing from AdLoaderCsj and after closing from AdLoaderMtg.
     */
    void onVideoAdReward(String name);

    void onBannerLoaded(String name);

    void onBannerLoadFailed(String name, String msg);

    void onBannerShow(String name);

    void onBannerClicked(String name);

    void onBannerClosed(String name);

    void onSplashLoaded();

    void onSplashLoadFailed(String msg);

    void onSplashShow();

    void onSplashClicked();

    void onSplashSkip();

    void onSplashTimeOver();
}
