/*
 * Pull-to-refresh header for SmartRefreshLayout that grows an icon and two labels with the pull
 * distance and sets the title text from the refresh state. onPullingDown stores the progress
 * (except while refreshing) for dispatchDraw to scale the icon and text, and it starts the icon
 * when its drawable is Animatable. onStateChanged keeps the current state and chooses the title.
 * onStartAnimator spins the icon, and onFinish stops or rewinds it, shows the success or failure
 * text and returns the delay before the header closes. Vertical padding is dropped when the layout
 * gives the header an exact height.
 */
package com.eldabex.app.lib.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SYHeader extends LinearLayout implements RefreshHeader {

  public static String PULL_DOWN_TEXT = "下拉可以刷新";
  public static String REFRESHING_TEXT = "正在刷新...";
  public static String LOADING_TEXT = "正在加载...";
  public static String RELEASE_TEXT = "释放立即刷新";
  public static String FINISH_TEXT = "刷新完成";
  public static String FAIL_TEXT = "刷新失败";

  protected int paddingTop;
  protected int paddingBottom;

  private TextView titleText;
  private TextView subtitleText;
  private ImageView arrowImage;

  private RefreshState state;
  private DensityUtil displayUtil;
  private float percent;
  private LinearLayout.LayoutParams iconLayoutParams;


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With an exact height, the paddings are zeroed so that the content fits the given height.
    // Otherwise the stored paddingTop and paddingBottom apply.
    int mode = MeasureSpec.getMode(heightMeasureSpec);
    if (mode == MeasureSpec.EXACTLY) {
      setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
    } else {
      setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Progress is capped at 1. For example, 0.5 gives half of the 65 dp icon and 6 sp text, and
    // anything above 1 keeps the full 65 dp and 12 sp.
    float pre = (percent <= 1) ? percent : 1;

    iconLayoutParams.width = (int) (displayUtil.dip2px(65) * pre);
    iconLayoutParams.height = (int) (displayUtil.dip2px(65) * pre);
    arrowImage.setLayoutParams(iconLayoutParams);

    titleText.setTextSize(12 * pre);

    subtitleText.setTextSize(12 * pre);
  }


  @Override
  public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    // The state is stored so that onPullingDown stops tracking progress while a refresh is
    // running.
    state = newState;

    switch (newState) {
      case None:
      case PullDownToRefresh:
        titleText.setText(PULL_DOWN_TEXT);
        arrowImage.setVisibility(VISIBLE);
        break;
      case Refreshing:
      case RefreshReleased:
        titleText.setText(REFRESHING_TEXT);
        arrowImage.setVisibility(VISIBLE);
        break;
      // On release only the title changes, and the icon keeps its current visibility.
      case ReleaseToRefresh:
        titleText.setText(RELEASE_TEXT);
        break;
      case Loading:
        arrowImage.setVisibility(VISIBLE);
        titleText.setText(LOADING_TEXT);
        break;
      // Other states, such as a finished refresh, leave the title for onFinish to set.
      default:
        break;
    }
  }

  @NonNull
  @Override
  public View getView() {
    return this;
  }

  @NonNull
  @Override
  public SpinnerStyle getSpinnerStyle() {
    return SpinnerStyle.Scale;
  }

  @Override
  public void setPrimaryColors(int... colors) {

  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

  }

  @Override
  public void onReleasing(float percent, int offset, int height, int extendHeight) {

  }

  @Override
  public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onRefreshStart(@NonNull RefreshLayout layout, int height, int extendHeight) {

  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
    Drawable drawable = arrowImage.getDrawable();
    if (drawable instanceof Animatable) {
      ((Animatable) drawable).start();
    } else {
      // Without an Animatable drawable the image view itself rotates 36000 degrees over 100000 ms.
      // That is 0.36 degrees per ms, or about one turn per second, until onFinish replaces the
      // animation.
      arrowImage.animate().rotation(36000).setDuration(100000);
    }
  }

  @Override
  public int onFinish(@NonNull RefreshLayout layout, boolean success) {
    Drawable drawable = arrowImage.getDrawable();
    if (drawable instanceof Animatable) {
      ((Animatable) drawable).stop();
    } else {
      // Rotating back to 0 over 300 ms replaces the long spin started in onStartAnimator.
      arrowImage.animate().rotation(0).setDuration(300);
    }
    arrowImage.setVisibility(VISIBLE);
    if (success) {
      titleText.setText(FINISH_TEXT);
    } else {
      titleText.setText(FAIL_TEXT);
    }
    return 400;//延迟400毫秒之后再弹回
  }

  @Override
  public void onPullingDown(float percent, int offset, int height, int extendHeight) {
    // While a refresh is running the progress is frozen, so pulling again does not resize the
    // icon.
    if (state != RefreshState.Refreshing) {
      this.percent = percent;
      Drawable drawable = arrowImage.getDrawable();
      if (drawable instanceof Animatable) {
        ((Animatable) drawable).start();
      }
    }
  }

  protected SYHeader() {
    super(null);
  }

}
