// Stand-in for the Pangle SDK: a plain replacement, not the ad service. render() makes a plain
// placeholder of the slot's express size (dp); a click on it reports onAdClicked, and a show
// reports onAdShow and then onAdDismiss, as a viewer who closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final Context mContext;
    private final AdSlot mSlot;
    private int mSlideIntervalTime;
    private ExpressAdInteractionListener mListener;
    private View mView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    /**
     * The interval is kept but never read, so the placeholder never changes; in Pangle it sets how
     * often a carousel banner slides to its next ad.
     */
    public void setSlideIntervalTime(int millis) {
        mSlideIntervalTime = millis;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        TTStandIn.post(() -> {
            mView = TTStandIn.view(mContext, "Pangle express ad", false,
                    v -> mListener.onAdClicked(v, TTStandIn.INTERACTION_TYPE));
            mView.setLayoutParams(new ViewGroup.LayoutParams(size(mSlot.expressViewWidth), size(mSlot.expressViewHeight)));
            mListener.onRenderSuccess(mView, mSlot.expressViewWidth, mSlot.expressViewHeight);
        });
    }

    private int size(float dp) {
        return dp > 0 ? TTStandIn.dp2px(mContext, dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void showInteractionExpressAd(Activity activity) {
        TTStandIn.post(() -> {
            mListener.onAdShow(mView, TTStandIn.INTERACTION_TYPE);
            if (mListener instanceof AdInteractionListener) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        mView = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
