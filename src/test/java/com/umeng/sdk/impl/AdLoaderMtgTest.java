/*
 * Runs the same caller steps against AdLoaderMtg, with pid "placement-id" for loads that succeed
 * and an empty pid for refused ones. Unlike the AdLoaderCsj tests, most checks read events() only
 * after showing, so onInterstitialLoaded and the other load events lead each expected list.
 * Several tests also check that isLoaded turns false once an ad has closed, and that showing again
 * after that adds no event.
 */
package com.umeng.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtg.ad.R;

public class AdLoaderMtgTest extends AdLoaderTestBase {

    private AdLoaderMtg loaded(int type, String subType) {
        return load(loader(new AdLoaderMtg(config(type, subType, "placement-id"))));
    }

    /**
     * Sends a full press, down then up, since a Dialog acts on the back key at key up; idle then
     * lets the close callbacks run.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void firstLoadInitsTheSdkWithTheAppIdKeyAndApplicationContext() throws Exception {
        setStatic(AdLoaderMtg.class, "sSdkState", 1);
        loaded(AdType.AD_TYPE_INTERSTITIAL, "x");
        // init is expected to put both the app id and the key into the configuration map, and to
        // pass the application context rather than the Activity itself.
        Map<?, ?> configuration = (Map<?, ?>) field(MBridgeSDKFactory.getMBridgeSDK(), "mConfiguration");
        assertTrue(configuration.containsValue("app-id"));
        assertTrue(configuration.containsValue("app-key"));
        assertSame(mActivity.getApplicationContext(), field(MBridgeSDKFactory.getMBridgeSDK(), "mContext"));
    }

    @Test
    public void nativeInterstitialDialogClosesOnceByBackKeyCloseOrClick() {
        // way 0 presses back, 1 clicks the ad view's child 1, the close control, and 2 clicks
        // child 0, the ad itself; only that last adds onInterstitialClicked.
        for (int way = 0; way < 3; way++) {
            AdLoaderMtg loader = loaded(AdType.AD_TYPE_INTERSTITIAL, "ns");
            assertTrue(loader.isLoaded());
            loader.showInterstitial();
            Dialog dialog = showingDialog();
            ViewGroup root = dialog.findViewById(R.id.native_insert_ad_root);
            // The native ad view sits alone in the dialog's root.
            assertEquals(1, root.getChildCount());
            ViewGroup ad = (ViewGroup) root.getChildAt(0);
            if (way == 0) {
                back(dialog);
            } else {
                click(ad.getChildAt(way == 1 ? 1 : 0));
            }
            assertFalse(dialog.isShowing());
            assertFalse(loader.isLoaded());
            // No onInterstitialShow is expected for this kind, only the load, an optional click
            // and the close.
            List<String> expected = way == 2
                    ? List.of("onInterstitialLoaded", "onInterstitialClicked", "onInterstitialClosed")
                    : List.of("onInterstitialLoaded", "onInterstitialClosed");
            assertEquals(expected, events());
        }
    }

    @Test
    public void videoAndPlainInterstitialsLoadShowAndClose() {
        for (String subType : new String[]{"v", "x"}) {
            AdLoaderMtg loader = loaded(AdType.AD_TYPE_INTERSTITIAL, subType);
            assertTrue(loader.isLoaded());
            loader.showInterstitial();
            idle();
            assertEquals(List.of("onInterstitialLoaded", "onInterstitialShow", "onInterstitialClosed"), events());
            // Closing uses the ad up, so the loader must report unloaded until the next load.
            assertFalse(loader.isLoaded());
        }
    }

    @Test
    public void bannerInterstitialDialogClosesByBannerCloseOrBackKey() {
        for (int way = 0; way < 2; way++) {
            AdLoaderMtg loader = loaded(AdType.AD_TYPE_INTERSTITIAL, "b");
            assertTrue(loader.isLoaded());
            loader.showInterstitial();
            Dialog dialog = showingDialog();
            ViewGroup banner = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.native_insert_ad_root)).getChildAt(0);
            if (way == 0) {
                click(banner.getChildAt(1));
            } else {
                back(dialog);
            }
            assertFalse(dialog.isShowing());
            assertFalse(loader.isLoaded());
            // Showing after the close adds no event: the list holds only the load and the close.
            loader.showInterstitial();
            assertEquals(List.of("onInterstitialLoaded", "onInterstitialClosed"), events());
        }
    }

    @Test
    public void rewardedVideoRewardsACompleteViewAfterClosing() {
        AdLoaderMtg loader = loaded(AdType.AD_TYPE_REWARD_VIDEO, "");
        assertTrue(loader.isLoaded());
        loader.showRewardedVideo();
        idle();
        // From AdLoaderMtg the reward arrives last, after closing, unlike the order from
        // AdLoaderCsj.
        assertEquals(List.of("onVideoAdLoaded", "onVideoAdShow", "onVideoAdComplete", "onVideoAdClosed", "onVideoAdReward"), events());
    }

    @Test
    public void bannerShowsAloneInItsContainerSizedInDp() {
        // A leftover view added before loading must be gone after showBanner, which leaves only
        // the banner in the container.
        mBannerContainer.addView(new View(mActivity));
        AdLoaderMtg loader = loaded(AdType.AD_TYPE_BANNER, null);
        assertTrue(loader.isLoaded());
        loader.showBanner(1);
        assertEquals(1, mBannerContainer.getChildCount());
        View banner = mBannerContainer.getChildAt(0);
        float density = mActivity.getResources().getDisplayMetrics().density;
        // load() asks for 320 x 50, which the banner's layout params hold in px: at density 2 that
        // is 640 x 100, truncated by the int cast.
        assertEquals((int) (320 * density), banner.getLayoutParams().width);
        assertEquals((int) (50 * density), banner.getLayoutParams().height);
        assertEquals(List.of("onBannerLoaded"), events());
    }

    @Test
    public void splashShowsInItsContainerUntilTimeOverOrSkip() {
        for (boolean skip : new boolean[]{false, true}) {
            AdLoaderMtg loader = loaded(AdType.AD_TYPE_SPLASH, null);
            assertTrue(loader.isLoaded());
            // Cleared on each pass so the count below sees only this pass's splash view.
            mSplashContainer.removeAllViews();
            loader.showSplash();
            idle();
            assertEquals(1, mSplashContainer.getChildCount());
            if (skip) {
                // Child 1 of the splash frame is the skip control.
                click(((ViewGroup) mSplashContainer.getChildAt(0)).getChildAt(1));
            }
            idleFor(5000);
            assertEquals(List.of("onSplashLoaded", "onSplashShow", skip ? "onSplashSkip" : "onSplashTimeOver"), events());
        }
    }

    @Test
    public void refusedLoadsReportTheirFailureAndStayUnloaded() {
        Object[][] cases = {
                {AdType.AD_TYPE_INTERSTITIAL, "ns", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_INTERSTITIAL, "v", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_INTERSTITIAL, "b", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_INTERSTITIAL, "x", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_REWARD_VIDEO, "", "onVideoAdFailed"},
                {AdType.AD_TYPE_BANNER, null, "onBannerLoadFailed"},
                {AdType.AD_TYPE_SPLASH, null, "onSplashLoadFailed"},
        };
        for (Object[] c : cases) {
            // Each kind must report exactly its own failure event once and stay unloaded.
            AdLoaderMtg loader = load(loader(new AdLoaderMtg(config((int) c[0], (String) c[1], ""))));
            assertEquals(Arrays.toString(c), List.of(c[2]), events());
            assertFalse(loader.isLoaded());
        }
    }

    @Test
    public void onlyThePlainInterstitialExpiresAmongTheFlagCheckedKinds() {
        AdLoaderMtg plain = loaded(AdType.AD_TYPE_INTERSTITIAL, "x");
        AdLoaderMtg banner = loaded(AdType.AD_TYPE_INTERSTITIAL, "b");
        // Exactly 3,600,000 ms makes the elapsed time equal EXPIRE_TIME, so the strict less-than
        // in isNotExpired fails; the "x" loader then reports unloaded while the "b" loader still
        // reports loaded, so its isLoaded does not apply the limit.
        idleFor(60 * 60 * 1000);
        assertFalse(plain.isLoaded());
        assertTrue(banner.isLoaded());
    }
}
