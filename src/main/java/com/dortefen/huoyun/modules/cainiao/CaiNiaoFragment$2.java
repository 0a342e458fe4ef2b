package com.dortefen.huoyun.modules.cainiao;

import android.text.TextUtils;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener for historyButton. A click passes through ClickAspect and the ClickGuard check
 * before openPackageList runs.
 */
public class CaiNiaoFragment$2 implements View.OnClickListener {
   private static JoinPoint.StaticPart onClickStaticPart = null;
   final CaiNiaoFragment fragment;

   static {
      // Runs once at class load, so onClickStaticPart is set before any onClick builds a join
      // point from it.
      initStaticParts();
   }

   CaiNiaoFragment$2(CaiNiaoFragment fragment) {
      this.fragment = fragment;
   }

   private static final void openPackageList(CaiNiaoFragment$2 listener, View view, JoinPoint joinPoint) {
      // A null or empty URL skips navigation, but the event below is still tracked.
      if(!TextUtils.isEmpty(listener.fragment.expressRecordsUrl)) {
         SYRouter.getInstance().autoLink(listener.fragment.expressRecordsUrl);
      }

      AnalyticsTracker.getInstance().trackEvent("package_list");
   }

   private static void initStaticParts() {
      Factory factory = new Factory("CaiNiaoFragment.java", CaiNiaoFragment$2.class);
      onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.cainiao.CaiNiaoFragment$2", "android.view.View", "v", "", "void"), 56);
   }

   // Runs the click only when the guard flag is set or the click is not a repeated fast click.
   private static final void checkAndInvoke(CaiNiaoFragment$2 listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
      if(ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
         openPackageList(listener, view, proceedingJoinPoint);
         // The lock is cleared after each click that runs, so a set guard lets through only one
         // click that skips the fast-click check.
         ClickGuard.setClickAllowed(guard, false);
      }

   }

   public static final void onClickAspect(CaiNiaoFragment$2 listener, View view, JoinPoint joinPoint) {
      checkAndInvoke(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
   }

   @Override
   @Instrumented
   public void onClick(View view) {
      try {
         VdsAgent.onClick(this, view);
         JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
         ClickAspect.aspectOf().OnClickListener((new CaiNiaoClickClosure2(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Lets any throwable, checked ones included, leave onClick unchanged even though onClick
         // declares none.
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
