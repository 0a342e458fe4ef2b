package com.dortefen.huoyun.modules.mine;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Back-button listener for FeedBackActivity. Clicks pass through the same ClickAspect and
 * fast-click guard as the activity's own clicks.
 */
public class FeedBackActivity$1 implements View.OnClickListener {

  private static JoinPoint.StaticPart onClickJoinPoint = null;

  private static void initJoinPoints() {
    Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity$1.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.FeedBackActivity$1", "android.view.View", "v", "", "void"), 49);
  }

  /**
   * Wraps this listener, the view and the join point in FeedBackListenerClosure for ClickAspect.
   */
  @Override
  @Instrumented
  public void onClick(View v) {
    try {
      VdsAgent.onClick(this, v);
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] args = new Object[] {this, v, joinPoint};
      aspect.OnClickListener(new FeedBackListenerClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Rethrows aspect failures unchanged, including checked ones.
      throw sneakyThrow(throwable);
    }
  }

  public static final void aroundOnClick(FeedBackActivity$1 listener, View v, JoinPoint
          joinPoint) {
    ClickGuard clickGuard = ClickGuard.aspectOf();
    dispatchClickIfAllowed(listener, v, joinPoint, clickGuard, (ProceedingJoinPoint) joinPoint);
  }

  // Runs the click unless it is a fast repeat and the guard is not set.
  private static final void dispatchClickIfAllowed(FeedBackActivity$1 listener, View v, JoinPoint
          joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
    if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
      performClick(listener, v, proceedingJoinPoint);
      // Clears the guard after each run, so a set guard lets only one fast repeat through.
      ClickGuard.setClickAllowed(clickGuard, false);
    }
  }

  FeedBackActivity$1(FeedBackActivity feedBackActivity) {
    this.feedBackActivity = feedBackActivity;
  }

  private static final void performClick(FeedBackActivity$1 listener, View v, JoinPoint
          joinPoint) {
    // Leaves through onBackPressed, so the activity's own back handling applies.
    listener.feedBackActivity.onBackPressed();
  }

  static {
    // Must stay below the onClickJoinPoint declaration. Initializers run in source order, and "=
    // null" placed later would undo this.
    initJoinPoints();
  }

  final FeedBackActivity feedBackActivity;

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
