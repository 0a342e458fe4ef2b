package com.dortefen.huoyun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Pictures of the older order pages (driver photo, banner) through the universal image loader, set
 * up on first use.
 */
public class ImageLoader {

    private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * Shows loadingImage while loading and errorImage when the load fails or the url is empty.
     */
    public static void displayImage(Context context, String url, int loadingImage, int errorImage, ImageView view) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage).showImageOnFail(errorImage).showImageForEmptyUri(errorImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader(context).displayImage(url, view, options);
    }

    public static void loadImage(Context context, String url, ImageView view, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader(context).displayImage(url, view, options, listener);
    }

    /**
     * Stops a load still running for the view.
     */
    public static void cancel(Context context, ImageView view) {
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(view);
        }
    }
}
