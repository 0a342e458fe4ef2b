/*
 * Feedback screen reached by a router path, where the user types a message and confirms it. Clicks
 * on the activity and on its back-button listener follow the same path: onClick builds a join
 * point and passes a closure over the receiver, view and join point to ClickAspect. aroundOnClick
 * checks ClickGuard, runs performClick when allowed and then clears the guard's allow flag.
 * performClick does the real work: the confirm button records the message with two analytics calls
 * and closes the screen, while the back listener calls onBackPressed.
 */
package com.dortefen.huoyun.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 意见反馈页面
 */

@Route(path = "/mine/feedback")
public class FeedBackActivity extends BaseActivity {
  /**
   * Static description of onClick, filled once in the static initializer and reused for every join
   * point onClick creates.
   */
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  protected View titleLine;
  private EditText messageEdit;
  private Button confirmButton;

  static {
    // Must run before any onClick, since onClick reads the static part this fills.
    initJoinPoints();
  }

  public static final void aroundOnClick(FeedBackActivity activity, View v, JoinPoint joinPoint) {
    ClickGuard clickGuard = ClickGuard.aspectOf();
    dispatchClickIfAllowed(activity, v, joinPoint, clickGuard, (ProceedingJoinPoint) joinPoint);
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity.class);
    // Describes this class's onClick, which takes a View named v and returns void.
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.FeedBackActivity", "android.view.View", "v", "", "void"), 85);
  }

  // Runs the click unless it is a fast repeat and the guard is not set.
  private static final void dispatchClickIfAllowed(FeedBackActivity activity, View v, JoinPoint joinPoint,
          ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
    if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
      performClick(activity, v, proceedingJoinPoint);
      // Clearing the flag after the run means a set flag admits only one click; later quick taps
      // are held to the fast-click check again.
      ClickGuard.setClickAllowed(clickGuard, false);
    }
  }

  public static Intent createIntent(Context context){
    // A null context yields null instead of an Intent, so callers must check the result before
    // starting it.
    return null == context ? null : new Intent(context, FeedBackActivity.class);
  }

  @Override protected void initLayout() {
    setContentView(R.layout.activity_feed_back);
    // initListeners dereferences confirmButton and messageEdit, so both must be found here before
    // it runs.
    messageEdit = (EditText)findViewById(R.id.editMsg);
    confirmButton = (Button)findViewById(R.id.btnConfirm);
  }

  @Override protected void initData() {
    super.initData();
  }

  @Override protected void initTitleBar() {
    titleLine = findViewById(R.id.titleLine);
    titleLine.setVisibility(View.GONE);
    titleText.setText("意见反馈");
    // The back button gets its own listener, which keeps this activity and calls onBackPressed
    // through the same click guard.
    backButton.setOnClickListener(new BackClickListener(this));
  }

  @Override protected void initExtras() {

  }

  @Override protected void initListeners() {
    confirmButton.setOnClickListener(this);
    // All three watcher callbacks are empty, so typing triggers nothing; the text is read only
    // when confirm is pressed.
    messageEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override public void onResume() {
    super.onResume();
  }

  private static final void performClick(FeedBackActivity activity, View v, JoinPoint joinPoint) {
    // The base class handler runs first for every click; only the confirm button id then triggers
    // submission, and other ids do nothing more.
    activity.callSuperOnClick(v);
    switch (v.getId()){
      case R.id.btnConfirm:
        activity.submitFeedback();
        break;
      default:
        break;
    }
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    try {
      VdsAgent.onClick(this, v);
      // The join point records this activity as both this and target, with the clicked view as its
      // single argument.
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] args = new Object[] {this, v, joinPoint};
      aspect.OnClickListener(new FeedBackClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // sneakyThrow never returns and rethrows any throwable unchanged, checked or not; the throw
      // keyword only gives onClick a way to end here.
      throw sneakyThrow(throwable);
    }
  }

  private void submitFeedback(){
    // Empty text skips both analytics events but still closes the screen, so confirming a blank
    // field just finishes the activity.
    if(!TextUtils.isEmpty(messageEdit.getText())) {
      String message = messageEdit.getText().toString();
      // The same message goes to two trackers under one event name, under the key attributes here
      // and message in the next call.
      AnalyticsHelper.onEventWithParam(this, "UMENG_MY_MESSAGEREPORT", "attributes", message);
      AnalyticsTracker.getInstance().track("UMENG_MY_MESSAGEREPORT", "message", message);
    }

    finish();
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private void callSuperOnClick(View v) {
    // Lets the static performClick reach the base class onClick, which this class's override would
    // otherwise hide.
    super.onClick(v);
  }

  /**
   * Back-button listener with its own static join point; it follows the activity's click chain,
   * but its action is to call onBackPressed on the activity it holds.
   */
  public static class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
      Factory factory = new Factory("FeedBackActivity.java", BackClickListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.FeedBackActivity$BackClickListener", "android.view.View", "v", "", "void"), 49);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      try {
        VdsAgent.onClick(this, v);
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] args = new Object[] {this, v, joinPoint};
        aspect.OnClickListener(new FeedBackListenerClosure(args).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
        throw sneakyThrow(throwable);
      }
    }

    public static final void aroundOnClick(BackClickListener listener, View v, JoinPoint
            joinPoint) {
      ClickGuard clickGuard = ClickGuard.aspectOf();
      dispatchClickIfAllowed(listener, v, joinPoint, clickGuard, (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click unless it is a fast repeat and the guard is not set.
    private static final void dispatchClickIfAllowed(BackClickListener listener, View v, JoinPoint
            joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
      if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
        performClick(listener, v, proceedingJoinPoint);
        ClickGuard.setClickAllowed(clickGuard, false);
      }
    }

    BackClickListener(FeedBackActivity feedBackActivity) {
      this.feedBackActivity = feedBackActivity;
    }

    private static final void performClick(BackClickListener listener, View v, JoinPoint
            joinPoint) {
      // feedBackActivity is final and set only in the constructor, so it is always the activity
      // that created this listener.
      listener.feedBackActivity.onBackPressed();
    }

    static {
      // Although it comes after other members, this block runs when the class loads, before any
      // onClick reads onClickJoinPoint.
      initJoinPoints();
    }

    final FeedBackActivity feedBackActivity;

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
