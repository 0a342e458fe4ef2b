/*
 * Shows a seven-image guide and then opens MainActivity. initView inflates the layout and keeps
 * any data Uri the activity was started with. It then logs the first page, marks the guide as
 * shown and attaches two click listeners. Tapping the image moves currentIndex forward, loads the
 * next drawable and logs that page. Tapping past the last image, or tapping the skip view (which
 * first logs the skip), calls goToMain, which forwards the saved Uri and finishes this activity.
 * Both listeners pass through the same click-throttling path before they act.
 */
package com.dortefen.huoyun.guide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.interfaces.PageInfo;

import java.util.HashMap;

import unnamed.AddressBeanConverter;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.AppPrefs;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.GlideImageLoader;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

@PageInfo(pageName = "guide_page", pageType = "guide_page")
public class GuideActivity extends BaseActivity {

    ImageView contentImage;

    private Uri intentData;

    private View skipView;

    /**
     * Drawables shown in order; currentIndex indexes into this array, and its length, 7, is the
     * point at which the guide ends.
     */
    int[] guideImages = new int[]{
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
            R.drawable.guide_4,
            R.drawable.guide_5,
            R.drawable.guide_6,
            R.drawable.guide_7
    };

    /**
     * Index of the image on screen. It starts at 0, and only nextGuide increments it; both
     * tracking methods report it one-based.
     */
    int currentIndex = 0;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_guide);
        // Runs before the listeners are attached, so intentData is already set, or left null,
        // before any click can reach goToMain.
        parseIntentData();

        contentImage = (ImageView) findViewById(R.id.iv_content);
        skipView = findViewById(R.id.v_skip);


        // 埋点
        trackPageView();
        // Written as soon as the guide is built, so the flag is true even if the user leaves
        // before finishing or skipping.
        AppPrefs.getInstance().putBoolean("guide_show",true);

        contentImage.setOnClickListener(new NextGuideClickListener(this));

        skipView.setOnClickListener(new SkipGuideClickListener(this));
    }


    final void goToMain() {
        Intent intent = new Intent();
        // With no incoming data, MainActivity receives only the "from" extra.
        if (intentData != null) {
            intent.setData(intentData);
        }
        intent.putExtra("from", "lead");
        intent.setClass(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        // Android applies this fade only when it is called right after startActivity or finish, so
        // it must stay last.
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    private void parseIntentData() {
        if (getIntent() != null) {
            intentData = getIntent().getData();
        }
    }


    final void trackPageView() {
        HashMap<String, String> params = new HashMap<String, String>();
        // One-based page number: currentIndex 2, the third image, sends "3".
        params.put("page_code", AddressBeanConverter.asString(currentIndex + 1));
        params.put("page_name",  "guide_page");
        params.put("page_type",  "guide_page");
        // 定制化埋点
        AnalyticsTracker.getInstance().trackEvent("guide_page", params);
    }

    final void trackSkipClick() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_code", AddressBeanConverter.asString(currentIndex + 1));
        // 跳过点击事件
        AnalyticsTracker.getInstance().trackEvent("skip_the_click", params);
    }

    public static class NextGuideClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and shared by every instance; onClick combines it
         * with this listener and the view into a join point for each click.
         */
        private static JoinPoint.StaticPart joinPoint = null;
        final GuideActivity guideActivity;

        static {
            initJoinPoint();
        }

        NextGuideClickListener(GuideActivity activity) {
            this.guideActivity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
                // Hands the listener, view and join point to ClickAspect as a closure, so the
                // click's effect does not run directly in this method.
                ClickAspect.aspectOf().OnClickListener(new NextGuideClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Any throwable from that chain, checked ones included, leaves onClick unchanged
                // even though onClick declares none.
                throw sneakyThrow(throwable);
            }
        }

        private static void initJoinPoint() {
            Factory joinPointFactory = new Factory("GuideActivity.java", NextGuideClickListener.class);
            joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.guide.GuideActivity$NextGuideClickListener", "android.view.View", "v", "", "void"), 50);
        }

        public static final void onClickWrapper(NextGuideClickListener listener, View v, JoinPoint jp) {
            ClickGuard guard = ClickGuard.aspectOf();
            // jp must be a ProceedingJoinPoint, or this cast throws ClassCastException.
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) jp;
            onClickGuarded(listener, v, jp, guard, proceedingJoinPoint);
        }

        // Runs the click only when forced or when it is not a repeated fast click.
        private static final void onClickGuarded(NextGuideClickListener listener, View v, JoinPoint jp, ClickGuard guard, ProceedingJoinPoint joinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                nextGuide(listener, v, joinPoint);
                // Clears the forced flag after acting, so a forced click lets through only one
                // click.
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        private static final void nextGuide(NextGuideClickListener listener, View v, JoinPoint joinPoint) {
            // Incremented before the bounds check. On the last image, 6 becomes 7, which equals
            // the array length, so the guide ends instead of loading an image.
            listener.guideActivity.currentIndex++;
            if (listener.guideActivity.currentIndex < listener.guideActivity.guideImages.length) {
                // Memory and disk caching are both off, so each image is decoded anew and none is
                // kept after it is shown.
                GlideImageLoader.with(listener.guideActivity).load(Integer.valueOf(listener.guideActivity.guideImages[listener.guideActivity.currentIndex])).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(listener.guideActivity.contentImage);
                // Logs after the index has moved, so the newly shown page is the one reported.
                listener.guideActivity.trackPageView();
                return;
            }
            listener.guideActivity.goToMain();
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class SkipGuideClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPoint = null;
        final GuideActivity guideActivity;

        static {
            initJoinPoint();
        }

        SkipGuideClickListener(GuideActivity activity) {
            this.guideActivity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
                // Same path as the next-image listener, but it carries a SkipGuideClickClosure
                // instead.
                ClickAspect.aspectOf().OnClickListener(new SkipGuideClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static void initJoinPoint() {
            Factory joinPointFactory = new Factory("GuideActivity.java", SkipGuideClickListener.class);
            joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.guide.GuideActivity$SkipGuideClickListener", "android.view.View", "v", "", "void"), 63);
        }

        public static final void onClickWrapper(SkipGuideClickListener listener, View v, JoinPoint jp) {
            ClickGuard guard = ClickGuard.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) jp;
            onClickGuarded(listener, v, jp, guard, proceedingJoinPoint);
        }

        // Runs the click only when forced or when it is not a repeated fast click.
        private static final void onClickGuarded(SkipGuideClickListener listener, View v, JoinPoint jp, ClickGuard guard, ProceedingJoinPoint joinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                skipAndEnter(listener, v, joinPoint);
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        private static final void skipAndEnter(SkipGuideClickListener listener, View v, JoinPoint joinPoint) {
            // The skip is logged before leaving, while currentIndex still names the page being
            // skipped from.
            listener.guideActivity.trackSkipClick();
            listener.guideActivity.goToMain();
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
