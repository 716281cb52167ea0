/*
 * Plays the app that hosts a loader. Before each test it builds a resumed Activity whose content
 * FrameLayout holds the banner and splash containers, and refills the shared option map. loader()
 * wires a loader to them and to a recording listener, and load() starts the load the config names.
 * The remaining helpers drive the main looper, find dialogs and reach private fields by
 * reflection.
 */
package com.umeng.sdk.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a caller does around a loader: an Activity whose FrameLayout content holds the banner and
 * splash containers, the option map, and a listener that records the names of its events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdLoaderTestBase {
    protected Activity mActivity;
    protected FrameLayout mBannerContainer;
    protected FrameLayout mSplashContainer;
    protected final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUpCaller() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(mActivity);
        mBannerContainer = new FrameLayout(mActivity);
        mSplashContainer = new FrameLayout(mActivity);
        // Both containers sit in a FrameLayout, so their params are FrameLayout.LayoutParams, as
        // setBannerContainer requires and the Csj banner test casts to.
        content.addView(mBannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(mSplashContainer);
        mActivity.setContentView(content);
        // The map is static and outlives a test, so refilling it here restores keys a test
        // removed, such as "debuggable".
        AdSdkImpl.getOptionMap().put("isPortrait", true);
        AdSdkImpl.getOptionMap().put("appName", "demo");
        AdSdkImpl.getOptionMap().put("debuggable", true);
    }

    protected <T extends AdLoader> T loader(T loader) {
        loader.setActivity(mActivity);
        loader.setBannerContainer(mBannerContainer);
        loader.setSplashView(mSplashContainer);
        // A dynamic proxy records every AdListener call by method name; the handler's boolean
        // result is ignored because all those methods return void.
        loader.setAdListener((AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class<?>[]{AdListener.class}, (proxy, method, args) -> mEvents.add(method.getName())));
        return loader;
    }

    /** Starts the load that the config's type names, and idles until its result. */
    protected static <T extends AdLoader> T load(T loader) {
        switch (loader.getAdConfig().type) {
            // Banners are always asked for at 320 x 50; any type other than banner, splash and
            // rewarded video loads as an interstitial.
            case AdType.AD_TYPE_BANNER: loader.loadBanner(320, 50); break;
            case AdType.AD_TYPE_SPLASH: loader.loadSplash(); break;
            case AdType.AD_TYPE_REWARD_VIDEO: loader.loadRewardedVideo(); break;
            default: loader.loadInterstitial();
        }
        idle();
        return loader;
    }

    protected static AdConfig config(int type, String subType, String pid) {
        AdConfig config = new AdConfig();
        config.name = "placement";
        config.type = type;
        config.subType = subType;
        // The app id and key differ so a test can tell which one a loader passes to its SDK.
        config.adAppId = "app-id";
        config.adKey = "app-key";
        config.pid = pid;
        config.puid = "unit";
        return config;
    }

    /** The events recorded since the last call. */
    protected List<String> events() {
        List<String> events = new ArrayList<>(mEvents);
        mEvents.clear();
        return events;
    }

    protected static void idle() {
        // Runs only tasks already due on the paused main looper; idleFor also moves the clock
        // forward, which splash countdowns and ad expiry need.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Dialog showingDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was created or the latest one is not showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object field(Object owner, String name) throws Exception {
        // A Class owner reads a static field, and any other object reads its own; getDeclaredField
        // looks only at that exact class, not its superclasses.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }
}
