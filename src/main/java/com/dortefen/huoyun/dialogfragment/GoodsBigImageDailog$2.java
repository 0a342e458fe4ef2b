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
 * Listener on the full-screen root view. A tap that passes the guard closes the owning dialog
 * through dismiss().
 */
public class GoodsBigImageDailog$2 implements View.OnClickListener {

  private static JoinPoint.StaticPart onClickStaticPart = null;
  final GoodsBigImageDailog outer;

  public static final void onClickAspect(GoodsBigImageDailog$2 thisPointer, View v,
      JoinPoint thisJoinPoint) {
    ClickGuard clickGuard = ClickGuard.aspectOf();
    ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
    onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
  }

  static {
    // Fills onClickStaticPart when the class loads. Each onClick hands that value to
    // makeJoinPoint, so it must be set first.
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory f = new Factory("GoodsBigImageDailog.java", GoodsBigImageDailog$2.class);
    onClickStaticPart = f.makeSJP("method-execution", f.makeMethodSig(
        "1", "onClick",
        "com.dortefen.huoyun.dialogfragment.GoodsBigImageDailog$2",
        "android.view.View",
        "view",
        "",
        "void"), 61);
  }

  // Runs the click body unless it is filtered out as a repeated fast click.
  private static final void onClickAspectAround(GoodsBigImageDailog$2 thisPointer, View v,
      JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
    if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
      dismissDialog(thisPointer, v, joinPoint);
      // The reset happens only when dismissDialog returns normally, so an exception there leaves
      // the guard fired.
      ClickGuard.setClickAllowed(clickGuard, false);
    }
  }


  GoodsBigImageDailog$2(GoodsBigImageDailog dialog) {
    this.outer = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    try {
      // Tracking fires before ClickAspect is involved, so taps the guard filters out are still
      // recorded.
      VdsAgent.onClick(this, view);
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this,
          view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] state = new Object[]{this, view, joinPoint};
      DismissClickClosure closure = new DismissClickClosure(state);
      aspect.OnClickListener(closure.linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static final void dismissDialog(GoodsBigImageDailog$2 listener, View v,
      JoinPoint joinPoint) {
    listener.outer.dismiss();
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Throws the caught Throwable as is, even a checked one. The declared return value exists only
    // so the call can follow "throw".
    throw (T) thrown;
  }
}
