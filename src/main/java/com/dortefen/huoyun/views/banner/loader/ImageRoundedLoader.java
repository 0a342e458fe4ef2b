/*
 * Makes the banner's page views as centre-cropped rounded-corner image views. It fills them by
 * passing the URL to the app's Glide-based loader.
 */
package com.dortefen.huoyun.views.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.roundedImageView.RoundedImageView;

/**
 * Banner pages as rounded-corner images loaded from their URLs.
 */
public class ImageRoundedLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new RoundedImageView(context);
        // Centre crop fills the page and trims whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        // The request is tied to the given context.
        GlideImageLoader.with(context).load(url).into(imageView);
    }
}
