package com.dortefen.huoyun.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads one picture into an image view with the universal image loader and reports the outcome to
 * the subclass. The loader is set up on first use with the given pool size and thread priority;
 * the two flags choose memory and disk caching.
 */
public abstract class ImageLoaderHelper {

    private final int threadPoolSize;
    private final int threadPriority;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private ImageView target;

    public ImageLoaderHelper(int threadPoolSize, int threadPriority, boolean cacheInMemory, boolean cacheOnDisk) {
        this.threadPoolSize = threadPoolSize;
        this.threadPriority = threadPriority;
        this.cacheInMemory = cacheInMemory;
        this.cacheOnDisk = cacheOnDisk;
    }

    public abstract void successCallback(String url, View view, Bitmap b);

    public abstract void failCallback(String url, View view, FailReason reason);

    /**
     * Shows defaultImage (when not 0) while loading and on failure; resetBeforeLoading clears the
     * view first.
     */
    public void displayImage(String url, boolean resetBeforeLoading, ImageView view, int defaultImage) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(view.getContext().getApplicationContext())
                    .threadPoolSize(threadPoolSize).threadPriority(threadPriority).build());
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).resetViewBeforeLoading(resetBeforeLoading);
        if (defaultImage != 0) {
            options.showImageOnLoading(defaultImage).showImageOnFail(defaultImage).showImageForEmptyUri(defaultImage);
        }
        target = view;
        loader.displayImage(url, view, options.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                successCallback(imageUri, v, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                failCallback(imageUri, v, failReason);
            }
        });
    }

    /**
     * Stops a load still running for the view.
     */
    public void release() {
        if (target != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(target);
        }
        target = null;
    }
}
