/*
 * Collects load options in a builder and turns them into one Glide request when into or listener
 * is called. Each into call registers its target view weakly in a static map under the loader's
 * tag. A later cancelRequests with that tag then clears every load still bound to a live view.
 * listener starts a preload with no view and registers nothing. The bitmap-only options,
 * centerCrop and processor, are skipped for GIF loads.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dortefen.huoyun.image.ImageLoadCallbacks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fluent image loading over Glide: with(context), then load and options in any order, then
 * into(view) (or listener(callback) alone to fetch into the cache). Requests are kept under their
 * tag, by default the context, so that clear/cancelRequests(tag) can stop them.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GlideImageLoader {

    // Maps each tag to the views loaded under it. The keys are weak and the views are weak
    // references, so the map keeps neither a tag nor a view reachable. Every access is
    // synchronized on the map itself.
    private static final Map<Object, List<WeakReference<ImageView>>> TAGGED = new WeakHashMap<Object, List<WeakReference<ImageView>>>();

    private Context context;
    private Object model;
    // Defaults to the context passed to with(); a later call to context() does not change it.
    private Object tag;
    // Resource ids for placeholder and error; 0 means none was set, and the request then gets
    // none.
    private int placeholder;
    private int error;
    private boolean asGif;
    private boolean centerCrop;
    // Null leaves Glide's default in place; only an explicit call sets true or false. The same
    // holds for diskCacheStrategy.
    private Boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy;
    private ImageLoadCallbacks.BitmapProcessor processor;

    private GlideImageLoader(Context context) {
        this.context = context;
        this.tag = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    public GlideImageLoader load(String url) {
        model = url;
        return this;
    }

    public GlideImageLoader load(Integer resId) {
        model = resId;
        return this;
    }

    public GlideImageLoader load(Uri uri) {
        model = uri;
        return this;
    }

    public GlideImageLoader loadUrl(String url) {
        return load(url);
    }

    public GlideImageLoader loadResource(Integer resId) {
        return load(resId);
    }

    public GlideImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public GlideImageLoader error(int resId) {
        error = resId;
        return this;
    }

    public GlideImageLoader tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GlideImageLoader context(Context context) {
        this.context = context;
        return this;
    }

    public GlideImageLoader asGif() {
        asGif = true;
        return this;
    }

    public GlideImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    public GlideImageLoader skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public GlideImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public GlideImageLoader processor(ImageLoadCallbacks.BitmapProcessor processor) {
        this.processor = processor;
        return this;
    }

    private GenericRequestBuilder build(final ImageView view, final ImageLoadCallbacks.ImageLoadCallback callback) {
        // Glide is bound to the current context, which context() may have replaced after with().
        DrawableTypeRequest typeRequest = Glide.with(context).load(model);
        // The GIF branch yields a different builder. typeRequest stays the plain drawable request,
        // which is the same object as request when the load is not a GIF.
        GenericRequestBuilder request = asGif ? typeRequest.asGif() : typeRequest;
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (error != 0) {
            request.error(error);
        }
        if (skipMemoryCache != null) {
            request.skipMemoryCache(skipMemoryCache);
        }
        if (diskCacheStrategy != null) {
            request.diskCacheStrategy(diskCacheStrategy);
        }
        // Applied on typeRequest because these bitmap transforms exist only on the drawable
        // request.
        if (centerCrop && !asGif) {
            typeRequest.centerCrop();
        }
        if (processor != null && !asGif) {
            // Wraps the processor as a Glide transformation. The pool and the target size are not
            // used; the processor receives the decoded bitmap as it is.
            typeRequest.transform(new BitmapTransformation(context) {
                @Override
                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                    return processor.process(toTransform);
                }

                @Override
                public String getId() {
                    // Glide keys its cache of transformed results by this id, so processors that
                    // return the same key share cached output.
                    return processor.getKey();
                }
            });
        }
        if (callback != null) {
            request.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    callback.failed();
                    // Returning false lets Glide carry on as usual, so the error drawable or the
                    // loaded image is still set on the target. The callback only observes the
                    // outcome.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // view is null for a preload. A resource that is not a Drawable is passed as
                    // null.
                    callback.succeeded(view, resource instanceof Drawable ? (Drawable) resource : null);
                    return false;
                }
            });
        }
        return request;
    }

    public void into(ImageView view) {
        into(view, null);
    }

    public void into(ImageView view, ImageLoadCallbacks.ImageLoadCallback callback) {
        // Held under the map's lock so that concurrent into and cancelRequests calls cannot
        // corrupt a list.
        synchronized (TAGGED) {
            List<WeakReference<ImageView>> views = TAGGED.get(tag);
            if (views == null) {
                views = new ArrayList<WeakReference<ImageView>>();
                TAGGED.put(tag, views);
            } else {
                for (Iterator<WeakReference<ImageView>> it = views.iterator(); it.hasNext(); ) {
                    ImageView stored = it.next().get();
                    // Drops views that were collected, and any earlier entry for this same view,
                    // so a view reused for many loads appears only once.
                    if (stored == null || stored == view) {
                        it.remove();
                    }
                }
            }
            views.add(new WeakReference<ImageView>(view));
        }
        // A new request is built on every call, and Glide's into on a view replaces whatever load
        // that view already had.
        build(view, callback).into(view);
    }

    /**
     * Fetches the image into the cache and reports the outcome.
     */
    public void listener(ImageLoadCallbacks.ImageLoadCallback callback) {
        // Nothing is registered under the tag, so cancelRequests cannot stop a preload.
        build(null, callback).preload();
    }

    /**
     * Stops the loads started under the tag (a view stops its own load).
     */
    public void cancelRequests(Object tag) {
        // A view passed as the tag clears only that view's load and leaves the tag map untouched.
        if (tag instanceof ImageView) {
            Glide.clear((ImageView) tag);
            return;
        }
        List<WeakReference<ImageView>> views;
        synchronized (TAGGED) {
            // The whole entry is removed, so a later into under the same tag starts a fresh list.
            // Views are cleared after the lock is released, and collected views are skipped.
            views = TAGGED.remove(tag);
        }
        if (views != null) {
            for (WeakReference<ImageView> ref : views) {
                ImageView view = ref.get();
                if (view != null) {
                    Glide.clear(view);
                }
            }
        }
    }

    public void clear(Object tag) {
        cancelRequests(tag);
    }
}
