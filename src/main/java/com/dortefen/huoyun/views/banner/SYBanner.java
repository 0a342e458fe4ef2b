/*
 * Shows a list of image URLs as pages of a ViewPager. start() builds one image view per URL
 * through the loader, hooks each view's click to the click listener with its index and installs a
 * fixed-page adapter. From then on a runnable on the handler moves to the next page every 3
 * seconds. Setters only store values and return the banner for chaining; images, loader and click
 * listener take effect at the next start().
 */
package com.dortefen.huoyun.views.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortefen.huoyun.views.banner.loader.ImageRoundedLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerClickListener;

/**
 * Image carousel: set the images, loader and click listener, then start(). While auto play runs,
 * the next page is shown every few seconds, wrapping from the last page to the first.
 */
public class SYBanner extends FrameLayout {

    /**
     * Milliseconds between automatic page changes.
     */
    private static final int AUTO_PLAY_DELAY = 3000;

    private final ViewPager pager;
    /**
     * Bound to the looper of the thread that builds the view, so page changes run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * The list passed to setImages is kept by reference, not copied.
     */
    private List<String> images = new ArrayList<>();
    private ImageRoundedLoader imageLoader;
    private BannerClickListener clickListener;
    private OnPageChangeListener pageChangeListener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images the page is left alone, but the runnable still reposts
            // itself.
            if (images.size() > 1) {
                // Wraps to the first page, e.g. 3 images, current 2: (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            // Reposts unconditionally, so auto play continues until stopAutoPlay removes it.
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public SYBanner(Context context) {
        this(context, null);
    }

    public SYBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes on the index of every selected page, whether from a swipe or from auto
                // play.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public SYBanner setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public SYBanner setImageLoader(ImageRoundedLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public SYBanner setOnItemClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Shows the images set so far from the first page and starts auto play.
     */
    public SYBanner start() {
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // imageLoader must be set before start() whenever there are images.
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), page);
            // Each click handler captures its own index.
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        // The adapter owns a fixed list of views built above; calling setImages later changes
        // nothing until start() runs again.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is its own key, which isViewFromObject compares by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached; it stays in pages and is added again when its page
                // comes back.
                container.removeView((View) object);
            }
        });
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first means repeated calls never queue two loops, which would double the speed.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }

    /**
     * Told the index of each page that becomes current.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
