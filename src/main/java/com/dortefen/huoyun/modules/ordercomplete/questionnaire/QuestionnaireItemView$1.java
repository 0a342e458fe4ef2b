package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This is one click handler shared by all answer buttons. The clicked view's Integer tag carries
 * the answer code.
 */
public class QuestionnaireItemView$1 implements View.OnClickListener{
			static {
				createJoinPoints();
			}
			
			private static void createJoinPoints()
	    {
	      Factory localJoinPointFactory = new Factory("QuestionnaireItemView.java", QuestionnaireItemView$1.class);
	      joinPointStaticPart = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireItemView$1", "android.view.View", "v", "", "void"), 113);
	    }
			
			public static final void aroundOnClick(QuestionnaireItemView$1 paramQuestionnaireItemView$1, View paramView, JoinPoint paramJoinPoint)
	    {
	      aroundOnClickGuarded(paramQuestionnaireItemView$1, paramView, paramJoinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)paramJoinPoint);
	    }
			
			// 仅在允许点击或不是快速重复点击时执行
			private static final void aroundOnClickGuarded(QuestionnaireItemView$1 paramQuestionnaireItemView$1, View paramView, JoinPoint paramJoinPoint, ClickGuard paramClickGuard, ProceedingJoinPoint paramProceedingJoinPoint)
	    {
	      // The click runs when the guard allows it or when it is not a fast repeat. The allowance
	      // is cleared after each click that runs.
	      if (ClickGuard.isClickAllowed(paramClickGuard) || !ClickGuard.isFastClick())
	      {
	        invokeOnClick(paramQuestionnaireItemView$1, paramView, paramProceedingJoinPoint);
	        ClickGuard.setClickAllowed(paramClickGuard, false);
	      }
	    }
			
			private static final void invokeOnClick(QuestionnaireItemView$1 paramQuestionnaireItemView$1, View paramView, JoinPoint paramJoinPoint)
	    {
	      // Without a listener the answer is neither reported nor tracked. question must be
	      // non-null here, even though initView tolerates null.
	      if (paramQuestionnaireItemView$1.owner.listener != null)
	      {
	        paramQuestionnaireItemView$1.owner.listener.onAnswerSelected(paramQuestionnaireItemView$1.owner.question.getQuesCode(), ((Integer)paramView.getTag()).intValue());
	        QuestionnaireItemView.trackSelection("selected_quantity", paramQuestionnaireItemView$1.owner.question.getQuesCode(), ((Integer)paramView.getTag()).intValue());
	      }
	    }
	    
			// 点击经由切面转发，最终调用 aroundOnClick
			@Override
			@Instrumented
			public void onClick(View paramView) {
		    try {
		      // The tracking agent sees every click before the aspect filters it.
		      VdsAgent.onClick(this, paramView);
		      JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
		      ClickAspect localClickAspect = ClickAspect.aspectOf();
		      Object[] arrayOfObject = new Object[] { this, paramView, localJoinPoint };
		      localClickAspect.OnClickListener(new QuestionnaireClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
		    } catch (Throwable thrown) {
		      // Throwables pass through unwrapped, including checked ones.
		      throw sneakyThrow(thrown);
		    }
		  }
			
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
			
			final QuestionnaireItemView owner;
			private static JoinPoint.StaticPart joinPointStaticPart;
			
			QuestionnaireItemView$1( QuestionnaireItemView paramQuestionnaireItemView) {
				owner = paramQuestionnaireItemView;
			}

}
