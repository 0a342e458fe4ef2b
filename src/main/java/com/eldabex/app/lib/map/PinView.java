/*
 * Map pin widget built from one inflated layout: a bubble image with a shadow and a bottom light,
 * left and right text labels, and a top hint. The set and show methods each change the visibility
 * of several children at once, so the last method called decides which label or hint is visible.
 * The two animation methods scale a single child with ObjectAnimator and do not change the layout.
 * The height getters read measured sizes.
 */
package com.eldabex.app.lib.map;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

public class PinView extends ConstraintLayout {

    private ConstraintLayout rootView;
    private ImageView bubbleImg;
    private TextView leftTv;
    private TextView rightTv;
    private ImageView bubbleShadow;
    private TextView topHintView;
    private ImageView bottomLight;

    public PinView(Context context) {
        super(context);
        initView(context);
    }

    public PinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setBubbleImg(int resId) {
        // Sets the drawable as the ImageView's background, not its src, so any src from the layout
        // is drawn on top of it.
        bubbleImg.setBackgroundResource(resId);
    }

    private void initView(Context context) {
        // Every constructor runs this. Because attachToRoot is true, the children are added to
        // this view and rootView is this, so the child fields are set before any public method can
        // be called.
        rootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.lib_map_pin_view, this, true);
        bubbleImg = (ImageView) rootView.findViewById(R.id.bubbleImg);
        leftTv = (TextView) rootView.findViewById(R.id.bubbleLeftTv);
        rightTv = (TextView) rootView.findViewById(R.id.bubbleRightTv);
        topHintView = (TextView) rootView.findViewById(R.id.topHintTv);
        bubbleShadow = (ImageView) rootView.findViewById(R.id.bubbleShadow);
        bottomLight = (ImageView) rootView.findViewById(R.id.bubbleBottomLight);

    }

    /**
     * Forces the bubble visible and only the right label showing; the hint is made INVISIBLE, so
     * it still takes up its space in the layout.
     */
    public void setTvRight(String text) {
        bubbleImg.setVisibility(VISIBLE);
        leftTv.setVisibility(INVISIBLE);
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(text);
        topHintView.setVisibility(INVISIBLE);
    }

    /**
     * Mirrors setTvRight for the left label, but hides the hint with GONE, so the hint takes up no
     * space.
     */
    public void setTvLeft(String text) {
        bubbleImg.setVisibility(VISIBLE);
        rightTv.setVisibility(INVISIBLE);
        leftTv.setVisibility(VISIBLE);
        leftTv.setText(text);
        topHintView.setVisibility(GONE);
    }

    /**
     * 只显示气泡
     */
    public void showBubbleOnly() {
        // Only the bubble and labels change; the bottom light and shadow keep their current
        // visibility.
        bubbleImg.setVisibility(VISIBLE);
        rightTv.setVisibility(INVISIBLE);
        leftTv.setVisibility(INVISIBLE);
        topHintView.setVisibility(GONE);
    }

    public void setLeftTvVisible(boolean visible) {
        leftTv.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightTvVisible(boolean visible) {
        rightTv.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setBottomLightVisible(boolean visible) {
        bottomLight.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    /**
     * 底部扩散执行动画
     */
    public void playBottomLightAnimation() {
        // Made visible first so the animation can be seen; afterwards it stays VISIBLE but ends at
        // scale 0.
        bottomLight.setVisibility(VISIBLE);
        // Scale runs 0 to 1 and back to 0 in 500 ms, starting after a 500 ms delay, so the light
        // grows and then shrinks to nothing. Each call creates and starts a new animator.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX",0,1,0);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY",0,1,0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(bottomLight,scaleXHolder,scaleYHolder).setDuration(500);
        animator.setStartDelay(500);
        animator.start();
    }

    /**
     * Both height getters return 0 until a measure pass has run.
     */
    public int getBubbleImgHeight() {
        return bubbleImg.getMeasuredHeight();
    }

    public int getBubbleHeight() {
        return rootView.getMeasuredHeight();
    }

    /**
     * 显示头顶提示气泡
     */
    public void showTopHint(String hint) {
        // Unlike the methods above, this does not touch the bubble image, which keeps whatever
        // visibility it already had.
        topHintView.setVisibility(VISIBLE);
        rightTv.setVisibility(INVISIBLE);
        leftTv.setVisibility(INVISIBLE);
        topHintView.setText(hint);
    }

    /**
     * 气泡脉冲动画
     */
    public void playBubblePulseAnimation() {
        // The bubble starts at 95%, grows to 110% and settles back at 100% over 500 ms, so it ends
        // at its normal size.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1.1f, 1);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1.1f, 1);
        ObjectAnimator.ofPropertyValuesHolder(bubbleImg, scaleXHolder, scaleYHolder).setDuration(500).start();
    }

}
