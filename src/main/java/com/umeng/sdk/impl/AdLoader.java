/*
 * Gives every ad network adapter the same load, show and event path. A public load call first runs
 * startLoad, which inits the network's SDK when getSdkState reports it uninitialized and stamps
 * the load time, then hands off to the subclass's Inner method. Subclasses answer isLoaded
 * themselves and may use isNotExpired for the one-hour limit; the base show methods only log.
 * Subclass events pass through the protected on... methods to whatever AdListener is set at that
 * moment, so a listener set after a load misses the events already sent.
 */
package com.umeng.sdk.impl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Base of the ad network adapters. The caller hands a loader its Activity, containers and
 * listener, then loads, asks isLoaded() and shows; the adapter reports the ad network's events
 * through the on... methods, which hand them on to the listener.
 */
public abstract class AdLoader {

    // An ad that has waited this long since its load started no longer counts as loaded.
    private static final long EXPIRE_TIME = 60 * 60 * 1000L;

    /**
     * The base show methods read its name, so a null config makes them throw NullPointerException.
     */
    protected AdConfig mAdConfig;
    /**
     * The reference itself is null until setActivity runs, and its get() may give null once the
     * Activity has been collected, since a weak reference does not keep it alive.
     */
    protected WeakReference<Activity> mActivity;
    protected ViewGroup mBannerContainer;
    protected ViewGroup mSplashView;

    /**
     * Null until setAdListener; every on... method checks for null, so events that arrive without
     * a listener are dropped, not queued.
     */
    private AdListener mAdListener;
    /**
     * Stamped when each load starts, not when the ad arrives, and overwritten by every later load;
     * it is 0 before the first one, so isNotExpired then measures from boot.
     */
    private long mLoadTime;

    public AdLoader(AdConfig adConfig) {
        mAdConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * A FrameLayout whose parent is a FrameLayout too.
     */
    public void setBannerContainer(ViewGroup bannerContainer) {
        mBannerContainer = bannerContainer;
    }

    public void setSplashView(ViewGroup splashView) {
        mSplashView = splashView;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    // 1: not initialized, 2: initializing, 3: initialized
    protected abstract int getSdkState();

    /**
     * Called by startLoad only while getSdkState returns 1, so loads during state 2 or 3 never
     * start it again; it is called synchronously, right before the Inner load method.
     */
    protected abstract void init();

    /**
     * Defined by the subclass; isNotExpired is available but not applied here, so whether an ad
     * expires depends on the subclass.
     */
    public abstract boolean isLoaded();

    protected abstract void loadInterstitialInner();

    protected abstract void loadRewardedVideoInner();

    protected abstract void loadBannerInner(int width, int height);

    protected abstract void loadSplashInner();

    /**
     * Each public load runs startLoad first so the SDK init and the time stamp come before the
     * request; calling an Inner method directly would skip both.
     */
    public void loadInterstitial() {
        startLoad();
        loadInterstitialInner();
    }

    public void loadRewardedVideo() {
        startLoad();
        loadRewardedVideoInner();
    }

    public void loadBanner(int width, int height) {
        startLoad();
        loadBannerInner(width, height);
    }

    public void loadSplash() {
        startLoad();
        loadSplashInner();
    }

    private void startLoad() {
        if (getSdkState() == 1) {
            init();
        }
        // Stamped after init returns, so time spent in a synchronous init does not count toward
        // expiry.
        mLoadTime = SystemClock.elapsedRealtime();
    }

    protected boolean isNotExpired() {
        // Strict less-than: for a load started at elapsedRealtime 1,000 ms the ad counts until
        // 3,600,999 ms and no longer at 3,601,000. elapsedRealtime keeps counting through deep
        // sleep, so a sleeping device still ages the ad.
        return SystemClock.elapsedRealtime() - mLoadTime < EXPIRE_TIME;
    }

    /**
     * Only logs the placement name here; any actual display is up to an override.
     */
    public void showInterstitial() {
        LogUtil.d("showInterstitial " + mAdConfig.name);
    }

    public void showRewardedVideo() {
        LogUtil.d("showRewardedVideo " + mAdConfig.name);
    }

    public void showBanner(int gravity) {
        LogUtil.d("showBanner " + mAdConfig.name + " " + gravity);
    }

    public void showSplash() {
        LogUtil.d("showSplash " + mAdConfig.name);
    }

    /**
     * Each forwarder passes its arguments on unchanged and does nothing without a listener; it
     * runs on whatever thread the subclass calls it from.
     */
    protected void onInterstitialLoaded(String name) {
        if (mAdListener != null) {
            mAdListener.onInterstitialLoaded(name);
        }
    }

    protected void onInterstitialLoadFailed(String name, String msg) {
        if (mAdListener != null) {
            mAdListener.onInterstitialLoadFailed(name, msg);
        }
    }

    protected void onInterstitialShow(String name) {
        if (mAdListener != null) {
            mAdListener.onInterstitialShow(name);
        }
    }

    protected void onInterstitialClicked(String name) {
        if (mAdListener != null) {
            mAdListener.onInterstitialClicked(name);
        }
    }

    protected void onInterstitialClosed(String name) {
        if (mAdListener != null) {
            mAdListener.onInterstitialClosed(name);
        }
    }

    protected void onVideoAdLoaded(String name) {
        if (mAdListener != null) {
            mAdListener.onVideoAdLoaded(name);
        }
    }

    protected void onVideoAdFailed(String name, String msg) {
        if (mAdListener != null) {
            mAdListener.onVideoAdFailed(name, msg);
        }
    }

    protected void onVideoAdShow(String name) {
        if (mAdListener != null) {
            mAdListener.onVideoAdShow(name);
        }
    }

    protected void onVideoAdClicked(String name) {
        if (mAdListener != null) {
            mAdListener.onVideoAdClicked(name);
        }
    }

    protected void onVideoAdClosed(String name) {
        if (mAdListener != null) {
            mAdListener.onVideoAdClosed(name);
        }
    }

    protected void onVideoAdComplete(String name) {
        if (mAdListener != null) {
            mAdListener.onVideoAdComplete(name);
        }
    }

    protected void onVideoAdReward(String name) {
        if (mAdListener != null) {
            mAdListener.onVideoAdReward(name);
        }
    }

    protected void onBannerLoaded(String name) {
        if (mAdListener != null) {
            mAdListener.onBannerLoaded(name);
        }
    }

    protected void onBannerLoadFailed(String name, String msg) {
        if (mAdListener != null) {
            mAdListener.onBannerLoadFailed(name, msg);
        }
    }

    protected void onBannerShow(String name) {
        if (mAdListener != null) {
            mAdListener.onBannerShow(name);
        }
    }

    protected void onBannerClicked(String name) {
        if (mAdListener != null) {
            mAdListener.onBannerClicked(name);
        }
    }

    protected void onBannerClosed(String name) {
        if (mAdListener != null) {
            mAdListener.onBannerClosed(name);
        }
    }

    protected void onSplashLoaded() {
        if (mAdListener != null) {
            mAdListener.onSplashLoaded();
        }
    }

    protected void onSplashLoadFailed(String msg) {
        if (mAdListener != null) {
            mAdListener.onSplashLoadFailed(msg);
        }
    }

    protected void onSplashShow() {
        if (mAdListener != null) {
            mAdListener.onSplashShow();
        }
    }

    protected void onSplashClicked() {
        if (mAdListener != null) {
            mAdListener.onSplashClicked();
        }
    }

    protected void onSplashSkip() {
        if (mAdListener != null) {
            mAdListener.onSplashSkip();
        }
    }

    protected void onSplashTimeOver() {
        if (mAdListener != null) {
            mAdListener.onSplashTimeOver();
        }
    }
}
