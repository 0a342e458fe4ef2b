package com.dortefen.huoyun.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Callbacks of GlideImageLoader. A listener overrides the hooks it needs; every success hook runs on
 * success and every failure hook on failure.
 */
public class ImageLoadCallbacks {

    public abstract static class ImageLoadCallback {
        public void onSuccess() {
        }

        public void onLoadSuccess() {
        }

        public void onLoadSuccess(View view, Drawable drawable) {
        }

        public void onError() {
        }

        public void onFailure() {
        }

        public void onLoadFailed() {
        }

        public final void succeeded(View view, Drawable drawable) {
            onSuccess();
            onLoadSuccess();
            onLoadSuccess(view, drawable);
        }

        public final void failed() {
            onError();
            onFailure();
            onLoadFailed();
        }
    }

    /**
     * Changes the loaded bitmap before it is shown; the key names the result in the cache.
     */
    public interface BitmapProcessor {
        Bitmap process(Bitmap bitmap);

        String getKey();
    }
}
