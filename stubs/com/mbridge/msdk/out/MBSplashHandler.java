// Stand-in for the Mintegral SDK: a plain replacement, not the ad service. show(container) adds a
// plain placeholder with a skip control (onDismiss type 1); the end of its 5 s countdown reports
// onDismiss type 2.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MBSplashHandler {
    private static final long COUNTDOWN_MS = 5000;

    private final MBridgeIds mIds;
    private long mLoadTimeOut;
    private int mOrientation;
    private MBSplashLoadListener mLoadListener;
    private MBSplashShowListener mShowListener;
    private boolean mReady;
    private boolean mShowing;
    private final Handler mHandler = MBStandIn.mainHandler();
    private final Runnable mTimeOver = () -> dismiss(2);

    public MBSplashHandler(String placementId, String unitId) {
        mIds = new MBridgeIds(placementId, unitId);
    }

    /**
     * Kept but never read: this stub answers a load at once, where Mintegral fails a load that
     * takes longer than this timeout.
     */
    public void setLoadTimeOut(long seconds) {
        mLoadTimeOut = seconds;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        mLoadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        mShowListener = listener;
    }

    public void preLoad() {
        MBStandIn.load(mIds, msg -> mLoadListener.onLoadFailed(mIds, msg, mOrientation), () -> {
            mReady = true;
            mLoadListener.onLoadSuccessed(mIds, mOrientation);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show(ViewGroup container) {
        if (!mReady || container == null) {
            MBStandIn.post(() -> mShowListener.onShowFailed(mIds, "no ad loaded or no container"));
            return;
        }
        mReady = false;
        FrameLayout splash = new FrameLayout(container.getContext());
        splash.addView(MBStandIn.ad(container.getContext(), "Mintegral splash",
                v -> mShowListener.onAdClicked(mIds)));
        splash.addView(MBStandIn.control(container.getContext(), "Skip", v -> dismiss(1)));
        container.addView(splash);
        mShowing = true;
        // No onAdTick calls come during this countdown, while Mintegral reports the time left as
        // its splash counts down.
        mHandler.postDelayed(mTimeOver, COUNTDOWN_MS);
        MBStandIn.post(() -> mShowListener.onShowSuccessed(mIds));
    }

    private void dismiss(int type) {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mHandler.removeCallbacks(mTimeOver);
        mShowListener.onDismiss(mIds, type);
    }
}
