package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This is the click handler of the detail text. It opens the same dialog as releasing the stars.
 */
public class EvaluationCardView$1 implements View.OnClickListener
{
    /**
     * The static part is built once, in the static block, and reused for every click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final EvaluationCardView owner;
    
    static
    {
        createJoinPoints();
    }
    
    private static void createJoinPoints()
    {
        Factory localJoinPointFactory = new Factory("EvaluationCardView.java",
                EvaluationCardView$1.class);
        joinPointStaticPart = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1",
                "onClick",
                "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationCardView$1",
                "android.view.View",
                "v",
                "",
                "void"), 67);
    }
    
    public static final void aroundOnClick(EvaluationCardView$1 paramEvaluationCardView$1, View paramView,
            JoinPoint paramJoinPoint)
    {
        aroundOnClickGuarded(paramEvaluationCardView$1, paramView, paramJoinPoint, ClickGuard.aspectOf(),
                (ProceedingJoinPoint)paramJoinPoint);
    }
    
    // 仅在允许点击或不是快速重复点击时执行
    private static final void aroundOnClickGuarded(EvaluationCardView$1 paramEvaluationCardView$1, View paramView,
            JoinPoint paramJoinPoint, ClickGuard paramClickGuard, ProceedingJoinPoint paramProceedingJoinPoint)
    {
        // The click runs when the guard allows it or when it is not a fast repeat. The allowance
        // is then cleared, so a rapid follow-up click is dropped unless something sets it again.
        if (ClickGuard.isClickAllowed(paramClickGuard) || !ClickGuard.isFastClick())
        {
            invokeOnClick(paramEvaluationCardView$1, paramView, paramProceedingJoinPoint);
            ClickGuard.setClickAllowed(paramClickGuard, false);
        }
    }
    
    EvaluationCardView$1(EvaluationCardView paramEvaluationCardView)
    {
        owner = paramEvaluationCardView;
    }
    
    private static final void invokeOnClick(EvaluationCardView$1 paramEvaluationCardView$1, View paramView,
            JoinPoint paramJoinPoint)
    {
        paramEvaluationCardView$1.owner.submitEvaluation();
    }
    
    // 点击经由切面转发，最终调用 aroundOnClick
    @Override
    @Instrumented
    public void onClick(View paramView)
    {
        try
        {
            // The tracking agent is told about every click before the aspect decides whether the
            // click runs.
            VdsAgent.onClick(this, paramView);
            JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
            ClickAspect localClickAspect = ClickAspect.aspectOf();
            Object[] arrayOfObject = new Object[] { this, paramView, localJoinPoint };
            localClickAspect.OnClickListener(new ClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable thrown)
        {
            // Any throwable is rethrown as it is, without wrapping, including checked ones.
            throw sneakyThrow(thrown);
        }
    }
    
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
