package com.dortefen.huoyun.guide;

import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.GlideImageLoader;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Tapping the guide image moves to the next page, or to the main screen after the last one.
 */
public class GuideActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final GuideActivity guideActivity;

    static {
        initJoinPoint();
    }

    GuideActivity$1(GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            // The click is not handled here. It is passed to ClickAspect as a closure that carries
            // this listener, the view and the join point.
            ClickAspect.aspectOf().OnClickListener(new NextGuideClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows checked throwables unchanged, without wrapping them.
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("GuideActivity.java", GuideActivity$1.class);
        // Built once in the static initializer. Every click reuses this description of onClick.
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.guide.GuideActivity$1", "android.view.View", "v", "", "void"), 50);
    }

    public static final void onClickWrapper(GuideActivity$1 guideActivity$1, View v, JoinPoint jp) {
        ClickGuard guard = ClickGuard.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) jp;
        onClickGuarded(guideActivity$1, v, jp, guard, proceedingJoinPoint);
    }

    // Runs the click only when forced or when it is not a repeated fast click.
    private static final void onClickGuarded(GuideActivity$1 listener, View v, JoinPoint jp, ClickGuard guard, ProceedingJoinPoint joinPoint) {
        // A forced click bypasses the fast-click check. The force flag is cleared only after a
        // click actually runs, so it covers one click.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            nextGuide(listener, v, joinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    private static final void nextGuide(GuideActivity$1 listener, View v, JoinPoint joinPoint) {
        // Increments before the bounds check. With 7 images, a tap on index 6 makes it 7, which
        // fails the check and opens the main screen.
        listener.guideActivity.currentIndex++;
        if (listener.guideActivity.currentIndex < listener.guideActivity.guideImages.length) {
            // Memory and disk caches are skipped, so each guide drawable is loaded fresh.
            GlideImageLoader.with(listener.guideActivity).load(Integer.valueOf(listener.guideActivity.guideImages[listener.guideActivity.currentIndex])).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(listener.guideActivity.contentImage);
            // Tracked after the index advances, so page_code is the newly shown page.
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
