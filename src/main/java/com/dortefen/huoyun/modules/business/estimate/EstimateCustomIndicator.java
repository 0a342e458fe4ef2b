/*
 * Draws a loading indicator of three equal circles in a row and pulses each one's size. The
 * animators built in onCreateAnimators write each ball's current scale into scaleFloats and
 * request a redraw. draw then reads those scales while placing the balls, so that array is the
 * only state the two methods share. Each ball shrinks to 0.3 and back over 600 ms, without end,
 * and the balls start 120 ms apart.
 */
package com.dortefen.huoyun.modules.business.estimate;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;
import com.dortefen.huoyun.application.HuoYunApplication;

import java.util.ArrayList;

import com.dortefen.huoyun.utils.ToastUtils;

public class EstimateCustomIndicator extends Indicator {

    public static final float SCALE = 1.0f;

    //scaleFloat，表示不同时刻3个球的缩放比例值
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
    	// Falls back to 25 px of spacing when no current activity is available to convert 12 dp.
    	int margin = 25;
    	if (HuoYunApplication.getCurrentActivity() != null){
    		margin = ToastUtils.dpToPx(HuoYunApplication.getCurrentActivity(), 12);
    	}
        //球与球之间的间距
        float cirMargin = margin;
        //半径
        float sideLen = (Math.min(getWidth(), getHeight()) - cirMargin * 2) / 6;
        // Three diameters plus two gaps fill the smaller side, and the first center sits one
        // diameter plus a gap left of the middle, so the middle ball is centered. For example, a
        // 300x300 view with a 36 px gap gives a radius of 38 and centers at x 38, 150 and 262.
        float translateX = (getWidth() / 2) - (sideLen * 2 + cirMargin);
        float translateY = getHeight()/2;
        
        for (int i = 0; i < 3; i++) {
        	canvas.save();
        	canvas.translate(translateX + sideLen * 2 * i + i * cirMargin, translateY);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, sideLen, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // The start delays only offset the first cycle, but since every animator has the same
            // duration and repeats forever, the stagger persists.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1,0.3f,1);
            scaleAnim.setDuration(600);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scaleFloats[index] = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
