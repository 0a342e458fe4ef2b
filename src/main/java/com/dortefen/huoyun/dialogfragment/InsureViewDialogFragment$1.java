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
 * Listener for the close button. A click that passes the guard goes to the fragment's
 * closeDialog().
 */
public class InsureViewDialogFragment$1 implements View.OnClickListener {

  private static JoinPoint.StaticPart onClickStaticPart = null;
  final InsureViewDialogFragment outer;

  public static final void onClickAspect(InsureViewDialogFragment$1 thisPointer, View v,
      JoinPoint thisJoinPoint) {
    ClickGuard clickGuard = ClickGuard.aspectOf();
    ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
    onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
  }

  static {
    // Static setup. onClickStaticPart is null until this block runs, and onClick needs it for
    // every join point.
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory f = new Factory("InsureViewDialogFragment.java", InsureViewDialogFragment$1.class);
    onClickStaticPart = f.makeSJP("method-execution", f.makeMethodSig(
        "1", "onClick",
        "com.dortefen.huoyun.dialogfragment.InsureViewDialogFragment$1",
        "android.view.View",
        "v",
        "",
        "void"), 55);
  }

  // Runs the click body unless it is filtered out as a repeated fast click.
  private static final void onClickAspectAround(InsureViewDialogFragment$1 thisPointer, View v,
      JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
    if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
      closeDialog(thisPointer, v, joinPoint);
      // Cleared only once closeDialog has returned. A throwing closeDialog leaves the guard in its
      // fired state.
      ClickGuard.setClickAllowed(clickGuard, false);
    }
  }

  InsureViewDialogFragment$1(InsureViewDialogFragment fragment) {
    this.outer = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    try {
      // Runs ahead of the join point and the aspect, so the tracker also sees clicks that the
      // guard then drops.
      VdsAgent.onClick(this, view);
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this,
          view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] state = new Object[]{this, view, joinPoint};
      InsureCloseClickClosure closure = new InsureCloseClickClosure(state);
      aspect.OnClickListener(closure.linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static final void closeDialog(InsureViewDialogFragment$1 listener, View v,
      JoinPoint joinPoint) {
    listener.outer.closeDialog();
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Rethrows the original Throwable without wrapping it, checked exceptions included. The return
    // type only exists for the "throw rethrow(...)" form.
    throw (T) thrown;
  }
}
