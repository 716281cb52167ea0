/*
 * Adapts the TTAdSdk ad SDK to the AdLoader base class for five ad formats: banner, three
 * interstitial variants picked by the config's subType, rewarded video and splash. Each load*Inner
 * method builds an AdSlot from the config and the current screen, asks the SDK for an ad, keeps
 * the returned ad object in a field and forwards SDK events to the inherited on* callbacks.
 * isLoaded reads those same fields, together with the base class's isNotExpired, to decide whether
 * an ad is ready. The show* methods then display whatever the last load stored. The static
 * sSdkState is shared by every instance, so SDK setup in init is process-wide.
 */
package com.umeng.sdk.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.adhost.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the AdLoader hooks. The inherited state it relies on is mActivity (read through get()),
 * mAdConfig/getAdConfig(), mBannerContainer and mSplashView.
 */
public class AdLoaderCsj extends AdLoader {

    // 1: not initialized, 2: initializing, 3: initialized
    private static int sSdkState = 1;

    /**
     * Written by both the banner load and the express interstitial load. Each loader has a single
     * config type, so in practice only one of those paths feeds this field.
     */
    private TTNativeExpressAd mTTNativeExpressAd;
    /**
     * Cleared at the start of loadVideoInterstitial, so isLoaded reports false while a new video
     * is being fetched.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Assigned as soon as the SDK hands over the ad object. This happens before
     * onRewardVideoCached reports the ad as loaded.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Native interstitial ad, drawn by showNativeInterstitial into this class's own dialog rather
     * than by the SDK.
     */
    private TTNativeAd mTTNativeAd;
    /**
     * Splash ad object; showSplash takes its view and places it in mSplashView.
     */
    private TTSplashAd mTTSplashAd;

    /**
     * Glide request manager bound to the activity. It is created again on each native interstitial
     * show and is used to fetch the ad image.
     */
    private RequestManager mRequestManager;

    private View mNeView;
    /**
     * Root of the native interstitial dialog layout. It is passed to registerViewForInteraction as
     * the ad container.
     */
    private ViewGroup mRootView;
    /**
     * Dialog for the current native interstitial. Its dismiss listener is the single place where
     * that interstitial reports being closed.
     */
    private Dialog mAdDialog;
    /**
     * Image view that shows the native ad creative; it also serves as the clickable and creative
     * view.
     */
    private ImageView mAdImageView;
    private ImageView mCloseImageView;
    private TextView mDislikeView;

    /**
     * Set only in onRenderSuccess, so a banner counts as loaded only after the SDK has rendered
     * it, not merely after it has been fetched.
     */
    private View mBannerView;

    public AdLoaderCsj(AdConfig adConf) {
        super(adConf);
    }

    /**
     * Returns the shared static state, so every instance reports the same 1/2/3 value.
     */
    @Override
    protected int getSdkState() {
        return sSdkState;
    }

    /**
     * Initialises the SDK once per process, moving sSdkState from 1 to 2 and then to 3, or back to
     * 1 on failure.
     */
    @Override
    protected void init() {
        LogUtil.d();
        // A second caller that arrives while initialisation is in progress returns at once instead
        // of starting another init.
        if (sSdkState == 2) {
            // already init
            return;
        }

        LogUtil.d();
        // The state is set to 2 before the SDK call, so concurrent loaders see that init is in
        // progress.
        sSdkState = 2;
        try {
            // appName and debuggable come from the shared option map. If "debuggable" is absent,
            // unboxing null throws inside this try, and the catch resets the state.
            TTAdSdk.init(mActivity.get(),
                    new TTAdConfig.Builder()
                            .appId(getAdConfig().adKey)
                            .useTextureView(false)
                            .appName((String) AdSdkImpl.getOptionMap().get("appName"))
                            .titleBarTheme(1)
                            .allowShowNotify(true)
                            .allowShowPageWhenScreenLock(true)
                            .debug((Boolean) AdSdkImpl.getOptionMap().get("debuggable"))
                            .directDownloadNetworkType(4, 3, 5)
                            .supportMultiProcess(false)
                            .build());
        } catch (Exception e) {
            LogUtil.e(e.toString());
            // Going back to 1 rather than staying at 2 lets a later init call try again.
            sSdkState = 1;
            return;
        }

        // Read only after init succeeded; it logs the SDK version in use.
        LogUtil.d("csj v:" + TTAdSdk.getAdManager().getSDKVersion());

        // 3 marks the SDK as ready for the load methods.
        sSdkState = 3;
    }

    /**
     * Uses the same subType branching as loadInterstitialInner and showInterstitial, so each
     * format's check looks at the field its own load path fills. Every branch also requires
     * isNotExpired; any unlisted type returns false.
     */
    @Override
    public boolean isLoaded() {
        if (getAdConfig().type == AdType.AD_TYPE_INTERSTITIAL) {
            // Check to see if the myAd is ready.
            if (getAdConfig().subType.equals("ns")) {
                return (mTTNativeAd != null && isNotExpired());
            } else if (getAdConfig().subType.equals("v")) {
                return (mTTFullScreenVideoAd != null && isNotExpired());
            } else {
                return (mTTNativeExpressAd != null && isNotExpired());
            }
        } else if (getAdConfig().type == AdType.AD_TYPE_REWARD_VIDEO) {
            // Check to see if the myAd is ready.
            return (mTTRewardVideoAd != null && isNotExpired());
        } else if (getAdConfig().type == AdType.AD_TYPE_BANNER) {
            // Checks the rendered view rather than the ad object, because a banner is usable only
            // once render has succeeded.
            return (mBannerView != null && isNotExpired());
        } else if (getAdConfig().type == AdType.AD_TYPE_SPLASH) {
            return (mTTSplashAd != null && isNotExpired());
        }
        return false;
    }

    /**
     * Requests express banners at the caller's width and height, in dp. mBannerView is cleared
     * first so isLoaded stays false until the new banner renders.
     */
    @Override
    protected void loadBannerInner(int width, int height) {
        mBannerView = null;
        // The app id is set again before every load so that the current config's adKey applies to
        // this request.
        TTAdSdk.getAdManager().setAppId(getAdConfig().adKey);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdConfig().pid)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
        // Up to three ads are requested, but only the first is kept. The success path is load,
        // then render, then onRenderSuccess, then onBannerLoaded.
        TTAdSdk.getAdManager().createAdNative(mActivity.get())
                .loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        onBannerLoadFailed(getAdConfig().name, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // 成功返回一个NativeExpressAd 对象
                        if (list == null || list.size() == 0 || list.get(0) == null) {
                            // An empty list or a null first ad is reported as a load failure with
                            // the reason "nullNativeAd".
                            onBannerLoadFailed(getAdConfig().name, "nullNativeAd");
                            return;
                        }

                        mTTNativeExpressAd = list.get(0);
                        // 设置轮询时长
                        mTTNativeExpressAd.setSlideIntervalTime(3 * 1000);
                        mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                onBannerClicked(getAdConfig().name);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                onBannerShow(getAdConfig().name);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A render failure is reported as a load failure, since the banner
                                // is not usable without a rendered view.
                                onBannerLoadFailed(getAdConfig().name, msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // 返回view的宽高 单位 dp
                                mBannerView = view;
                                onBannerLoaded(getAdConfig().name);
                            }
                        });
                        //调用render开始渲染广告
                        mTTNativeExpressAd.render();
                    }
                });
    }

    /**
     * "ns" loads a native ad, "v" loads a full-screen video, and any other subType loads an
     * express interstitial. showInterstitial and isLoaded must keep this same mapping.
     */
    @Override
    protected void loadInterstitialInner() {
        TTAdSdk.getAdManager().setAppId(getAdConfig().adKey);
        if (getAdConfig().subType.equals("ns")) {
            loadNativeInterstitialInner();
        } else if (getAdConfig().subType.equals("v")) {
            loadVideoInterstitial();
        } else {
            loadExpressInterstitialInner();
        }
    }

    /**
     * Loads a single native ad. The requested image size is portrait (1280x1920) when the activity
     * is in portrait or the config name is "oi", and landscape otherwise.
     */
    private void loadNativeInterstitialInner() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdConfig.pid)
                .setNativeAdType(2) //请求原生广告时候，请务必调用该方法
                .setAdCount(1)
                .setSupportDeepLink(true);
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || mAdConfig.name.equals("oi")) {
            builder.setImageAcceptedSize(1280, 1920);
        } else {
            builder.setImageAcceptedSize(1920, 1280);
        }
        AdSlot adSlot = builder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is read; setAdCount(1) asks for exactly one.
                if (ads.get(0) == null) {
                    onInterstitialLoadFailed(getAdConfig().name, "nullNativeAd");
                } else {
                    mTTNativeAd = ads.get(0);
                    // Reported as loaded right away, because the image is fetched later, in
                    // showNativeInterstitial.
                    onInterstitialLoaded(getAdConfig().name);
                }
            }
        });
    }

    /**
     * Loads an express interstitial whose view size is worked out in dp from the screen size.
     */
    private void loadExpressInterstitialInner() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdConfig.pid)//广告位id
                .setAdCount(1)
                .setSupportDeepLink(true);
        Point p = new Point();
        mActivity.get().getWindowManager().getDefaultDisplay().getSize(p);
        // Example: a 1080x1920 px screen at density 3 gives x=360 and y=640 dp.
        int y = px2dip(p.y, mActivity.get());
        int x = px2dip(p.x, mActivity.get());
        float expressViewWidth = 0;
        float expressViewHeight = 0;
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || mAdConfig.name.equals("oi")) {
            builder.setImageAcceptedSize(320, 640);
            // Integer division truncates before the multiply. With x=360 this gives 360/10*9 = 324
            // dp; the height stays 0.
            expressViewWidth = x / 10 * 9;
        } else {
            builder.setImageAcceptedSize(640, 320);
            // Example: a landscape screen with y=360 dp gives 360/5*4 = 288 dp of height and
            // 288/2*3 = 432 dp of width, a 3:2 view.
            int viewHeight = y / 5 * 4;
            expressViewHeight = viewHeight;
            expressViewWidth = viewHeight / 2 * 3;
        }
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);//期望模板广告view的size,单位dp
        AdSlot adSlot = builder.build();
        // The ad is reported as loaded only in onRenderSuccess. A render failure goes to
        // onInterstitialLoadFailed, just like a fetch error.
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    onInterstitialLoadFailed(getAdConfig().name, "nullNativeAd");
                    return;
                }
                mTTNativeExpressAd = ads.get(0);
                mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // closed
                        onInterstitialClosed(getAdConfig().name);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        // click
                        onInterstitialClicked(getAdConfig().name);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // shown
                        onInterstitialShow(getAdConfig().name);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // failed
                        onInterstitialLoadFailed(getAdConfig().name, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // loaded
                        onInterstitialLoaded(getAdConfig().name);
                    }
                });
                //调用render开始渲染广告
                mTTNativeExpressAd.render();
            }
        });
    }

    /**
     * Loads a full-screen video interstitial. The orientation choice follows the same
     * portrait-or-"oi" rule as the native path.
     */
    private void loadVideoInterstitial() {
        mTTFullScreenVideoAd = null;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdConfig.pid) //广告位id
                .setSupportDeepLink(true);

        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || mAdConfig.name.equals("oi")) {
            builder.setOrientation(1);//期望视频的播放方向：竖屏
            builder.setImageAcceptedSize(1280, 1920);// 宽高的单位是px
        } else {
            builder.setOrientation(2);//期望视频的播放方向：横屏
            builder.setImageAcceptedSize(1920, 1280);// 宽高的单位是px
        }
        // A fixed 500x500 express size is requested, independent of the screen.
        builder.setExpressViewAcceptedSize(500, 500);

        AdSlot adSlot = builder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad object is stored and its listener attached as soon as it arrives.
                // Readiness is reported only later, by onFullScreenVideoCached.
                mTTFullScreenVideoAd = ad;
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // impression
                        onInterstitialShow(getAdConfig().name);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // closed
                        onInterstitialClosed(getAdConfig().name);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // cached
                onInterstitialLoaded(getAdConfig().name);
            }
        });
    }

    /**
     * Loads one rewarded video with a reward of 1 "金币" and an empty user id.
     */
    @Override
    protected void loadRewardedVideoInner() {
        TTAdSdk.getAdManager().setAppId(getAdConfig().adKey);

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdConfig.pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("");//用户id
        // The "nnt" subType is the only case that skips the 500x500 express size.
        if (!getAdConfig().subType.equals("nnt")) {
            builder.setExpressViewAcceptedSize(500, 500);
        }
        // Unlike the interstitial paths, the orientation here depends only on the device; the "oi"
        // name has no effect.
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            builder.setOrientation(1);//期望视频的播放方向：竖屏
            builder.setImageAcceptedSize(1280, 1920);// 宽高的单位是px
        } else {
            builder.setOrientation(2);//期望视频的播放方向：横屏
            builder.setImageAcceptedSize(1920, 1280);// 宽高的单位是px
        }
        AdSlot adSlot = builder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("code: " + code + ", msg: " + message);
                // A load error and a playback error (onVideoError) both reach the same
                // onVideoAdFailed callback.
                onVideoAdFailed(getAdConfig().name, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // 激励视频广告加载完毕，ad为TTRewardVideoAd
                LogUtil.d();
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        onVideoAdShow(getAdConfig().name);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onVideoAdClicked(getAdConfig().name);
                    }

                    @Override
                    public void onAdClose() {
                        onVideoAdClosed(getAdConfig().name);
                    }

                    @Override
                    public void onVideoComplete() {
                        onVideoAdComplete(getAdConfig().name);
                    }

                    @Override
                    public void onVideoError() {
                        onVideoAdFailed(getAdConfig().name, "error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Forwards only the ad name. The rewardVerify flag, amount and name given
                        // by the SDK are not passed on or checked here.
                        onVideoAdReward(getAdConfig().name);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // 缓存完成，可以播放
                onVideoAdLoaded(getAdConfig().name);
            }
        });
    }

    /**
     * Loads a splash ad with a 1080x1920 image size. The final argument, 3000, is the fetch
     * timeout in milliseconds; if it expires, the SDK calls onTimeout.
     */
    @Override
    protected void loadSplashInner() {
        // Cleared first so isLoaded is false until the new splash arrives.
        mTTSplashAd = null;
        TTAdSdk.getAdManager().setAppId(getAdConfig().adKey);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdConfig.pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onSplashLoadFailed(message);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported through the same failure callback as an error, with the
                // reason "timeout".
                onSplashLoadFailed("timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mTTSplashAd = ad;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onSplashClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onSplashShow();
                    }

                    @Override
                    public void onAdSkip() {
                        onSplashSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        onSplashTimeOver();
                    }
                });
                // There is no render step for splash ads, so loaded is reported as soon as the
                // object is stored and its listener is attached.
                onSplashLoaded();
            }
        }, 3000);
    }

    /**
     * The banner is shown only if a container exists and a rendered view is ready. Gravity 0
     * places it at the top; any other value places it at the bottom, centred horizontally in both
     * cases.
     */
    @Override
    public void showBanner(int gravity) {
        super.showBanner(gravity);
        if (mBannerContainer != null && mBannerView != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
            // This cast requires the banner container to sit in a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mBannerContainer.getLayoutParams();
            params.gravity = gravity == 0 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mBannerContainer.setLayoutParams(params);
            // Old children are removed first so that showing the banner again does not stack
            // copies of it.
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(mBannerView);
        }
    }

    /**
     * Uses the same subType dispatch as loadInterstitialInner, so each show method finds the field
     * its loader filled.
     */
    @Override
    public void showInterstitial() {
        super.showInterstitial();

        // This checks the reference object itself, not the activity it holds.
        if (mActivity != null) {
            if (getAdConfig().subType.equals("ns")) {
                showNativeInterstitial(); // native ad type
            } else if (getAdConfig().subType.equals("v")) {
                showVideoInterstitial(); // full screen video type
            } else {
                showExpressInterstitial(); // native express type
            }
        } else {
            LogUtil.e("invalid ad show 2!");
        }
    }

    private void showNativeExpressInterstitial() {
        if (mTTNativeExpressAd == null && mNeView != null) {
            return;
        }
        if (mActivity.get().isFinishing()) {
            LogUtil.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }

        mAdDialog = new Dialog(mActivity.get(), R.style.df_native_insert_dialog);
        mAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onInterstitialClosed(getAdConfig().name);
            }
        });
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.df_native_insert_ad_layout);
        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);

        mRootView.removeAllViews();
        mRootView.addView(mNeView);

        mAdDialog.show();
    }

    /**
     * Builds a dialog for the native ad, wires its close and dislike controls, registers the SDK
     * interaction views and positions those controls relative to the image. It then fetches the
     * image with Glide. The dialog is shown only when the image is ready, so a failed fetch shows
     * nothing.
     */
    private void showNativeInterstitial() {
        if (mTTNativeAd == null) {
            return;
        }
        if (mActivity.get().isFinishing()) {
            LogUtil.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        mAdDialog = new Dialog(mActivity.get(), R.style.df_native_insert_dialog);
        mAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onInterstitialClosed(getAdConfig().name);
            }
        });
        // Because the dialog is not cancelable, back and outside touches do not close it. Only the
        // close icon, a dislike choice or an ad click dismiss it.
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.df_native_insert_ad_layout);
        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);
        mAdImageView = mAdDialog.findViewById(R.id.native_insert_ad_img);
        DisplayMetrics dm = mActivity.get().getResources().getDisplayMetrics();
        // The image is given at least the screen width in both dimensions, so it starts as a
        // full-width square until the drawable sets its real size.
        int maxWidth =  dm == null ? 0 : dm.widthPixels;
        mAdImageView.setMaxWidth(maxWidth);
        mAdImageView.setMinimumWidth(maxWidth);
        mAdImageView.setMinimumHeight(maxWidth);
        mCloseImageView = mAdDialog.findViewById(R.id.native_insert_close_icon_img);
        mDislikeView = mAdDialog.findViewById(R.id.native_insert_dislike_text);
        mRequestManager = Glide.with(mActivity.get());

        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the dialog triggers the dismiss listener, so every close path reports
                // onInterstitialClosed exactly through that listener.
                mAdDialog.dismiss();
            }
        });

        //获取dislike弹窗
        final TTAdDislike ttAdDislike = mTTNativeAd.getDislikeDialog(mActivity.get());
        // The dislike dialog may be null; both the callback setup and the click handler check for
        // that.
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    mAdDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }


        mDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });

        //可以被点击的view
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mAdImageView);

        //触发创意广告的view
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mAdImageView);

        //注册交互回调
        mTTNativeAd.registerViewForInteraction(mRootView, clickViewList, creativeViewList, mDislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    onInterstitialClicked(getAdConfig().name);
                }
                // A click also dismisses the dialog, so each click is followed by a close report.
                mAdDialog.dismiss();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    onInterstitialClicked(getAdConfig().name);
                }
                mAdDialog.dismiss();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    onInterstitialShow(getAdConfig().name);
                }
            }
        });

        //设置下载所用的Activity
        mTTNativeAd.setActivityForDownloadApp(mActivity.get());

        //获取广告图片
        TTImage image =  mTTNativeAd.getImageList().get(0);

        View adView = mAdDialog.findViewById(R.id.native_insert_ad_ad);
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float toY = CommonUtil.dip2px(mActivity.get(), 24.0f);
            // Example: screen width 1080 px and a 600x900 image give 1080*900/600 = 1620, halved
            // to 810. At density 3, toY is 72 px, so the ad label moves down 738 px and the
            // dislike text 666 px. The multiply comes before the divide, which keeps integer
            // precision.
            int displayHeight = dm.widthPixels * image.getHeight() / image.getWidth();
            displayHeight /= 2;
            mCloseImageView.setTranslationY(-displayHeight);
            adView.setTranslationY(displayHeight - toY);
            mDislikeView.setTranslationY(displayHeight - toY * 2);
        } else {
            float toX = CommonUtil.dip2px(mActivity.get(), 68.0f);
            // Example: screen height 1080 px and a 1200x600 image give 1080*1200/600 = 2160,
            // halved to 1080. The close icon and the ad label then sit 68 dp inside each edge of
            // the image.
            int displayWidth = dm.heightPixels * image.getWidth() / image.getHeight();
            displayWidth /= 2;
            mCloseImageView.setTranslationX(displayWidth - toX);
            adView.setTranslationX(-displayWidth + toX);
            mDislikeView.setTranslationX(-displayWidth + toX);
        }

        String imageUrl = image.getImageUrl();
        mRequestManager.load(imageUrl)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {

                        // The activity is checked again inside the callback because it may have
                        // finished while the image was loading.
                        if (mAdImageView != null) {
                            mAdImageView.setImageDrawable(resource);
                            if (mActivity.get().isFinishing()) {
                                return;
                            }

                            mAdDialog.show();
                        }
                    }
                });
    }

    /**
     * Lets the SDK show the express interstitial on the activity. If the activity is finishing,
     * the ad is destroyed and nulled instead, so isLoaded then reports false.
     */
    private void showExpressInterstitial() {
        if (mTTNativeExpressAd == null) {
            return;
        }
        if (!mActivity.get().isFinishing()) {
            mTTNativeExpressAd.showInteractionExpressAd(mActivity.get());
        } else {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }

    private void loadNativeExpressInterstitial() {
        mTTNativeExpressAd = null;
        mNeView = null;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdConfig.pid)//广告位id
                .setAdCount(1)
                .setSupportDeepLink(true);
        Point p = new Point();
        mActivity.get().getWindowManager().getDefaultDisplay().getSize(p);
        int x = px2dip(p.x, mActivity.get());
        int y = px2dip(p.y, mActivity.get());
        float expressViewWidth = 0;
        float expressViewHeight = 0;
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || mAdConfig.name.equals("oi")) {
            builder.setImageAcceptedSize(320, 640);
            expressViewWidth = x / 10 * 9;
        } else {
            builder.setImageAcceptedSize(640, 320);
            int viewHeight = y / 5 * 4;
            expressViewHeight = viewHeight;
            expressViewWidth = viewHeight / 2 * 3;
        }
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);//期望模板广告view的size,单位dp
        AdSlot adSlot = builder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd.ExpressAdInteractionListener listener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onInterstitialClicked(getAdConfig().name);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onInterstitialShow(getAdConfig().name);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        onInterstitialLoaded(getAdConfig().name);
                        mNeView = view;
                    }
                };
                mTTNativeExpressAd = ads.get(0);
                mTTNativeExpressAd.setExpressInteractionListener(listener);
                mTTNativeExpressAd.render();
            }
        });
    }

    private void showVideoInterstitial() {
        if (mTTFullScreenVideoAd != null) {
            // Does nothing when no video was stored; readiness is left to isLoaded.
            mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity.get());
        }
    }

    @Override
    public void showRewardedVideo() {
        super.showRewardedVideo();

        // Shows the stored rewarded video, if any. The same object stays in the field after it is
        // shown.
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd.showRewardVideoAd(mActivity.get());
        }
    }

    /**
     * Converts pixels to dp, rounding to the nearest value for positive input. Example: 1080 px at
     * density 3.0 gives 360 + 0.5, truncated to 360.
     */
    public static int px2dip(int pxValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void showExpressBanner() {
        if (mTTNativeExpressAd == null) {
            return;
        }

        if (!mActivity.get().isFinishing()) {
            mTTNativeExpressAd.showInteractionExpressAd(mActivity.get());
        } else {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }

    /**
     * Replaces the children of mSplashView with the SDK's splash view. Nothing happens if the
     * container, the ad or its view is null.
     */
    @Override
    public void showSplash() {
        super.showSplash();

        if (mSplashView != null && mTTSplashAd != null) {
            View view = mTTSplashAd.getSplashView();
            if (view != null) {
                mSplashView.removeAllViews();
                mSplashView.addView(view);
            }
        }
    }
}
