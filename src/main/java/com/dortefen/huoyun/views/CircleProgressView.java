/*
 * Draws a ring with an arc and a round knob over it, with the arc growing or shrinking toward a
 * set fraction of a full turn. The constructors read styled attributes and build three paints;
 * measuring makes the view square; a size change derives the center, knob radius, ring radius, arc
 * bounds, start angle and knob point. setProbability turns a fraction into a sweep angle and runs
 * an animator whose frames call setCurrent, which moves currentAngle from the last reached angle
 * toward the sweep and requests a redraw. onDraw paints the ring, then the arc and a knob rotated
 * to the arc's end.
 */
package com.dortefen.huoyun.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dortefen.huoyun.R;

/**
 * 一个带有进度条动画的圆圈，可作为一个饼图
 */
public class CircleProgressView extends View {

    public @interface START_ANGLE {
    }

    public @interface DRAW_DIRECTION {
    }


    /**
     * 默认颜色
     */
    private static int defaultColorBg = 0xE6E6E6;
    private static int defaultColorFront = 0xE6454A;
    /**
     * 默认宽度
     */
    private static float defaultWidthBg = 2.0f;
    private static float defaultWidthFront = 3.0f;
    /**
     * 默认尺寸（dp）
     */
    private static int defaultSize = 95;


    /**
     * 颜色
     */
    private int colorBg;
    private int colorFront;
    /**
     * 背景圆圈粗度
     */
    private float widthBg;
    /**
     * 前景圆圈粗度
     */
    private float widthFront;


    /**
     * 尺寸大小(dp)
     */
    private int size = defaultSize;
    /**
     * 起始点位置：0 底部，1 顶部，2 左侧，3 右侧
     */
    private int startPosition = 0;
    /**
     * 动画方向：1 为逆时针
     */
    private int direction = 0;


    /**
     * 起始角度
     */
    private float startAngle = 0;
    /**
     * 终止角度
     */
    private float sweepAngle = 0;
    /**
     * 当前角度
     */
    private float currentAngle = 0;
    /**
     * Set to currentAngle whenever an animation ends or is cancelled; zero makes startAnimation
     * pick firstDuration.
     */
    private float lastAngle = currentAngle;//上次角度，用以实现首次和后续中间的动画


    /**
     * 百分比
     */
    private float probability = 0.0f;
    /**
     * 背景Pain
     */
    private Paint paintBg;
    /**
     * 前景Pain
     */
    private Paint paintFront;
    /**
     * 圆点Pain
     */
    private Paint paintKnob;


    /**
     * Square bounds for the arc, inset by knobRadius on every side so the knob stays inside the
     * view.
     */
    private RectF rectFront;
    private float centerX, centerY;
    private float radiusBg;
    /**
     * Half of the front stroke width plus 2dp, so the knob is slightly wider than the arc.
     */
    private float knobRadius;
    /**
     * 动画构造器
     */
    private ValueAnimator animator = null;
    /**
     * 首次动画总时间
     */
    private int firstDuration = 1000;
    /**
     * Duration used once lastAngle is nonzero.
     */
    private int animDuration = 400;


    /**
     * Knob position at the start angle; onDraw rotates the canvas to move it to the arc's end.
     */
    private PointF handlePoint;


    public CircleProgressView(Context context) {
        this(context, null);
    }


    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Also creates the paints, so they exist before any setter touches them.
        initAttributes(attrs);
    }


    /**
     * 获得属性
     */
    private void initAttributes(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressViewStyle);

            // Values are read by position in R.styleable.CircleProgressViewStyle, so these indices
            // depend on the attribute order in that array.
            this.colorBg = a.getColor(0, defaultColorBg);
            this.widthBg = a.getDimension(1, defaultWidthBg);
            this.colorFront = a.getColor(3, defaultColorFront);
            this.widthFront = a.getDimension(4, defaultWidthFront);

            this.startPosition = a.getInt(5, 0);
            this.direction = a.getInt(2, 0);

            // The TypedArray must be returned once its values are read.
            a.recycle();
        }

        // 初始化画笔
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        //背景画笔
        paintBg = new Paint();
        paintBg.setColor(this.colorBg);
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.STROKE);
        paintBg.setStrokeWidth(this.widthBg);
        paintBg.setDither(true);
        // Setting alpha after the color makes the stroke opaque even when the color has no alpha
        // byte, as the defaults do.
        paintBg.setAlpha(255);


        //前景画笔
        paintFront = new Paint();
        paintFront.setColor(this.colorFront);
        paintFront.setAntiAlias(true);
        paintFront.setStyle(Paint.Style.STROKE);
        paintFront.setStrokeWidth(this.widthFront);
        paintFront.setDither(true);
        paintFront.setAlpha(255);


        //圆点画笔
        paintKnob = new Paint();
        paintKnob.setColor(this.colorFront);
        paintKnob.setAntiAlias(true);
        paintKnob.setStyle(Paint.Style.FILL_AND_STROKE);
        paintKnob.setDither(true);
        paintKnob.setAlpha(255);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is size dp in pixels; at density 2 the default 95dp gives 190px.
        int measuredWidth = measureDimension(dpToPx(getContext(), size), widthMeasureSpec);
        int measuredHeight = measureDimension(dpToPx(getContext(), size), heightMeasureSpec);

        // 判断谁小就以谁来绘制
        int finalSize = Math.min(measuredWidth, measuredHeight);
        // With width EXACTLY 300 and height AT_MOST 150, both sides become 150, keeping the view
        // square.
        setMeasuredDimension(finalSize, finalSize);
    }

    /**
     * 测量规则
     */
    private int measureDimension(int constraintSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        int resultSize = constraintSize;
        // UNSPECIFIED matches no case and keeps the preferred size.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                resultSize = measureSize;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(constraintSize, measureSize);
                break;
        }

        return resultSize;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a width of 101 gives a center of 50.
        centerX = w / 2;
        centerY = h / 2;

        //重新计算
        this.recalculateLayout();

        //背景半径
        this.getRadiusBg();
        //前景区域
        this.getFrontRectf();
        //圆点位置
        this.getPointF();

    }

    /**
     * 背景半径
     */
    private void getRadiusBg() {
        // Shrinking by the knob radius keeps the knob inside the bounds; a 190px view with
        // knobRadius 5 gives a radius of 90.
        radiusBg = getWidth() / 2 - knobRadius;
    }

    /**
     * 前景区域
     */
    private void getFrontRectf() {
        // Uses the width for both axes, relying on onMeasure's square result.
        rectFront = new RectF(knobRadius, knobRadius, getWidth() - knobRadius, getWidth() - knobRadius);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        canvas.drawCircle(centerX, centerY, radiusBg, paintBg);

        // With no sweep (probability 0 or never set) only the background ring is drawn.
        if (this.sweepAngle <= 0) {
            return;
        }

        //圆点
        canvas.drawCircle(this.handlePoint.x, this.handlePoint.y, knobRadius, paintKnob);

        //绘制前景
        canvas.drawArc(rectFront, startAngle, currentAngle, false, paintFront);
        canvas.save();
        // Rotating the canvas by the sweep around the center carries the knob from the start point
        // to the arc's end.
        canvas.rotate(currentAngle,centerX,centerY);
        //圆点
        canvas.drawCircle(this.handlePoint.x, this.handlePoint.y, knobRadius, paintKnob);
        canvas.restore();
    }


    private void getPointF() {
        if (handlePoint == null) {
            handlePoint = new PointF();
        }

        // Start angles follow the canvas convention of 0 at the right, growing clockwise, so 90 is
        // the bottom; other values keep the previous angle and point.
        switch (startPosition) {
            case 0:
                startAngle = 90f;
                handlePoint.x = this.getWidth() / 2;
                handlePoint.y = this.getHeight() - knobRadius;
                break;
            case 1:
                startAngle=270f;
                handlePoint.x = this.getWidth() / 2;
                handlePoint.y = knobRadius;
                break;
            case 2:
                startAngle=180f;
                handlePoint.x = knobRadius;
                handlePoint.y = this.getHeight()/2;
                break;
            case 3:
                startAngle=0f;
                handlePoint.x = this.getWidth()-knobRadius;
                handlePoint.y = this.getHeight()/2;
                break;
        }
    }

    /**
     * 设置百分比
     */
    public void setProbability(float probability) {
        // Values outside 0..1 are ignored and nothing changes; 0.25 gives a 90 degree sweep.
        if (probability < 0 || probability > 1) return;
        this.probability = probability;
        //数值到角度转变
        this.sweepAngle = 360f * this.probability;
        //启动动画
        this.startAnimation();

    }


    /**
     * 开始动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnimation() {
        // Cancelling a running animator fires its cancel and end callbacks, which null the field
        // and store the reached angle, so a fresh animator is built below and starts from where
        // the arc stopped.
        if (animator != null) {
            animator.cancel();
        }

        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A fraction from 0 to 1, shaped by the accelerate interpolator.
                    Float value = (Float) animation.getAnimatedValue();
                    setCurrent(value);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field makes the next startAnimation build a new animator.
                    animator = null;
                    lastAngle = currentAngle;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animator = null;
                    lastAngle = currentAngle;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setInterpolator(new AccelerateInterpolator());
        }

        // Zero means nothing has been reached yet, so the longer first duration applies; a
        // negative counterclockwise angle counts as nonzero.
        if (this.lastAngle == 0) {
            animator.setDuration(this.firstDuration);
        } else {
            animator.setDuration(this.animDuration);
        }

        animator.start();
    }


    /**
     * 数值到角度转变
     */
    private void setCurrent(float percent) {
        if (percent < 0 || percent > 1) return;
        // Interpolates from the last angle's size to the sweep; abs is needed because
        // counterclockwise angles are stored negative. With last -90, sweep 180 and half progress,
        // 90 + 90 * 0.5 gives 135, then -135 counterclockwise.
        currentAngle = Math.abs(lastAngle) + (sweepAngle - Math.abs(lastAngle)) * percent;
        if (this.direction == 1)
            currentAngle = -currentAngle; //如果逆时针则转负
        // 请求绘制
        this.postInvalidate();
    }


    /**
     * 设置背景圆圈颜色
     */
    public void setColorBg(int color) {
        this.colorBg = color;
        // Only the paint changes; it shows at the next redraw.
        paintBg.setColor(this.colorBg);
    }


    /**
     * 设置背景圆圈宽度
     */
    public void setWidthBg(float widthBg) {
        // Takes dp, unlike the attribute path, and rounds to whole pixels.
        this.widthBg = dpToPx(getContext(), widthBg);
        paintBg.setStrokeWidth(this.widthBg);
    }


    /**
     * 设置前景颜色
     */
    public void setColorFront(int color) {
        this.colorFront = color;
        paintFront.setColor(this.colorFront);
        // The knob shares the front color.
        paintKnob.setColor(this.colorFront);
    }


    /**
     * 前景粗细
     */
    public void setWidthFront(float widthFront) {
        this.widthFront = dpToPx(getContext(), widthFront);
        // The knob radius, ring radius and arc bounds depend on this width, so they are recomputed
        // next.
        paintFront.setStrokeWidth(this.widthFront);

        // 重新计算宽度
        this.recalculateLayout();
    }

    /**
     * 重新计算该控件的宽度
     */
    private void recalculateLayout() {
        // 得到圆点半径
        knobRadius = (widthFront + dpToPx(getContext(), 2)) / 2.0f;
        //背景半径
        this.getRadiusBg();
        //前景区域
        this.getFrontRectf();
        //圆点位置
        this.getPointF();
    }


    /**
     * 设置起始位置
     */
    public void setStartPoint(@START_ANGLE int startPosition) {
        // Updates the start angle and knob point at once; values other than 0 to 3 leave them
        // unchanged.
        this.startPosition = startPosition;
        //圆点位置
        this.getPointF();
    }


    /**
     * 设置动画方向
     */
    public void setDirection(@DRAW_DIRECTION int direction) {
        // Read on every animation frame, so it applies from the next frame.
        this.direction = direction;
    }


    /**
     * 设置首次动画总时间
     */
    public void setDuration(int duration) {
        // Affects only the first animation; later ones use animDuration.
        this.firstDuration = duration;
    }


    /**
     * convert dp to its equivalent px
     * 将dp转换为与之相等的px
     */
    private int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 3dp give 4.5 +
        // 0.5, so 5.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
