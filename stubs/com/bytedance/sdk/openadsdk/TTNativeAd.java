// Stand-in for the Pangle SDK: a plain replacement, not the ad service. The ad's one image is a
// plain placeholder of the slot's image size, written into the cache folder; a tap on a click view
// reports onAdClicked, on a creative view onAdCreativeClick, and onAdShow comes once the
// registered container is attached.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    private final TTImage mImage;
    private Activity mDownloadActivity;

    TTNativeAd(Context context, AdSlot slot) {
        File file = new File(context.getCacheDir(), "tt_native_" + slot.imageWidth + "x" + slot.imageHeight + ".jpg");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(slot.imageWidth, slot.imageHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(TTStandIn.AD_COLOR);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bitmap.recycle();
        }
        mImage = new TTImage(slot.imageWidth, slot.imageHeight, Uri.fromFile(file).toString());
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        TTStandIn.whenAttached(container, () -> listener.onAdShow(this));
    }

    /**
     * The activity is kept but never read here; Pangle uses it to open the dialogs of an ad that
     * downloads an app.
     */
    public void setActivityForDownloadApp(Activity activity) {
        mDownloadActivity = activity;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(mImage);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
