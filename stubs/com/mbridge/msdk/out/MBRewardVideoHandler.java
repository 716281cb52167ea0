// Stand-in for the Mintegral SDK: a plain replacement, not the ad service.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBVideoHandler {
    private int mMuteState;
    private String mRewardId;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    /**
     * The mute state, like the reward id from show, is kept but never read by this stub.
     */
    public void playVideoMute(int muteState) {
        mMuteState = muteState;
    }

    public void show(String rewardId) {
        mRewardId = rewardId;
        play();
    }
}
