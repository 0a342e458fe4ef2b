/*
 * Shows a lazily loaded page with two buttons: one opens a send-package web page and the other
 * opens the package history page, each from a URL stored in ConfigPrefs. initData reads both URLs
 * and attaches one listener object to each button. initData uses the button references, so
 * initView must have run before it. A click first goes to the VdsAgent hook. It is then wrapped in
 * an AspectJ join point and a closure and handed to ClickAspect. onClickAspect is the guarded
 * entry: it drops repeated fast clicks before routing to the URL and logging an analytics event.
 */
package com.dortefen.huoyun.modules.cainiao;

import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.modules.main.LazyFragment;
import com.dortefen.huoyun.views.LoadingButton;

import com.dortefen.huoyun.utils.ConfigPrefs;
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

@PageInfo(pageName = "package_home", pageType = "package_home")
public class CaiNiaoFragment extends LazyFragment {

    private TextView historyButton;
    private LoadingButton nextButton;

    /**
     * Null until initData runs. A null or empty value makes the matching button only log its
     * event, without navigating.
     */
    String sendExpressUrl;
    String expressRecordsUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cainiao;
    }

    @Override
    protected void initView() {
        // The casts assume the layout's view types.
        historyButton = (TextView) rootView.findViewById(R.id.cainiao_history);
        nextButton = (LoadingButton) rootView.findViewById(R.id.cainiao_next);
    }

    @Override
    protected void initData() {
        // Read once here, so a later config change is only seen if initData runs again.
        sendExpressUrl = ConfigPrefs.getInstance().getString("sendExpressH5Url");
        expressRecordsUrl = ConfigPrefs.getInstance().getString("expressRecordsH5Url");

        // Each listener keeps a reference to this fragment and reads the URL field at click time,
        // not a copy taken now.
        nextButton.setOnClickListener(new SendPackageClickListener(this));
        historyButton.setOnClickListener(new PackageListClickListener(this));
    }

    public static class SendPackageClickListener implements View.OnClickListener {
       /**
        * Built once per class in the static block and shared by all instances to create each
        * click's join point.
        */
       private static JoinPoint.StaticPart onClickStaticPart = null;
       final CaiNiaoFragment fragment;

       static {
          initStaticParts();
       }

       SendPackageClickListener(CaiNiaoFragment fragment) {
          this.fragment = fragment;
       }

       /**
        * Navigates through SYRouter only when the URL is non-empty (TextUtils.isEmpty treats null
        * as empty), but records send_package either way.
        */
       private static final void sendPackage(SendPackageClickListener listener, View view, JoinPoint joinPoint) {
          if(!TextUtils.isEmpty(listener.fragment.sendExpressUrl)) {
             SYRouter.getInstance().autoLink(listener.fragment.sendExpressUrl);
          }

          AnalyticsTracker.getInstance().trackEvent("send_package");
       }

       private static void initStaticParts() {
          Factory factory = new Factory("CaiNiaoFragment.java", SendPackageClickListener.class);
          onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.cainiao.CaiNiaoFragment$SendPackageClickListener", "android.view.View", "v", "", "void"), 46);
       }

       // Runs the click only when the guard flag is set or the click is not a repeated fast click.
       private static final void checkAndInvoke(SendPackageClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
          if(ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
             sendPackage(listener, view, proceedingJoinPoint);
             // Clears the guard flag after the click has run, so a set flag lets through only this
             // one click. When the check fails, nothing runs and the flag is left unchanged.
             ClickGuard.setClickAllowed(guard, false);
          }

       }

       /**
        * Passes the same join point twice, the second copy cast to ProceedingJoinPoint, so a plain
        * JoinPoint that is not a ProceedingJoinPoint fails the cast here.
        */
       public static final void onClickAspect(SendPackageClickListener listener, View view, JoinPoint joinPoint) {
          checkAndInvoke(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
       }

       @Override
       @Instrumented
       public void onClick(View view) {
          try {
             // Reported before the guard, so even dropped fast clicks reach VdsAgent.
             VdsAgent.onClick(this, view);
             // Binds this listener as both the executing and target object, and the view as the
             // only argument.
             JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
             // The closure carries the listener, view and join point in that order, and
             // ClickAspect receives it linked to the join point.
             ClickAspect.aspectOf().OnClickListener((new SendPackageClickClosure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
          } catch (Throwable throwable) {
             // rethrow always throws, so this never returns normally. It lets checked throwables
             // leave onClick, which declares none.
             throw rethrow(throwable);
          }
       }

       // Rethrows any throwable without declaring it.
       private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
          throw (T) thrown;
       }
    }

    /**
     * Same click chain as SendPackageClickListener, but it opens expressRecordsUrl and records
     * package_list.
     */
    public static class PackageListClickListener implements View.OnClickListener {
       private static JoinPoint.StaticPart onClickStaticPart = null;
       final CaiNiaoFragment fragment;

       static {
          initStaticParts();
       }

       PackageListClickListener(CaiNiaoFragment fragment) {
          this.fragment = fragment;
       }

       private static final void openPackageList(PackageListClickListener listener, View view, JoinPoint joinPoint) {
          if(!TextUtils.isEmpty(listener.fragment.expressRecordsUrl)) {
             SYRouter.getInstance().autoLink(listener.fragment.expressRecordsUrl);
          }

          AnalyticsTracker.getInstance().trackEvent("package_list");
       }

       private static void initStaticParts() {
          Factory factory = new Factory("CaiNiaoFragment.java", PackageListClickListener.class);
          onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.cainiao.CaiNiaoFragment$PackageListClickListener", "android.view.View", "v", "", "void"), 56);
       }

       // Runs the click only when the guard flag is set or the click is not a repeated fast click.
       private static final void checkAndInvoke(PackageListClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
          if(ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
             openPackageList(listener, view, proceedingJoinPoint);
             // Clears the guard flag after the click has run, so a set flag admits only one click.
             ClickGuard.setClickAllowed(guard, false);
          }

       }

       public static final void onClickAspect(PackageListClickListener listener, View view, JoinPoint joinPoint) {
          checkAndInvoke(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
       }

       @Override
       @Instrumented
       public void onClick(View view) {
          try {
             // Reported before the guard, so dropped fast clicks still reach VdsAgent.
             VdsAgent.onClick(this, view);
             JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
             ClickAspect.aspectOf().OnClickListener((new PackageListClickClosure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
          } catch (Throwable throwable) {
             throw rethrow(throwable);
          }
       }

       // Rethrows any throwable without declaring it.
       private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
          throw (T) thrown;
       }
    }
}
