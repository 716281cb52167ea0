/*
 * Drives AdLoaderCsj the way a caller would, using the helpers in AdLoaderTestBase: build a loader
 * from a config, load and idle, read the listener events, then show and read again. A pid of
 * "code" gives loads that succeed and an empty pid gives refused ones. Because events() drains the
 * record, each assertion sees only what happened since the previous call.
 */
package com.umeng.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.adhost.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AdLoaderCsjTest extends AdLoaderTestBase {

    /**
     * Builds, wires and loads one placement with pid "code", returning once the main looper has
     * run the load's callbacks.
     */
    private AdLoaderCsj loaded(int type, String subType) {
        return load(loader(new AdLoaderCsj(config(type, subType, "code"))));
    }

    @Test
    public void firstLoadInitsTheSdkFromTheConfigAndOptions() throws Exception {
        // Writing 1, the uninitialized value, into sSdkState makes the next startLoad call init
        // whatever earlier loads in this JVM left behind.
        setStatic(AdLoaderCsj.class, "sSdkState", 1);
        loaded(AdType.AD_TYPE_INTERSTITIAL, "v");
        // Reads the config TTAdSdk kept from init: appId must be the config's adKey "app-key", not
        // its adAppId "app-id", while appName and debug come from the option map.
        Object ttConfig = field(TTAdSdk.class, "sConfig");
        assertEquals("app-key", field(ttConfig, "appId"));
        assertEquals("demo", field(ttConfig, "appName"));
        assertEquals(true, field(ttConfig, "debug"));

        // init that throws (no "debuggable" to unbox) is logged, and loads still go on
        setStatic(AdLoaderCsj.class, "sSdkState", 1);
        AdSdkImpl.getOptionMap().remove("debuggable");
        events();
        assertTrue(loaded(AdType.AD_TYPE_INTERSTITIAL, "v").isLoaded());
        assertEquals(List.of("onInterstitialLoaded"), events());
    }

    @Test
    public void bannerRendersThenShowsAtTheGravityGiven() {
        AdLoaderCsj loader = loaded(AdType.AD_TYPE_BANNER, null);
        assertEquals(List.of("onBannerLoaded"), events());
        assertTrue(loader.isLoaded());

        // Gravity 0 should set top and center-horizontal on the container's own FrameLayout params
        // and 1 bottom; showing twice still leaves exactly one child.
        loader.showBanner(0);
        assertEquals(1, mBannerContainer.getChildCount());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) mBannerContainer.getLayoutParams()).gravity);
        loader.showBanner(1);
        assertEquals(1, mBannerContainer.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) mBannerContainer.getLayoutParams()).gravity);
    }

    @Test
    public void nativeInterstitialShowsItsImageAndEachWayOutReportsClosed() throws Exception {
        AdLoaderCsj loader = loaded(AdType.AD_TYPE_INTERSTITIAL, "ns");
        assertEquals(List.of("onInterstitialLoaded"), events());
        assertTrue(loader.isLoaded());

        // Three exits: the close icon, the dislike text and the ad image. Each round shows the
        // dialog again, and only the image click adds onInterstitialClicked before the close.
        for (int way : new int[]{R.id.native_insert_close_icon_img, R.id.native_insert_dislike_text, R.id.native_insert_ad_img}) {
            loader.showInterstitial();
            Dialog dialog = null;
            // Polls in real time, up to 200 x 20 ms = 4 s, rather than idling once, since the
            // dialog only appears after its image has loaded.
            for (int i = 0; i < 200 && dialog == null; i++) {
                Thread.sleep(20);
                dialog = showingDialog();
            }
            assertNotNull("the dialog shows once the image has loaded", dialog);
            assertNotNull(((ImageView) dialog.findViewById(R.id.native_insert_ad_img)).getDrawable());
            assertNotNull(dialog.findViewById(R.id.native_insert_ad_ad));
            click(dialog.findViewById(way));
            assertFalse(dialog.isShowing());
            List<String> expected = way == R.id.native_insert_ad_img
                    ? List.of("onInterstitialShow", "onInterstitialClicked", "onInterstitialClosed")
                    : List.of("onInterstitialShow", "onInterstitialClosed");
            assertEquals(expected, events());
        }
    }

    @Test
    public void videoAndExpressInterstitialsLoadThenShow() {
        for (String subType : new String[]{"v", "express"}) {
            AdLoaderCsj loader = loaded(AdType.AD_TYPE_INTERSTITIAL, subType);
            assertEquals(List.of("onInterstitialLoaded"), events());
            assertTrue(loader.isLoaded());
            loader.showInterstitial();
            idle();
            assertEquals(List.of("onInterstitialShow", "onInterstitialClosed"), events());
        }
    }

    @Test
    public void rewardedVideoShowsToItsReward() {
        AdLoaderCsj loader = loaded(AdType.AD_TYPE_REWARD_VIDEO, "");
        assertEquals(List.of("onVideoAdLoaded"), events());
        assertTrue(loader.isLoaded());
        loader.showRewardedVideo();
        idle();
        // From AdLoaderCsj the reward comes after completion and before closing.
        assertEquals(List.of("onVideoAdShow", "onVideoAdComplete", "onVideoAdReward", "onVideoAdClosed"), events());
    }

    @Test
    public void splashShowsInItsContainerUntilTimeOverOrSkip() {
        AdLoaderCsj loader = loaded(AdType.AD_TYPE_SPLASH, null);
        assertEquals(List.of("onSplashLoaded"), events());
        assertTrue(loader.isLoaded());
        loader.showSplash();
        assertEquals(1, mSplashContainer.getChildCount());
        idle();
        assertEquals(List.of("onSplashShow"), events());
        // Advancing the looper clock 5 s ends the countdown with onSplashTimeOver.
        idleFor(5000);
        assertEquals(List.of("onSplashTimeOver"), events());

        loader = loaded(AdType.AD_TYPE_SPLASH, null);
        loader.showSplash();
        idle();
        FrameLayout splash = (FrameLayout) mSplashContainer.getChildAt(0);
        // Child 1 of the splash frame is the skip control; no events() call ran since this load,
        // so onSplashLoaded is in the list too.
        click(splash.getChildAt(1));
        idleFor(5000);
        assertEquals(List.of("onSplashLoaded", "onSplashShow", "onSplashSkip"), events());
    }

    @Test
    public void dpAndPxConvertAsTheCommentsSay() {
        mActivity.getResources().getDisplayMetrics().density = 2.75f;
        // px2dip rounds to the nearest dp: 1080 / 2.75 = 392.7 gives 393. dip2px does not round:
        // 24 x 3 = 72 and 68 x 3 = 204.
        assertEquals(393, AdLoaderCsj.px2dip(1080, mActivity));
        mActivity.getResources().getDisplayMetrics().density = 3f;
        assertEquals(72f, CommonUtil.dip2px(mActivity, 24f), 0f);
        assertEquals(204f, CommonUtil.dip2px(mActivity, 68f), 0f);
    }

    @Test
    public void refusedLoadsReportTheirFailureAndStayUnloaded() {
        Object[][] cases = {
                {AdType.AD_TYPE_BANNER, null, "onBannerLoadFailed"},
                {AdType.AD_TYPE_INTERSTITIAL, "ns", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_INTERSTITIAL, "v", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_INTERSTITIAL, "express", "onInterstitialLoadFailed"},
                {AdType.AD_TYPE_REWARD_VIDEO, "", "onVideoAdFailed"},
                {AdType.AD_TYPE_SPLASH, null, "onSplashLoadFailed"},
        };
        for (Object[] c : cases) {
            // An empty pid must make each kind report exactly its own failure event once, and the
            // loader must not count as loaded afterwards.
            AdLoaderCsj loader = load(loader(new AdLoaderCsj(config((int) c[0], (String) c[1], ""))));
            assertEquals(Arrays.toString(c), List.of(c[2]), events());
            assertFalse(loader.isLoaded());
        }
    }

    @Test
    public void anAdCountsAsLoadedForOneHourAfterItsLoadStarted() {
        AdLoaderCsj loader = loaded(AdType.AD_TYPE_REWARD_VIDEO, "");
        // 3,599,999 ms after the load began the ad still counts; one more millisecond makes the
        // elapsed time equal EXPIRE_TIME, and the strict less-than in isNotExpired fails.
        idleFor(60 * 60 * 1000 - 1);
        assertTrue(loader.isLoaded());
        idleFor(1);
        assertFalse(loader.isLoaded());
    }
}
