/*
 * Builds a centred horizontal button from a text label and a small looping Lottie animation that
 * is kept invisible. showLoading shows and restarts the animation, and hideLoading hides and stops
 * it; the label is set through setText.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import com.dortefen.huoyun.utils.ToastUtils;

public class LoadingButton extends LinearLayout {
    // 加载状态显示
    private LottieAnimationView loadingView;
    // 文本显示
    private TextView textView;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Built with the same attributes and style as the container, so text attributes set on the
        // button in XML also style this label.
        textView = new TextView(context, attrs, defStyleAttr);
        addView(textView);
        // addView without params gives the label LinearLayout default params, which is why this
        // cast holds before the margins are set.
        LayoutParams textLp = (LayoutParams) textView.getLayoutParams();
        textLp.setMargins(ToastUtils.dip2px(context, 18.0F), 0, ToastUtils.dip2px(context, 4.0F), 0);
        textView.setLayoutParams(textLp);

        loadingView = new LottieAnimationView(context);
        // 设置动画资源
        loadingView.setAnimation("button_loading.json");
        // Loops forever and starts playing while still invisible; hideLoading cancels it, and
        // showLoading calls playAnimation again to restart it.
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        loadingView.playAnimation();

        // 默认隐藏
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ToastUtils.dip2px(context, 18.0F), ToastUtils.dip2px(context, 18.0F));
        addView(loadingView, lp);
        // INVISIBLE rather than GONE keeps the 18 dp slot, so the label does not shift when
        // loading is shown.
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    /**
     * 隐藏加载状态
     */
    public void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.cancelAnimation();
    }

    public void setText(String value) {
        textView.setText(value);
    }

}
