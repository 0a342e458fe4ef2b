/*
 * Handles clicks on the web toolbar's back and finish buttons, passing each click through two
 * AspectJ around advices in turn. onClick reports the click to VdsAgent, builds a join point and
 * gives ClickAspect a closure that leads to onClickAdvised. That method gives ClickGuard a closure
 * that leads to onClickBody, where the click is acted on. Whether the body runs depends on each
 * advice proceeding.
 */
package com.dortefen.financial.borrow.browser;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.financial.borrow.R;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToolbarClickListener implements View.OnClickListener {
    final BaseWebFragment fragment;

    ToolbarClickListener(BaseWebFragment baseWebFragment) {
        fragment = baseWebFragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The state array order, listener then view then join point, must match the casts in
            // OnClickAdviceClosure.run.
            ClickAspect.aspectOf().OnClickListener(new OnClickAdviceClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 点击事件：返回上一页，无法返回时关闭页面
    final static void onClickBody(ToolbarClickListener listener, View v, JoinPoint joinPoint) {

        int id = v.getId();
        if (id == R.id.iv_back) {
            // When the web view has no page to go back to, the back button closes the hosting
            // activity, like the finish button.
            if (!listener.fragment.mAgentWeb.back()) {
                listener.fragment.getActivity().finish();
            }

        } else if (id == R.id.iv_finish) {

            listener.fragment.getActivity().finish();

        } else if (id == R.id.iv_more) {
        }

    }

    // 经过 ClickGuard 切面后再执行点击处理
    final static void onClickAdvised(ToolbarClickListener listener, View v, JoinPoint joinPoint) {
        try {
            ClickGuard.aspectOf().aroundClick(new OnClickBodyClosure(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Builds the static join point part once at class load, before any onClick call needs
        // onClickStaticPart.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("BaseWebFragment.java", ToolbarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.financial.borrow.browser.BaseWebFragment$1", "android.view.View", "v", "", "void"), 222);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave without being declared; the method
        // always throws, and its return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
