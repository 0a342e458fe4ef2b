/*
 * Load-more footer for SmartRefreshLayout that scales a loading icon with the pull-up distance and
 * switches a status label between loading and complete text. The layout passes pull progress to
 * onPullingUp, which stores it for dispatchDraw to size the icon. onStateChanged records the state
 * that onPullingUp checks before hiding the label. onLoadmoreStart starts the icon's frame
 * animation when the icon holds an AnimationDrawable, and onFinish rewinds and stops it. A change
 * made through setNoMoreData hides the icon, and while the flag is true the start callbacks do not
 * show it again.
 */
package com.eldabex.app.lib.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * SmartRefreshLayout  Footer
 */
public class SYFooter extends LinearLayout implements RefreshFooter {

  public static String LOADING_TEXT = "加载中...";
  public static String LOAD_COMPLETE_TEXT = "加载完成";


  private TextView stateText;
  private ImageView loadingIcon;

  private DensityUtil displayUtil;
  private float percent;
  private LinearLayout.LayoutParams iconLayoutParams;
  private RefreshState state;
  protected boolean noMoreData;

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    float pre;
    // Progress can exceed 1 when the footer is dragged past its height, so it is capped. For
    // example, 1.4 gives the full 50x30 dp icon and 0.5 gives 25x15 dp.
    pre = percent <= 1 ? percent : 1;
    iconLayoutParams.width = (int) (displayUtil.dip2px(50) * pre);
    iconLayoutParams.height = (int) (displayUtil.dip2px(30) * pre);
    // Setting layout params requests another layout, so the icon follows the latest progress
    // stored by onPullingUp.
    loadingIcon.setLayoutParams(iconLayoutParams);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Top and bottom padding are forced to 15 px on every measure, which replaces any vertical
    // padding set elsewhere.
    setPadding(getPaddingLeft(), 15, getPaddingRight(), 15);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean setNoMoreData(boolean noMoreData) {
    // Only an actual change of the flag hides the icon. Passing the current value again does
    // nothing, and true is returned in both cases.
    if (this.noMoreData != noMoreData) {
      this.noMoreData = noMoreData;
      loadingIcon.setVisibility(GONE);
    }
    return true;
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
  public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

  }

  @Override
  public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
    // The progress is stored for dispatchDraw. The label is hidden while pulling unless a load is
    // already running, and onStateChanged or onStartAnimator shows it again.
    this.percent = percent;
    if (state != RefreshState.Loading) {
      stateText.setVisibility(INVISIBLE);
    }
  }

  @Override
  public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {
    if (!noMoreData) {
    }
  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    if (!noMoreData) {
      loadingIcon.setVisibility(VISIBLE);
      stateText.setVisibility(VISIBLE);
    }
  }

  @Override
  public void onLoadmoreStart(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    if (!noMoreData) {
      loadingIcon.setVisibility(VISIBLE);
    }
    Drawable drawable = loadingIcon.getDrawable();
    if (drawable instanceof AnimationDrawable) {
      AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
      // The loading text is set only when the icon holds an AnimationDrawable.
      stateText.setText(LOADING_TEXT);
      animationDrawable.start();
    }
  }

  @Override
  public int onFinish(@NonNull RefreshLayout layout, boolean success) {
    Drawable drawable = loadingIcon.getDrawable();
    if (drawable instanceof AnimationDrawable) {
      AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
      // Frame 0 is selected before stopping, so the icon rests on its first frame.
      animationDrawable.selectDrawable(0);
      stateText.setText(LOAD_COMPLETE_TEXT);
      animationDrawable.stop();
    }
    // The layout waits this many milliseconds before closing the footer.
    return 500;
  }

  @Override
  public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    // The state is kept so that onPullingUp can tell whether a load is in progress.
    state = newState;
    switch (newState) {
      case PullUpToLoad:
      case Loading:
      case LoadReleased:
        stateText.setVisibility(VISIBLE);
        stateText.setText(LOADING_TEXT);
        break;
      // Other states leave the label's text and visibility unchanged.
      default:
        break;
    }
  }

  protected SYFooter() {
    super(null);
  }

}
