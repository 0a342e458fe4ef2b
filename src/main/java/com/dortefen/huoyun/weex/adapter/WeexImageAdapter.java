/*
 * Loads images for Weex image components through Glide. A url whose host is syWeex is resolved to
 * a drawable resource by file name, and a url starting with http is loaded from the network. An
 * empty url is passed to Glide as is, and a url with another host or no host loads nothing. The
 * placeholder, also looked up as a drawable, serves as both the loading and the error image.
 */
package com.dortefen.huoyun.weex.adapter;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import com.dortefen.huoyun.utils.GlideImageLoader;

/**
 * 图片支持两种：
 * 1、以"http"开头的网络图片
 * 2、host为"syWeex"的本地图片，按去掉.png/.gif后缀的文件名查找drawable资源
 */
public class WeexImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // Stays -1 when the strategy gives no placeholder, and becomes 0 when the named drawable
        // does not exist.
        Integer placeholder = -1;

        if (strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
            placeholder = getBitmapId(strategy.placeHolder);
        }

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            if (host != null) {
                if (host.equals("syWeex")) {
                    // Removing every slash turns a path such as /icon.gif into icon.gif, which the
                    // suffix handling below turns into resource name icon, loaded as a GIF. A
                    // nested path like /a/b.png becomes ab.
                    String imgKey = uri.getPath().replace("/", "");
                    boolean gif = false;
                    String resName;

                    if (imgKey.endsWith(".png")) {
                        resName = imgKey.replace(".png", "");
                    } else if (imgKey.endsWith(".gif")) {
                        gif = true;
                        resName = imgKey.replace(".gif", "");
                    } else {
                        resName = imgKey;
                    }

                    Integer resId = getBitmapId(resName);
                    // Null comes from a lookup that threw, and 0 from a name with no matching
                    // drawable. Both cases only log.
                    if (resId != null && resId != 0) {
                        if (gif) {
                            // GIFs use the SOURCE disk cache strategy, so Glide caches the
                            // original data rather than transformed frames.
                            GlideImageLoader.with(WXEnvironment.getApplication()).load(resId).asGif().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(placeholder).into(view);
                        } else {
                            GlideImageLoader.with(WXEnvironment.getApplication()).load(resId).placeholder(placeholder).error(placeholder).into(view);
                        }
                    } else {
                        Log.e("Weex", "本地图片获取失败" + imgKey);
                    }
                } else if (url.startsWith("http")) {
                    GlideImageLoader.with(WXEnvironment.getApplication()).load(url).placeholder(placeholder).error(placeholder).into(view);
                }
            }
        } else {
            GlideImageLoader.with(WXEnvironment.getApplication()).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    /**
     * Looks up a drawable by name in the application's own package. getIdentifier yields 0 when
     * none exists, and an exception leaves the result null.
     */
    public Integer getBitmapId(String bitmapMark) {
        Integer id = null;
        ApplicationInfo appInfo = WXEnvironment.getApplication().getApplicationInfo();
        try {
            id = WXEnvironment.getApplication().getResources().getIdentifier(bitmapMark, "drawable", appInfo.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }
}
