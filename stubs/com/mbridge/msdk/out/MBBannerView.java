// Stand-in for the Mintegral SDK: a plain replacement, not the ad service. The loaded banner is a
// plain placeholder; a click on it reports onClick, its close control onCloseBanner.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private MBridgeIds mIds;
    private BannerSize mSize;
    private boolean mAllowShowCloseBtn;
    private int mRefreshTime;
    private BannerAdListener mListener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        mSize = size;
        mIds = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
        mAllowShowCloseBtn = allow;
    }

    /**
     * The refresh time is kept but never read, so the placeholder never reloads; Mintegral's
     * banner reloads itself at this interval in seconds.
     */
    public void setRefreshTime(int seconds) {
        mRefreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        MBStandIn.load(mIds, msg -> mListener.onLoadFailed(mIds, msg), () -> {
            removeAllViews();
            addView(MBStandIn.ad(getContext(), "Mintegral banner " + mSize.width + "x" + mSize.height,
                    v -> mListener.onClick(mIds)));
            if (mAllowShowCloseBtn) {
                addView(MBStandIn.control(getContext(), "Close", v -> mListener.onCloseBanner(mIds)));
            }
            // This stub never reports onLogImpression, which Mintegral reports when the banner is
            // shown.
            mListener.onLoadSuccessed(mIds);
        });
    }

    public void release() {
        removeAllViews();
    }
}
