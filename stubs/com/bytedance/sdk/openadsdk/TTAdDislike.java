// Stand-in for the Pangle SDK: a plain replacement, not the ad service. The dislike dialog
// answers with its first reason, as a viewer who picks it.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    private static final String[] REASONS = {"not interested", "seen too often"};

    private DislikeInteractionCallback mCallback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        mCallback = callback;
    }

    public void showDislikeDialog() {
        // No dialog appears here, and onCancel and onRefuse are never called; the public SDK shows
        // a dialog and reports whatever the viewer does.
        TTStandIn.post(() -> mCallback.onSelected(0, REASONS[0]));
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
