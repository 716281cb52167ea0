// Stand-in for the Mintegral SDK: a plain replacement, not the ad service.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBVideoHandler;

public class MBInterstitialVideoHandler extends MBVideoHandler {
    private String[] mAlertDialogText;
    private int mRewardType;
    private int mRewardThreshold;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        mListener = listener;
    }

    public void setAlertDialogText(String title, String content, String confirm, String cancel) {
        mAlertDialogText = new String[]{title, content, confirm, cancel};
    }

    /**
     * In Mintegral these settings offer the alert with the set texts when the viewer closes early
     * and report the outcome through onAdCloseWithIVReward; this stub keeps them unread and never
     * makes that call.
     */
    public void setIVRewardEnable(int rewardType, int threshold) {
        mRewardType = rewardType;
        mRewardThreshold = threshold;
    }

    public void show() {
        play();
    }
}
