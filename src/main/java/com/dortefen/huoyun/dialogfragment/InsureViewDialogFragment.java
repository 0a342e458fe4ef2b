/*
 * A borderless dialog fragment that fills the screen, shows the layout_intrue_dialog layout and
 * has one close button. newInstance attaches an empty argument bundle, which nothing here reads.
 * Each click on the close button goes through ClickAspect and the ClickGuard check. When the click
 * is allowed it calls closeDialog, which dismisses the fragment with state loss allowed.
 */
package com.dortefen.huoyun.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dortefen.huoyun.R;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class InsureViewDialogFragment extends BaseDialogFragment {

    private Button closeButton;

    public static InsureViewDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        InsureViewDialogFragment fragment = new InsureViewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, because DialogFragment applies the style
        // and theme only when it creates its dialog.
        setStyle(STYLE_NO_FRAME, R.style.Alpha_Dialog_Fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window's content view only supplies layout params for inflation. attachToRoot is
        // false because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.layout_intrue_dialog, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Applied after inflation so the dialog window fills the screen both ways.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = (Button) view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new CloseClickListener(this));
        return view;
    }

    public void closeDialog() {
        // dismissAllowingStateLoss is used so a close click that arrives after the host has saved
        // its state does not throw IllegalStateException, as dismiss would.
        dismissAllowingStateLoss();
    }

    public static class CloseClickListener implements View.OnClickListener {

      /**
       * Built once in the static initializer and reused for every click on the close button.
       */
      private static JoinPoint.StaticPart onClickStaticPart = null;
      final InsureViewDialogFragment outer;

      public static final void onClickAspect(CloseClickListener thisPointer, View v,
          JoinPoint thisJoinPoint) {
        ClickGuard clickGuard = ClickGuard.aspectOf();
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
        onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
      }

      static {
        initJoinPoints();
      }

      private static void initJoinPoints() {
        Factory f = new Factory("InsureViewDialogFragment.java", CloseClickListener.class);
        onClickStaticPart = f.makeSJP("method-execution", f.makeMethodSig(
            "1", "onClick",
            "com.dortefen.huoyun.dialogfragment.InsureViewDialogFragment$CloseClickListener",
            "android.view.View",
            "v",
            "",
            "void"), 55);
      }

      // Runs the click body unless it is filtered out as a repeated fast click.
      private static final void onClickAspectAround(CloseClickListener thisPointer, View v,
          JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
          // Only this allowed path reaches closeDialog, and the guard flag is cleared afterwards.
          closeDialog(thisPointer, v, joinPoint);
          ClickGuard.setClickAllowed(clickGuard, false);
        }
      }

      CloseClickListener(InsureViewDialogFragment fragment) {
        this.outer = fragment;
      }

      @Override
      @Instrumented
      public void onClick(View view) {
        try {
          VdsAgent.onClick(this, view);
          // The listener, the view and this join point go into InsureCloseClickClosure, and
          // ClickAspect receives the linked closure.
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

      private static final void closeDialog(CloseClickListener listener, View v,
          JoinPoint joinPoint) {
        // Delegates to the fragment's own closeDialog so dismissal goes through one place.
        listener.outer.closeDialog();
      }

      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
}
