/*
 * Shows one goods image in a dialog that fills the window, loaded with Picasso from the public
 * imageUrl field. The URL is read only in onCreate, so it has to be set before the dialog is first
 * shown, and a null or empty URL skips loading. A click on the root layout reaches
 * DismissClickListener and closes the dialog, while a click on the image reaches
 * ImageClickListener, whose body is empty. Both listeners pass each click through ClickAspect and
 * then the ClickGuard check before their body runs.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;

import com.dortefen.android.lib.commons.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import android.view.View;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class GoodsBigImageDailog extends Dialog {

    /**
     * Read once, in onCreate; assigning it after the dialog has been created does not reload the
     * image.
     */
    public String imageUrl;
    private FrameLayout rootLayout;
    private ImageView goodsImage;

    public GoodsBigImageDailog(@NonNull Context context) {
        this(context, -1);
    }

    public GoodsBigImageDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_big_image);
        // The window is stretched to MATCH_PARENT both ways so the root layout covers the screen,
        // and a tap anywhere off the image lands on the root and dismisses.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        // The back key and touches outside the window also cancel, besides the root-layout click.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        rootLayout = (FrameLayout) findViewById(R.id.flRootView);
        goodsImage = (ImageView) findViewById(R.id.goodsImage);
        goodsImage.setOnClickListener(new ImageClickListener(this));
        rootLayout.setOnClickListener(new DismissClickListener(this));
        // Picasso gets the application context, not the dialog's. The callback only logs under a
        // fixed tag, so a failed load shows no message to the user.
        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(HuoYunApplication.getHuoYunApplicationContext())
                    .load(imageUrl).into(goodsImage, new Callback() {

                @Override
                public void onSuccess() {
                    LogUtils.logDebug("carTypeImgFragment", "onSuccess");

                }

                @Override
                public void onError() {
                    LogUtils.logDebug("carTypeImgFragment", "onError");
                }
            });
    }

    public static class ImageClickListener implements View.OnClickListener {

      /**
       * Built in the static initializer before any click. It describes the public onClick(View)
       * method and is shared by every join point that onClick creates.
       */
      private static JoinPoint.StaticPart onClickStaticPart = null;
      final GoodsBigImageDailog outer;

      /**
       * Fetches the ClickGuard instance and casts the join point to ProceedingJoinPoint. Passing a
       * plain JoinPoint therefore throws ClassCastException.
       */
      public static final void onClickAspect(ImageClickListener thisPointer, View v,
          JoinPoint thisJoinPoint) {
        ClickGuard clickGuard = ClickGuard.aspectOf();
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
        onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
      }

      static {
        initJoinPoints();
      }

      private static void initJoinPoints() {
        Factory f = new Factory("GoodsBigImageDailog.java", ImageClickListener.class);
        onClickStaticPart = f.makeSJP("method-execution", f.makeMethodSig(
            "1", "onClick",
            "com.dortefen.huoyun.dialogfragment.GoodsBigImageDailog$ImageClickListener",
            "android.view.View",
            "view",
            "",
            "void"), 55);
      }

      // Runs the click body unless it is filtered out as a repeated fast click.
      private static final void onClickAspectAround(ImageClickListener thisPointer, View v,
          JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
          onImageClick(thisPointer, v, joinPoint);
          // Clearing the allowed flag after the body means the next click runs only if isFastClick
          // returns false, unless the flag is set again elsewhere.
          ClickGuard.setClickAllowed(clickGuard, false);
        }
      }

      /**
       * Keeps the owning dialog so the static handlers can reach it through the listener.
       */
      ImageClickListener(GoodsBigImageDailog dialog) {
        this.outer = dialog;
      }

      @Override
      @Instrumented
      public void onClick(View view) {
        try {
          // VdsAgent is told of the click first, then the listener, the view and a new join point
          // are packed into the closure handed to ClickAspect. Any Throwable from these calls
          // leaves through rethrow unchanged.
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
      private static final void onImageClick(ImageClickListener listener, View v,
          JoinPoint joinPoint) {
      }

      /**
       * T is inferred as RuntimeException at the call site, so a checked Throwable is rethrown as
       * it is, without wrapping. The return type only lets callers write throw.
       */
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }

    public static class DismissClickListener implements View.OnClickListener {

      /**
       * Same role as in ImageClickListener, but built against DismissClickListener.onClick.
       */
      private static JoinPoint.StaticPart onClickStaticPart = null;
      final GoodsBigImageDailog outer;

      public static final void onClickAspect(DismissClickListener thisPointer, View v,
          JoinPoint thisJoinPoint) {
        ClickGuard clickGuard = ClickGuard.aspectOf();
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) thisJoinPoint;
        onClickAspectAround(thisPointer, v, thisJoinPoint, clickGuard, joinPoint);
      }

      static {
        initJoinPoints();
      }

      private static void initJoinPoints() {
        Factory f = new Factory("GoodsBigImageDailog.java", DismissClickListener.class);
        onClickStaticPart = f.makeSJP("method-execution", f.makeMethodSig(
            "1", "onClick",
            "com.dortefen.huoyun.dialogfragment.GoodsBigImageDailog$DismissClickListener",
            "android.view.View",
            "view",
            "",
            "void"), 61);
      }

      // Runs the click body unless it is filtered out as a repeated fast click.
      private static final void onClickAspectAround(DismissClickListener thisPointer, View v,
          JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
          // The dialog closes only on this allowed path, and the guard flag is then cleared as for
          // the image click.
          dismissDialog(thisPointer, v, joinPoint);
          ClickGuard.setClickAllowed(clickGuard, false);
        }
      }


      DismissClickListener(GoodsBigImageDailog dialog) {
        this.outer = dialog;
      }

      @Override
      @Instrumented
      public void onClick(View view) {
        try {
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

      private static final void dismissDialog(DismissClickListener listener, View v,
          JoinPoint joinPoint) {
        // Plain Dialog.dismiss on the dialog stored by the constructor.
        listener.outer.dismiss();
      }

      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
}
