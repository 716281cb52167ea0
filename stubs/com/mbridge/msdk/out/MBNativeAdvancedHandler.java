// Stand-in for the Mintegral SDK: a plain replacement, not the ad service. The loaded ad is a
// plain placeholder of the native view size; a click on it reports onClick, its close control
// (close button state positive) onClose.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.widget.FrameLayout;

public class MBNativeAdvancedHandler {
    private final Activity mActivity;
    private final MBridgeIds mIds;
    private int mWidth;
    private int mHeight;
    private MBMultiStateEnum mCloseButtonState;
    private int mPlayMuteState;
    private int mAutoLoopPlay;
    private NativeAdvancedAdListener mListener;
    private FrameLayout mAdView;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        mActivity = activity;
        mIds = new MBridgeIds(placementId, unitId);
    }

    public void setNativeViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
        mCloseButtonState = state;
    }

    /**
     * Kept but never read, like the autoLoopPlay state: the placeholder plays no video that could
     * be muted or looped.
     */
    public void setPlayMuteState(int state) {
        mPlayMuteState = state;
    }

    public void autoLoopPlay(int state) {
        mAutoLoopPlay = state;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        mListener = listener;
    }

    public void load() {
        MBStandIn.load(mIds, msg -> mListener.onLoadFailed(mIds, msg), () -> {
            mAdView = new FrameLayout(mActivity);
            mAdView.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
            mAdView.addView(MBStandIn.ad(mActivity, "Mintegral native ad", v -> mListener.onClick(mIds)));
            if (mCloseButtonState == MBMultiStateEnum.positive) {
                mAdView.addView(MBStandIn.control(mActivity, "Close", v -> mListener.onClose(mIds)));
            }
            mListener.onLoadSuccessed(mIds);
        });
    }

    public boolean isReady() {
        return mAdView != null;
    }

    public FrameLayout getAdViewGroup() {
        return mAdView;
    }

    // The stand-in plays no media, so there is nothing to resume or pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        mAdView = null;
    }
}
