package org.dortefen.photolib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.dortefen.photolib.R;

public class ImageLoader {
    /**
     * Shared by every display call that does not take a caller listener, so the fade-in history
     * covers all of them.
     */
    private AnimateFirstDisplayListener animateFirstListener;
    /**
     * Set in init from the library's getInstance, so it is the same loader the other methods fetch
     * directly; config and the scroll listener use it.
     */
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Defaults used by display(uri, img) and by the displayUrl forms without options; getOptions
     * rebuilds them if setOptions set this to null.
     */
    DisplayImageOptions options;
    private static ImageLoader mInstance;
    private Bitmap errBitmap;

    public ImageLoader setErrBitmap(Bitmap errBitmap) {
        this.errBitmap = errBitmap;
        return this;
    }

    /**
     * Private so instances come only from getInstance; calling init here means options and
     * imageLoader are set before first use.
     */
    private ImageLoader() {
        animateFirstListener = new AnimateFirstDisplayListener();
        init();
    }

    @TargetApi(12)
    public void init() {
        this.options = getOptions();

        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }


    public void config(Context context) {
        // Uses the same drawable for placeholder and failure, and caps cached image size at 480 by
        // 800.
        config(context, R.drawable.photo_default_picture_null, R.drawable.photo_default_picture_null);
    }

    public void config(Context context, int placeholder, int fail) {
        config(context, placeholder, fail, 480, 800);
    }

    public void config(Context context, int placeholder, int fail, int maxw, int maxh) {
        // The application context goes to both the configuration builder and the downloader, so
        // neither holds the caller's own context.
        Context appContext = context.getApplicationContext();
        // Heap size in KB; the cache gets one eighth, in bytes. A 256 MB heap gives 262144 KB, so
        // cacheSize is 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8 * 1024;
        // These become the library's default options and cache in memory and on disk, unlike the
        // options from getOptions, which skip the memory cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageOnFail(fail)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        // Five worker threads take queued tasks newest first (LIFO), so images just requested in a
        // scrolling list load before rows already scrolled past; the disk cache is capped at 50
        // MB, 52428800 bytes, or 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .memoryCacheExtraOptions(maxw, maxh).diskCacheExtraOptions(maxw, maxh, null).threadPoolSize(5).threadPriority(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(cacheSize)).memoryCacheSize(cacheSize)
                .memoryCacheSizePercentage(13).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(appContext)).imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(options).build();

        // Display calls made through this class rely on the loader being configured here first.
        imageLoader.init(config);

    }

    /**
     * Built lazily under a lock on this instance; the second null check stops two threads that
     * both saw null from each building options. These defaults cache on disk only, scale exactly
     * to the target view, and decode as RGB_565 at 2 bytes per pixel.
     */
    public DisplayImageOptions getOptions() {
        if (options == null) {
            synchronized (this) {
                if (options == null) {
                    options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photo_default_picture_null)
                            .showImageForEmptyUri(R.drawable.photo_default_picture_null).showImageOnFail(R.drawable.photo_default_picture_null)
                            .cacheOnDisk(true).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
                }
            }
        }
        return options;
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * Arguments map by role: emptyResId shows while loading, defaultTag for an empty URI, resId on
     * failure. The result is cached in memory and on disk and is not stored on the instance.
     */
    public static DisplayImageOptions getOptions(int emptyResId, int resId, int defaultTag) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(emptyResId).showImageForEmptyUri(defaultTag)
                .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }


    // Fades an image in only the first time its URI is displayed.
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and never trimmed, so it gains one entry per distinct URI for the life of the
         * process, and contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The cast holds because only this class registers the listener, and always with an
            // ImageView.
            if(loadedImage!= null) {
            	ImageView imageView = (ImageView) view;
            	boolean firstDisplay = !displayedImages.contains(imageUri);
            	if (firstDisplay) {
            		// Fades over 500 ms; once the URI is recorded, a later load of it, such as a
            		// recycled list row, shows without fading.
            		FadeInBitmapDisplayer.animate(imageView, 500);
            		displayedImages.add(imageUri);
            	}
            }
        }
    }

    public void setPauseOnScrollListener(AbsListView list, boolean pauseOnScroll, boolean pauseOnFling){
        // Replaces any scroll listener already on the list; the two flags choose whether loading
        // pauses while scrolling, while flinging, or both.
        list.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }

    public void displayImage(String uri, ImageView imageview) {
        // The listener captures uri, so on success the tag holds the requested string; on failure
        // the tag is cleared so no stale URL stays on the view.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageview, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setTag(R.string.photolib_photo_tag_photo_url, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setTag(R.string.photolib_photo_tag_photo_url, uri);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public ImageLoader display(String uri, ImageView img, DisplayImageOptions options) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        uri = "file://" + uri;
        // Removing both cached copies forces a fresh decode from the file, so an image rewritten
        // at the same path is not served from cache.
        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(uri, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, options, animateFirstListener);
        return this;
    }

    public ImageLoader display(String uri, ImageView img, DisplayImageOptions options, ImageLoadingListener imageListener) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        // Unlike the three-argument form, this keeps cached copies and uses the caller's listener
        // in place of the fade-in one.
        uri = "file://" + uri;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, options, imageListener);
        return this;
    }

    public ImageLoader display(String uri, ImageView img) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        // Reads the options field directly rather than through getOptions; an OutOfMemoryError
        // while starting the load is caught, and the call still returns this.
        try {
            uri = "file://" + uri;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, options, animateFirstListener);
        } catch (OutOfMemoryError e) {
        }
        return this;

    }

    /**
     * A null view is ignored; otherwise the pending load bound to that view is cancelled.
     */
    public void cancel(ImageView img) {
        if (img != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(img);
        }
    }

    /**
     * The displayUrl forms pass the URI as given, so the caller supplies the scheme, e.g. an http
     * address; empty URIs are rejected before the library sees them.
     */
    public ImageLoader displayUrl(String uri, ImageView img, DisplayImageOptions options) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, options, animateFirstListener);
        return this;
    }

    public ImageLoader displayUrl(String uri, ImageView img, ImageLoadingListener imageListener) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        // Goes through getOptions rather than the field, so the defaults are rebuilt if setOptions
        // cleared them.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, getOptions(), imageListener);
        return this;
    }

    public ImageLoader displayUrl(String uri, ImageView img, DisplayImageOptions options, ImageLoadingListener imageListener) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, options, imageListener);
        return this;
    }

    public ImageLoader displayUrl(String uri, ImageView img) {
        if (TextUtils.isEmpty(uri) || img == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, img, getOptions(), animateFirstListener);
        return this;
    }

    public void gc() {
        // Empties both the memory cache and the disk cache, so later loads fetch from source
        // again.
        System.gc();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
    }

}
