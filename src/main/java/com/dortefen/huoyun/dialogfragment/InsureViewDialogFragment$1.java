package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.ClickGuard;
import unnamed.FastClickChecker;
import unnamed.InsureCloseClickClosure;
import unnamed.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.ProceedingJoinPoint;

/**
 * Listener for the close button. A click that passes the guard goes to the fragment's
 * closeDialog().
 */
public class InsureViewDialogFragment$1 implements View.OnClickListener {

  private static JoinPoint.StaticPart onClickStaticPart = null;
  final InsureViewDialogFragment outer;

  public static final void onClickAspect(InsureViewDialogFragment$1 thisPointer, View v,
      JoinPoint thisJoinPoint) {
    ClickGuard clickGuard = ClickGuard.create();
    ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
    onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
  }

  static {
    // Static setup. onClickStaticPart is null until this block runs, and onClick needs it for
    // every join point.
    initJoinPoints();
  }

  private static void initJoinPoints() {
    JoinPointFactory f = new JoinPointFactory("InsureViewDialogFragment.java", InsureViewDialogFragment$1.class);
    onClickStaticPart = f.makeStaticPart("method-execution", f.makeMethodSig(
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
    if (ClickGuard.isFired(clickGuard) || !FastClickChecker.isAllowed()) {
      closeDialog(thisPointer, v, joinPoint);
      // Cleared only once closeDialog has returned. A throwing closeDialog leaves the guard in its
      // fired state.
      ClickGuard.setFired(clickGuard, false);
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
      JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this,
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
