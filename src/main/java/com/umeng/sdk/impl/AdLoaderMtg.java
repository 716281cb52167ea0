/*
 * Adapts the MBridge ad SDK to the AdLoader base class. It loads and shows interstitial, rewarded
 * video, banner and splash ads, and forwards SDK callbacks to the base-class notifiers under the
 * config's name. Interstitials take one of four paths chosen by config subType: "ns", "v", "b", or
 * the plain interstitial handler for anything else. isLoaded, loadInterstitialInner and
 * showInterstitial branch on the same keys, so the three must stay in step. SDK init state is
 * static and shared by all instances, while the banner view, mIsLoaded, the dialog and the root
 * view are per-instance state shared between the banner paths and the dialog-based interstitial
 * paths.
 */
package com.umeng.sdk.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.HashMap;

import mtg.ad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one field per SDK handler kind. Each load builds a new handler and overwrites its field,
 * and only the banner view is released before it is replaced.
 */
public class AdLoaderMtg extends AdLoader {

    /**
     * Static, so every instance sees the same value: 1 before init, 2 while sdk.init runs, 3 once
     * it has returned. getSdkState reports it to the base class.
     */
    private static int sSdkState = 1;

    /**
     * Dialog used by the "ns" and "b" interstitial paths. It is non-null only from its creation in
     * a show method until its dismiss listener runs, and ResumeRunnable relies on that to know
     * when to stop.
     */
    private Dialog mAdDialog;
    /**
     * Ad container inside the dialog layout. It is assigned before the dialog is shown, so
     * onAttachedToWindow and ResumeRunnable can add to it and post on it.
     */
    private ViewGroup mRootView;
    /**
     * One flag shared by the plain interstitial, the "b" interstitial and the banner, so a load of
     * any of them resets what isLoaded reports for the others.
     */
    private boolean mIsLoaded;

    /**
     * Written by both loadBannerInner and loadBannerInterstitial, so whichever runs later releases
     * the view the other created.
     */
    private MBBannerView mMTGBannerView;
    private MBNativeAdvancedHandler mMTGNativeAdvancedHandler;
    private MBInterstitialVideoHandler mMTGInterstitialVideoHandler;
    private MBInterstitialHandler mMTGInterstitialHandler;
    private MBRewardVideoHandler mMTGRewardVideoHandler;
    private MBSplashHandler mMtgSplashHandler;
    /**
     * Number of ResumeRunnable reschedules so far. Reset to 0 each time a native interstitial is
     * shown.
     */
    private int mResumeCount = 0;

    public AdLoaderMtg(AdConfig config) {
        super(config);
    }

    @Override
    protected int getSdkState() {
        return sSdkState;
    }

    @Override
    protected void init() {
        if (sSdkState == 2) {
            return;
        }

        sSdkState = 2;

        // Initialises the SDK with the config's app id and key against the application context.
        // mActivity must still hold a live activity here because get() is dereferenced.
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(getAdConfig().adAppId, getAdConfig().adKey),
                mActivity.get().getApplicationContext());

        // Reached only if sdk.init returns normally. An exception leaves the state at 2, and later
        // init calls then return at the guard without retrying.
        sSdkState = 3;
    }

    @Override
    public boolean isLoaded() {
        // subType must be non-null for interstitial configs because equals is called on it. The
        // branches mirror loadInterstitialInner.
        if (getAdConfig().type == AdType.AD_TYPE_INTERSTITIAL) {
            if (getAdConfig().subType.equals("ns")) {
                return mMTGNativeAdvancedHandler != null && mMTGNativeAdvancedHandler.isReady() && isNotExpired();
            }
            if (getAdConfig().subType.equals("v")) {
                return mMTGInterstitialVideoHandler != null && mMTGInterstitialVideoHandler.isReady() && isNotExpired();
            }
            // The "b" path skips isNotExpired and relies only on mIsLoaded, which its dismiss
            // listener clears.
            if (getAdConfig().subType.equals("b")) {
                return mMTGBannerView != null && mIsLoaded;
            }
            // Any other subType means the plain handler. Its readiness comes from mIsLoaded, set
            // on load success and cleared on close.
            return mIsLoaded && isNotExpired();
        }
        if (getAdConfig().type == AdType.AD_TYPE_REWARD_VIDEO) {
            return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady() && isNotExpired();
        }
        if (getAdConfig().type == AdType.AD_TYPE_SPLASH) {
            // Splash readiness is taken from the handler alone, with no expiry check.
            return mMtgSplashHandler != null && mMtgSplashHandler.isReady();
        }
        if (getAdConfig().type == AdType.AD_TYPE_BANNER) {
            return mMTGBannerView != null && mIsLoaded;
        }
        // Any other AdType reports not loaded.
        return false;
    }

    @Override
    protected void loadInterstitialInner() {
        // Cleared up front so isLoaded cannot report the previous ad as ready while a new load is
        // pending.
        mIsLoaded = false;

        if (getAdConfig().subType.equals("ns")) {
            loadNativeInterstitial();
            return;
        }
        if (getAdConfig().subType.equals("v")) {
            loadVideoInterstitial();
            return;
        }
        if (getAdConfig().subType.equals("b")) {
            loadBannerInterstitial();
            return;
        }

        // For the plain path, the handler takes a map keyed by the SDK placement constant and
        // "unit_id", filled from pid and puid.
        HashMap<String, Object> map = new HashMap<>();
        map.put(MBridgeConstans.PLACEMENT_ID, getAdConfig().pid);
        map.put("unit_id", getAdConfig().puid);

        mMTGInterstitialHandler = new MBInterstitialHandler(mActivity.get(), map);
        mMTGInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess(MBridgeIds mbridgeIds) {
                // Set before notifying, so isLoaded already returns true inside
                // onInterstitialLoaded.
                mIsLoaded = true;
                onInterstitialLoaded(getAdConfig().name);
            }

            @Override
            public void onInterstitialLoadFail(MBridgeIds mbridgeIds, String errorMsg) {
                onInterstitialLoadFailed(getAdConfig().name, errorMsg);
            }

            @Override
            public void onInterstitialShowSuccess(MBridgeIds mbridgeIds) {
                onInterstitialShow(getAdConfig().name);
            }

            @Override
            public void onInterstitialShowFail(MBridgeIds mbridgeIds, String errorMsg) {
            }

            @Override
            public void onInterstitialAdClick(MBridgeIds mbridgeIds) {
                onInterstitialClicked(getAdConfig().name);
            }

            @Override
            public void onInterstitialClosed(MBridgeIds mbridgeIds) {
                // Cleared before notifying, so a reload started from the close callback begins
                // from false.
                mIsLoaded = false;
                // The AdLoaderMtg.this qualifier is required because the listener declares its own
                // onInterstitialClosed, which would otherwise hide the base-class method with the
                // String parameter.
                AdLoaderMtg.this.onInterstitialClosed(getAdConfig().name);
            }
        });
        // preload only fetches the ad; showInterstitial later calls show on this same handler.
        mMTGInterstitialHandler.preload();
    }

    private void loadNativeInterstitial() {
        // The new handler replaces any previous one without releasing it here.
        mMTGNativeAdvancedHandler = new MBNativeAdvancedHandler(mActivity.get(), getAdConfig().pid, getAdConfig().puid);

        DisplayMetrics metrics = mActivity.get().getResources().getDisplayMetrics();
        // Landscape sizing: heightPixels 1920 gives h = 1920 / 6 * 5 = 1600 and w = 1600 / 2 * 3 =
        // 2400. Integer division truncates, so 1921 also gives 1600. Null metrics fall back to h
        // 640, w 960.
        int h = metrics == null ? 640 : metrics.heightPixels / 6 * 5;
        int w = h / 2 * 3;
        // Portrait sizing: widthPixels 1080 gives w = 180 * 5 = 900 and h = 900 / 2 * 3 = 1350.
        // The option map must hold a Boolean under "isPortrait", or the unboxing cast throws.
        if ((boolean) AdSdkImpl.getOptionMap().get("isPortrait")) {
            w = metrics == null ? 640 : metrics.widthPixels / 6 * 5;
            h = w / 2 * 3;
        }
        mMTGNativeAdvancedHandler.setNativeViewSize(w, h);

        mMTGNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        mMTGNativeAdvancedHandler.setPlayMuteState(1);
        mMTGNativeAdvancedHandler.autoLoopPlay(3);

        String setting = "{\n" +
                "    \"list\": [{\n" +
                "        \"target\": \"mediaContent\",\n" +
                "        \"values\": {\n" +
                "            \"paddingTop\": 10,\n" +
                "            \"paddingRight\": 10,\n" +
                "            \"paddingBottom\": 10,\n" +
                "            \"paddingLeft\": 10\n" +
                "        }\n" +
                "    }]\n" +
                "}";
        try {
            new JSONObject(setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mMTGNativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // Load success is forwarded without touching mIsLoaded, because isLoaded asks this
                // handler's isReady for "ns".
                onInterstitialLoaded(getAdConfig().name);
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                onInterstitialLoadFailed(getAdConfig().name, msg);
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                // Dismissing runs the dialog's dismiss listener, which releases the handler and
                // reports the close, so a click also ends the interstitial.
                onInterstitialClicked(getAdConfig().name);
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClose(MBridgeIds mBridgeIds) {
                // Closing goes through the same dismiss path. If no dialog is showing, nothing is
                // reported.
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
            }
        });
        mMTGNativeAdvancedHandler.load();
    }

    private void loadVideoInterstitial() {
        mMTGInterstitialVideoHandler = new MBInterstitialVideoHandler(mActivity.get(), getAdConfig().pid, getAdConfig().puid);
        // onLoadSuccess is left empty, so the base class learns of a load only from
        // onVideoLoadSuccess.
        mMTGInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                onInterstitialLoaded(getAdConfig().name);
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                onInterstitialLoadFailed(getAdConfig().name, msg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                onInterstitialShow(getAdConfig().name);
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String msg) {
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                onInterstitialClosed(getAdConfig().name);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                onInterstitialClicked(getAdConfig().name);
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            }
        });
        // The alert texts and reward settings are applied before load is called.
        mMTGInterstitialVideoHandler.setAlertDialogText("", "确认关闭", "继续", "取消");
        mMTGInterstitialVideoHandler.setIVRewardEnable(MBridgeConstans.IVREWARD_TYPE_CLOSEMODE, 3);
        mMTGInterstitialVideoHandler.load();
    }

    private void loadBannerInterstitial() {
        mIsLoaded = false;

        DisplayMetrics metrics = mActivity.get().getResources().getDisplayMetrics();
        // Same sizing as loadNativeInterstitial; for example, portrait widthPixels 720 gives a 600
        // by 900 banner.
        int h = metrics == null ? 640 : metrics.heightPixels / 6 * 5;
        int w = h / 2 * 3;
        if ((boolean) AdSdkImpl.getOptionMap().get("isPortrait")) {
            w = metrics == null ? 640 : metrics.widthPixels / 6 * 5;
            h = w / 2 * 3;
        }

        if (mMTGBannerView != null) {
            // Releasing the old view first keeps only one banner alive. This also discards a
            // banner created by loadBannerInner.
            mMTGBannerView.release();
        }
        mMTGBannerView = new MBBannerView(mActivity.get());
        // The layout params and the SDK BannerSize get the same pixel values.
        mMTGBannerView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        mMTGBannerView.init(new BannerSize(5, w, h), getAdConfig().pid, getAdConfig().puid);
        mMTGBannerView.setAllowShowCloseBtn(true);
        mMTGBannerView.setRefreshTime(30);
        mMTGBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                onInterstitialLoaded(getAdConfig().name);
                mIsLoaded = true;
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                onInterstitialLoadFailed(getAdConfig().name, msg);
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                onInterstitialClicked(getAdConfig().name);
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                // Closing the banner dismisses the dialog, whose listener releases the view and
                // reports the close.
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
            }
        });
        mMTGBannerView.load();
    }

    @Override
    public void showInterstitial() {
        // super runs first for every subType. Dispatch then uses the same keys as
        // loadInterstitialInner, so each show reaches the handler its load created.
        super.showInterstitial();

        if (getAdConfig().subType.equals("ns")) {
            showNativeInterstitial();
            return;
        }
        if (getAdConfig().subType.equals("v")) {
            showVideoInterstitial();
            return;
        }
        if (getAdConfig().subType.equals("b")) {
            showBannerInterstitial();
            return;
        }

        if (mMTGInterstitialHandler != null) {
            mMTGInterstitialHandler.show();
        } else {
            // Reached when showInterstitial is called without a prior plain-path load.
            LogUtil.e("invalid ad show!");
        }
    }

    private void showNativeInterstitial() {
        // Returns without logging or reporting when nothing is ready. The finishing check comes
        // second here, unlike the other show paths.
        if (mMTGNativeAdvancedHandler == null || !mMTGNativeAdvancedHandler.isReady()) {
            return;
        }
        if (mActivity.get().isFinishing()) {
            LogUtil.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        // The ad view is added in onAttachedToWindow, so it joins the container only once the
        // dialog window exists. mRootView is assigned below, before show triggers this.
        mAdDialog = new Dialog(mActivity.get(), R.style.df_insert_dialog) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (mMTGNativeAdvancedHandler == null) {
                    return;
                }
                mRootView.addView(mMTGNativeAdvancedHandler.getAdViewGroup());
                mMTGNativeAdvancedHandler.onResume();
            }
        };
        // Every exit goes through dismiss: the back key, an ad click and an ad close. This is
        // where the handler is paused and released, the close is reported, and mAdDialog is nulled
        // to stop ResumeRunnable.
        mAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMTGNativeAdvancedHandler.onPause();
                mMTGNativeAdvancedHandler.release();
                onInterstitialClosed(getAdConfig().name);
                mAdDialog = null;
            }
        });
        // Not cancelable, so back and outside touches do not dismiss on their own. The key
        // listener below handles back explicitly.
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.insert_layout_t);

        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);
        // Clears whatever the layout put in the container before the ad view goes in.
        mRootView.removeAllViews();

        mAdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN dismisses. Other keys and the up event return
                // false and fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAdDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        mAdDialog.show();

        // keep resuming the native ad for a while after the dialog is shown
        mResumeCount = 0;
        mRootView.postDelayed(new ResumeRunnable(), 500);
    }

    /**
     * Re-posts itself while the dialog is open. Starting at 500 ms, mResumeCount++ < 8 yields 9
     * runs in total, the last at 8500 ms. Dismissing the dialog nulls mAdDialog and ends the chain.
     */
    private class ResumeRunnable implements Runnable {
        @Override
        public void run() {
            if (mAdDialog != null && mMTGNativeAdvancedHandler != null) {
                mMTGNativeAdvancedHandler.onResume();

                // The post-increment compares the old value, so rescheduling happens for
                // mResumeCount 0 through 7.
                if (mResumeCount++ < 8) {
                    mRootView.postDelayed(new ResumeRunnable(), 1000);
                }
            }
        }
    }

    private void showVideoInterstitial() {
        // A handler that is missing or not ready makes this a silent no-op after the finishing
        // check.
        if (mActivity.get().isFinishing()) {
            LogUtil.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        if (mMTGInterstitialVideoHandler != null && mMTGInterstitialVideoHandler.isReady()) {
            mMTGInterstitialVideoHandler.show();
        }
    }

    private void showBannerInterstitial() {
        if (mActivity.get().isFinishing()) {
            LogUtil.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        // Needs a loaded banner view. Since loadBannerInner uses the same two fields, a banner
        // loaded there also passes this check.
        if (mMTGBannerView == null || !mIsLoaded) {
            return;
        }
        mAdDialog = new Dialog(mActivity.get(), R.style.df_insert_dialog) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
            }
        };
        mAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Releasing the view and clearing mIsLoaded means a new loadInterstitialInner is
                // needed before the next "b" show. The field still points at the released view.
                if (mMTGBannerView != null) {
                    mMTGBannerView.release();
                }
                mIsLoaded = false;
                onInterstitialClosed(getAdConfig().name);
                mAdDialog = null;
            }
        });
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.insert_layout_t);

        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);
        mRootView.removeAllViews();
        // The banner is added before show, unlike the native path, which adds its view on attach.
        mRootView.addView(mMTGBannerView);

        mAdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAdDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        mAdDialog.show();
    }

    @Override
    public void showRewardedVideo() {
        super.showRewardedVideo();
        // If the handler is missing or not ready, only super.showRewardedVideo has run.
        if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
            mMTGRewardVideoHandler.show("1");
        }
    }

    @Override
    protected void loadRewardedVideoInner() {
        // The hardware-acceleration flag is set on the host activity's whole window, not only on
        // the ad.
        mActivity.get().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mMTGRewardVideoHandler = new MBRewardVideoHandler(mActivity.get(), getAdConfig().pid, getAdConfig().puid);
        mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                onVideoAdLoaded(getAdConfig().name);
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                onVideoAdFailed(getAdConfig().name, msg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                onVideoAdShow(getAdConfig().name);
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String msg) {

            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // The close is reported before any reward. onVideoAdReward follows only when
                // rewardInfo reports a complete view, so a video closed early yields a close
                // alone.
                onVideoAdClosed(getAdConfig().name);
                if (rewardInfo.isCompleteView()) {
                    onVideoAdReward(getAdConfig().name);
                }
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                // Qualified because the listener's own onVideoAdClicked hides the base-class
                // method of the same name.
                AdLoaderMtg.this.onVideoAdClicked(getAdConfig().name);
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                onVideoAdComplete(getAdConfig().name);
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }
        });
        mMTGRewardVideoHandler.playVideoMute(2);
        mMTGRewardVideoHandler.load();
    }

    @Override
    protected void loadBannerInner(int adWidth, int adHeight) {
        mIsLoaded = false;

        if (mMTGBannerView != null) {
            mMTGBannerView.release();
        }
        mMTGBannerView = new MBBannerView(mActivity.get());
        // adWidth and adHeight are taken as dp and converted by dip2px. The same converted values
        // go to the layout params and to BannerSize.
        mMTGBannerView.setLayoutParams(new FrameLayout.LayoutParams((int) CommonUtil.dip2px(mActivity.get(), adWidth), (int) CommonUtil.dip2px(mActivity.get(), adHeight)));
        mMTGBannerView.init(new BannerSize(5, (int) CommonUtil.dip2px(mActivity.get(), adWidth), (int) CommonUtil.dip2px(mActivity.get(), adHeight)), getAdConfig().pid, getAdConfig().puid);
        mMTGBannerView.setAllowShowCloseBtn(true);
        mMTGBannerView.setRefreshTime(30);
        mMTGBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                onBannerLoaded(getAdConfig().name);
                mIsLoaded = true;
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                onBannerLoadFailed(getAdConfig().name, msg);
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                onBannerClicked(getAdConfig().name);
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                // Closing only reports the event. The view stays in its container and mIsLoaded
                // stays true.
                onBannerClosed(getAdConfig().name);
            }
        });
        mMTGBannerView.load();
    }

    @Override
    public void showBanner(int vis) {
        // Returns before super.showBanner when there is no container, no view or no completed
        // load.
        if (mBannerContainer == null || !mIsLoaded || mMTGBannerView == null) {
            return;
        }
        super.showBanner(vis);
        mBannerContainer.setVisibility(View.VISIBLE);
        // Existing children are removed so the container holds only this banner view.
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(mMTGBannerView);
    }

    @Override
    protected void loadSplashInner() {
        // The splash handler is built from pid and puid alone, without the activity.
        mMtgSplashHandler = new MBSplashHandler(getAdConfig().pid, getAdConfig().puid);
        mMtgSplashHandler.setLoadTimeOut(3);

        // 1 = portrait, 2 = landscape
        if ((boolean) AdSdkImpl.getOptionMap().get("isPortrait")) {
            mMtgSplashHandler.setOrientation(1);
        } else {
            mMtgSplashHandler.setOrientation(2);
        }

        // Load results come through one listener and show events through another. Both are set
        // before preLoad.
        mMtgSplashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int type) {
                onSplashLoaded();
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg, int type) {
                onSplashLoadFailed(msg);
            }
        });
        mMtgSplashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                onSplashShow();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String msg) {

            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                onSplashClicked();
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long millisUntilFinished) {

            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int type) {
                // 2 means the countdown ran out
                if (type == 2) {
                    onSplashTimeOver();
                    return;
                }
                // Any dismiss type other than 2 is reported as a skip.
                onSplashSkip();
            }
        });
        mMtgSplashHandler.preLoad();
    }

    @Override
    public void showSplash() {
        super.showSplash();
        // loadSplashInner must have run first, since mMtgSplashHandler is dereferenced without a
        // null check. The ad is shown inside mSplashView from the base class.
        mMtgSplashHandler.show(mSplashView);
    }
}
