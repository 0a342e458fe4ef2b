/*
 * Shows one questionnaire question with a progress label, a title and one QuestionnaireButton per
 * answer. All buttons share one AnswerClickListener, which passes through the click aspect and
 * ClickGuard before invokeOnClick reports the question code and the clicked button's answer code.
 * Both the AnswerSelectListener callback and the "selected_quantity" analytics event happen only
 * after setListener has set a listener. Attaching and detaching the view report page start and end
 * to AnalyticsTracker.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.domain.bean.AnswerBean;
import com.eldabex.app.protocol.user.domain.bean.QuestionBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.interfaces.PageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import android.view.View;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageInfo(
        pageName = "second_evaluation_of_order_fulfillment_page",
        pageType = "second_evaluation_of_order_fulfillment_page")
public class QuestionnaireItemView extends LinearLayout
{
    /**
     * Receives the chosen answer; while null, clicks report nothing.
     */
    AnswerSelectListener listener;
    
    public void setListener(AnswerSelectListener listener)
    {
        this.listener = listener;
    }
    
    public interface AnswerSelectListener
    {
        void onAnswerSelected(int quesId, int ansId);
    }
    
    private Context context;
    private TextView indexText;
    private TextView titleView;
    QuestionBean question;
    private LinearLayout answerContainer;
    private List<AnswerBean> answers;
    /**
     * Progress text in "current/total" form, such as "2/5".
     */
    private String pageProgress;
    
    public QuestionnaireItemView(Context context, String pageProgress, QuestionBean question,
            List<AnswerBean> answers)
    {
        super(context);
        this.context = context;
        this.question = question;
        this.answers = answers;
        this.pageProgress = pageProgress;
        initView();
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Uses toString() as the page key, so each instance is tracked as its own page.
        AnalyticsTracker.getInstance().onPageStart(getClass(), toString());
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        AnalyticsTracker.getInstance().onPageEnd(getClass().getName(), toString());
    }
    
    public void initView()
    {
        inflate(context, R.layout.layout_questionnaire_item, this);
        indexText = (TextView)findViewById(R.id.index);
        titleView = (TextView)findViewById(R.id.title);
        answerContainer = (LinearLayout)findViewById(R.id.ly_questionnaire_btn);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(pageProgress);
        // For "2/5" this is 1, so the span covers only "2"; without a slash it is -1 and setSpan
        // throws.
        int foregroundColorSpanInt = pageProgress.indexOf("/");
        ForegroundColorSpan ForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E5454A"));
        builder.setSpan(ForegroundColorSpan, 0, foregroundColorSpanInt, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        indexText.setText(builder);
        // Parses the number after the slash, 5 for "2/5"; a non-numeric part throws
        // NumberFormatException.
        int index = Integer.valueOf(pageProgress.substring(foregroundColorSpanInt + 1));
        if (index == 1)
        {
            // A questionnaire of one question shows no progress label.
            indexText.setText("");
        }
        if (question != null && !TextUtils.isEmpty(question.getTitle()))
        {
            titleView.setText(question.getTitle());
        }
        if (answers != null)
        {
            // Clears earlier buttons so answers are not added twice.
            answerContainer.removeAllViews();
            for (AnswerBean ansert : answers)
            {
                QuestionnaireButton button = new QuestionnaireButton(context, ansert);
                // Each button gets the same listener, and clicks are told apart by the button's
                // tag.
                button.setOnClickListener(answerClickListener);
                answerContainer.addView(button);
            }
        }
    }
    
    /**
     * Field initializers run before the constructor body, so this is set before the constructor
     * calls initView.
     */
    OnClickListener answerClickListener = new AnswerClickListener(this);
    
    static void trackSelection(String actionType, int quesCode, int ansCode)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_type", "second_evaluation_of_order_fulfillment_page");
        params.put("page_name", "second_evaluation_of_order_fulfillment_page");
        // Codes are sent as strings.
        params.put("quesCode", "" + quesCode);
        params.put("ansCode", "" + ansCode);
        AnalyticsTracker.getInstance().trackEventWithParams(actionType, params);
    }

    public static class AnswerClickListener implements View.OnClickListener{
    			static {
    				createJoinPoints();
    			}

    			private static void createJoinPoints()
    	    {
    	      Factory factory = new Factory("QuestionnaireItemView.java", AnswerClickListener.class);
    	      // Static part of the join point, built once when the class loads and used by every
    	      // onClick.
    	      joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireItemView$AnswerClickListener", "android.view.View", "v", "", "void"), 113);
    	    }

    			public static final void aroundOnClick(AnswerClickListener listener, View view, JoinPoint joinPoint)
    	    {
    	      aroundOnClickGuarded(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
    	    }

    			// 仅在允许点击或不是快速重复点击时执行
    			private static final void aroundOnClickGuarded(AnswerClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
    	    {
    	      // Runs the click if allowed or not a fast repeat, then turns off the allowance.
    	      if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    	      {
    	        invokeOnClick(listener, view, proceedingJoinPoint);
    	        ClickGuard.setClickAllowed(guard, false);
    	      }
    	    }

    			private static final void invokeOnClick(AnswerClickListener listener, View view, JoinPoint joinPoint)
    	    {
    	      if (listener.owner.listener != null)
    	      {
    	        // The tag must be the Integer set by QuestionnaireButton, or the cast throws
    	        // ClassCastException.
    	        listener.owner.listener.onAnswerSelected(listener.owner.question.getQuesCode(), ((Integer)view.getTag()).intValue());
    	        // Tracks only when a listener is set, after it has been called.
    	        QuestionnaireItemView.trackSelection("selected_quantity", listener.owner.question.getQuesCode(), ((Integer)view.getTag()).intValue());
    	      }
    	    }

    			// 点击经由切面转发，最终调用 aroundOnClick
    			@Override
    			@Instrumented
    			public void onClick(View view) {
    		    try {
    		      VdsAgent.onClick(this, view);
    		      JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
    		      ClickAspect aspect = ClickAspect.aspectOf();
    		      Object[] state = new Object[] { this, view, joinPoint };
    		      // Hands the listener, view and join point to the aspect together.
    		      aspect.OnClickListener(new QuestionnaireClickClosure(state).linkClosureAndJoinPoint(69648));
    		    } catch (Throwable thrown) {
    		      throw sneakyThrow(thrown);
    		    }
    		  }

    			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    				// Rethrows the Throwable unchanged without declaring it.
    				throw (T) thrown;
    			}

    			final QuestionnaireItemView owner;
    			private static JoinPoint.StaticPart joinPointStaticPart;

    			AnswerClickListener( QuestionnaireItemView itemView) {
    				owner = itemView;
    			}

    }
}
