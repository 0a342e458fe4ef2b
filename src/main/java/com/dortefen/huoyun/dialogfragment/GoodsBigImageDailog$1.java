package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener for the enlarged image. Its body is empty, so a tap on the picture is absorbed
 * and the dialog stays open.
 */
public class GoodsBigImageDailog$1 implements View.OnClickListener {

  private static JoinPoint.StaticPart onClickStaticPart = null;
  final GoodsBigImageDailog outer;

  public static final void onClickAspect(GoodsBigImageDailog$1 thisPointer, View v,
      JoinPoint thisJoinPoint) {
    ClickGuard clickGuard = ClickGuard.aspectOf();
    ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
    onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
  }

  static {
    // onClickStaticPart stays null until this runs at class load, and every onClick passes it to
    // makeJoinPoint.
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory f = new Factory("GoodsBigImageDailog.java", GoodsBigImageDailog$1.class);
    onClickStaticPart = f.makeSJP("method-execution", f.makeMethodSig(
        "1", "onClick",
        "com.dortefen.huoyun.dialogfragment.GoodsBigImageDailog$1",
        "android.view.View",
        "view",
        "",
        "void"), 55);
  }

  // Runs the click body unless it is filtered out as a repeated fast click.
  private static final void onClickAspectAround(GoodsBigImageDailog$1 thisPointer, View v,
      JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
    if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
      onImageClick(thisPointer, v, joinPoint);
      // The guard is cleared only after the body returns normally. An exception from the body
      // leaves it set.
      ClickGuard.setClickAllowed(clickGuard, false);
    }
  }

  GoodsBigImageDailog$1(GoodsBigImageDailog dialog) {
    this.outer = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    try {
      // The tracking call runs before the join point is built, so it records every tap, including
      // taps the guard later filters out.
      VdsAgent.onClick(this, view);
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this,
          view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] state = new Object[]{this, view, joinPoint};
      GoodsImageClickClosure closure = new GoodsImageClickClosure(state);
      aspect.OnClickListener(closure.linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Consumes clicks on the image so they do not reach the root view.
  private static final void onImageClick(GoodsBigImageDailog$1 listener, View v,
      JoinPoint joinPoint) {
  }

  /**
   * Rethrows any Throwable unchanged, checked ones included, without wrapping. The
   * RuntimeException return type only lets callers write "throw rethrow(...)".
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
