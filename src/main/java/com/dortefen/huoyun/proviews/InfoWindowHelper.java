/*
 * Shows a formatted number in an inflated view's text and changes it either by animating toward a
 * target or by running a seconds countdown through the shared CountDownHelper. currentValue is the
 * settled number that each animation starts from. animateTo drops any countdown before it
 * animates. startCountDown first calls reset, which cancels the animation, zeroes the display and
 * the baseline, and unregisters the countdown. Both paths write to the same TextView, so whichever
 * writes last is what shows.
 */
package com.dortefen.huoyun.proviews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.constants.LogContentType;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.LogReporter;

public class InfoWindowHelper {

    private ValueAnimator animator;
    private TextView infoText;
    /**
     * Baseline for the next animation's delta. It changes only when an animation ends or is
     * cancelled, or on reset, and not on each frame.
     */
    private int currentValue = 0;
    /**
     * Resource string that String.format fills with one int. The result is then rendered as HTML.
     */
    private String messageFormat;
    public  View rootView;

    public InfoWindowHelper(Context context) {
        initView(context);
    }

    public View getRootView() {
        return rootView;
    }

    private void initView(Context context) {
        messageFormat = context.getResources().getString(R.string.sending_inform);
        // Inflated without a parent; getRootView returns it so the caller can attach it.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_map_ripple, null, false);
        infoText = (TextView) rootView.findViewById(R.id.txt_drivinginfo);
        // The view starts out showing the format filled with 0.
        updateText(currentValue);
    }

    public void animateTo(int newValue, int durationSecond) {
        // Asking for the value already settled on returns early and leaves a running countdown in
        // place.
        if (newValue != currentValue) {
            // The countdown is removed first so its ticks cannot overwrite the animated number.
            unregisterCountDown();
            startAnimation(newValue, durationSecond);
        }
    }

    private void startAnimation(final int newValue, int durationSecond) {
        // Example: going from 10 to 50 gives a delta of 40.
        final int delta = newValue - currentValue;
        // One animator is reused across calls and always runs a fraction from 0 to 1.
        if (animator == null) {
            animator = ValueAnimator
                    .ofFloat(0, 1);
        }
        // Seconds become milliseconds, so 3 gives 3000 ms.
        animator.setDuration(durationSecond * 1000);
        animator.setInterpolator(new RootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float factor = valueAnimator.getAnimatedFraction();
                // The fraction is already interpolated. Halfway through a 0 to 40 run it is
                // 0.5^(1/8) ≈ 0.917, so 40 × 0.917 = 36.7, and the int cast truncates that to 36.
                int tempNewValue = (int) (currentValue + factor * delta);
                updateText(tempNewValue);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the target is reached, the next delta is measured from it.
                currentValue = newValue;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel also moves the baseline to the target, even if the display stopped
                // short of it.
                currentValue = newValue;
            }
        });
        animator.start();
    }

    private void updateText(int newValue) {
        // Html.fromHtml lets the format string carry markup.
        infoText.setText(Html.fromHtml(String.format(messageFormat, newValue)));
    }

    /**
     * Only the display changes; currentValue stays, so the next animateTo still measures from the
     * old baseline.
     */
    public void showValue(int newValue) {
        updateText(newValue);
    }

    public void startCountDown(final String prefix, String orderid) {
        // With an empty prefix, nothing is logged, reset or started.
        if (TextUtils.isEmpty(prefix)) {
            return;
        }

        // The limit in seconds comes from config prefs as a string; zero or negative stops here.
        final int durationSecond = Integer.valueOf(ConfigPrefs.getInstance().getString("choiceDriverTimeLimit"));
        if (durationSecond <= 0) {
            return;
        }
        reportOrderLog(orderid);
        reset();
        // The full duration shows right away, before the first tick, e.g. prefix followed by 30.
        infoText.setText(prefix + durationSecond);
        // The config is built with this instance, which unregisterCountDown later passes to
        // CountDownHelper.unregister.
        CountDownConfig config = new CountDownConfig(this).setDuration(durationSecond).setTimeTickListener(new CountDownHelper.CountDownListener() {

            @Override
            public void onTick(long leftSecond) {
                infoText.setText(prefix + leftSecond);
            }

            @Override
            public void onFinish() {
                infoText.setText(HuoYunApplication.getHuoYunApplicationContext().getString(R.string.system_choice_driver_hint));
            }

        });
        CountDownHelper.getInstance().register(config);
    }

    private void reportOrderLog(String orderId) {
        LogReporter.getInstance().logTypedEntry(LogContentType.SYSTEM_CHOOSE_COUNTDOWN_ACTION, "order_id", orderId);
    }

    public void unregisterCountDown() {
        CountDownHelper.getInstance().unregister(this);
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        updateText(0);
        // This must come after cancel(): the cancel listener has just set currentValue to that
        // animation's target, and this puts it back to 0.
        currentValue = 0;
        unregisterCountDown();
    }

    public void setMessage(String string) {
        infoText.setText(string);
    }

    // 先快后慢的插值器
    private class RootInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float factor) {
            // x^(1/8) climbs steeply at first: 0.1 maps to about 0.75, and 0.5 to about 0.92.
            return (float) Math.pow(factor, 1.0f / 8.0f);
        }
    }

}
