/*
 * A square, circular progress ring. onMeasure gives the view a square size. onSizeChanged then
 * works out the center, the inset ring radius, the arc bounds and the start thumb position, all
 * from the thumb radius. onDraw paints a background circle, then an arc with a filled dot at each
 * end. setProbability turns a 0–1 fraction into a target angle and runs a ValueAnimator whose
 * frames move currentAngle from the previous end angle toward that target, redrawing at each step.
 */
package com.dortefen.android.lib.circleprogresslib;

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

/**
 * 进度View
 * <ul>
 * <li>可以设置开始绘制的位置：上、下、左、右。</li>
 * <li>可以设置顺时针或逆时针方向绘制。</li>
 * <li>背景色、前景色可以通过xml配置。</li>
 * </ul>
 */
public class CircleProgressView extends View {

    public @interface DRAW_DIRECTION {
    }

    public @interface START_ANGLE {
    }

    /**
     * These colors carry no alpha byte, so initPaints sets alpha to 0xFF after setColor to make
     * the strokes opaque.
     */
    private static int DEFAULT_BACKGROUND_COLOR = 0xe6e6e6;
    private static int DEFAULT_FRONT_COLOR = 0xe6454a;
    /**
     * These widths are in pixels, because they serve as fallbacks for TypedArray.getDimension,
     * which returns pixels.
     */
    private static float DEFAULT_BACKGROUND_WIDTH = 2f;
    private static float DEFAULT_FRONT_WIDTH = 3f;

    /** 默认大小，单位 dp */
    private static int DEFAULT_SIZE = 95;

    /**
     * Center of the view, used for the background circle and as the pivot when the canvas is
     * rotated for the end thumb.
     */
    private float centerX, centerY;

    private Paint backgroundPaint, frontPaint, thumbPaint;
    /**
     * Bounds of the progress arc, inset by thumbRadius on every side so that both thumbs stay
     * inside the view.
     */
    private RectF frontRect;
    /**
     * Start thumb position on the ring; the end thumb is drawn at this same point on a rotated
     * canvas.
     */
    private PointF thumbPoint;

    /** 背景色 */
    private int backgroundColor;
    /** 前景色 */
    private int frontColor;
    /** 背景宽度 */
    private float backgroundWidth;
    /** 前景宽度：进度条宽度 */
    private float frontWidth;
    /** 原点位置 */
    @START_ANGLE
    private int startPoint;
    /** 绘制方向：顺时针或逆时针 */
    @DRAW_DIRECTION
    private int direction;

    /** 控件大小 */
    private int size;
    /** 控件的存放圆半径 */
    private float radiusBg;
    /** 进度指示圈半径 */
    private float thumbRadius;

    /** 起始角度 */
    private float startAngle;
    /** 当前扫过角度 */
    private float sweepAngle;

    /** 当前处理角度 */
    private float currentAngle;
    /** 上次结束角度，用于动画中 */
    private float lastAngle;

    private float probability;
    /**
     * Length in milliseconds of an animation that starts while lastAngle is 0; every later
     * animation uses duration.
     */
    private int initialDuration;
    private int duration;
    /**
     * Non-null only while an animation runs, because both the end listener and the cancel listener
     * set it back to null.
     */
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        // 初始化变量
        size = DEFAULT_SIZE;
        startPoint = 0;
        startAngle = 0;
        sweepAngle = 0;
        currentAngle = 0;
        lastAngle = currentAngle;
        direction = 0;
        probability = 0;
        animator = null;
        initialDuration = 1000;
        duration = 400;


        // 读取布局属性
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // 当存在布局属性值时，读取布局属性值
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressViewStyle);
            backgroundColor = typedArray.getColor(R.styleable.CircleProgressViewStyle_backgroundColor, DEFAULT_BACKGROUND_COLOR);
            backgroundWidth = typedArray.getDimension(R.styleable.CircleProgressViewStyle_backgroundWidth, DEFAULT_BACKGROUND_WIDTH);
            frontColor = typedArray.getColor(R.styleable.CircleProgressViewStyle_frontColor, DEFAULT_FRONT_COLOR);
            frontWidth = typedArray.getDimension(R.styleable.CircleProgressViewStyle_frontWidth, DEFAULT_FRONT_WIDTH);
            startPoint = typedArray.getInt(R.styleable.CircleProgressViewStyle_startPoint, 0);
            direction = typedArray.getInt(R.styleable.CircleProgressViewStyle_direction, 0);
            typedArray.recycle();
        }

        // The paints are built after the attributes are read, so they pick up the loaded colors
        // and widths.
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true); // 去锯齿
        backgroundPaint.setStyle(Paint.Style.STROKE); // 绘制空心圆
        backgroundPaint.setStrokeWidth(backgroundWidth); // 绘制空心圆的宽度
        backgroundPaint.setDither(true); // 防止抖动
        backgroundPaint.setAlpha(0xFF); // 设置绘制透明度

        frontPaint = new Paint();
        frontPaint.setColor(frontColor);
        frontPaint.setAntiAlias(true); // 去锯齿
        frontPaint.setStyle(Paint.Style.STROKE); // 绘制空心圆
        frontPaint.setStrokeWidth(frontWidth); // 绘制空心圆的宽度
        frontPaint.setDither(true); // 防止抖动
        frontPaint.setAlpha(0xFF); // 设置绘制透明度

        thumbPaint = new Paint();
        thumbPaint.setColor(frontColor);
        thumbPaint.setAntiAlias(true); // 去锯齿
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 绘制实心圆
        thumbPaint.setDither(true); // 防止抖动
        thumbPaint.setAlpha(0xFF); // 设置绘制透明度
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = dpToPx(getContext(), size);
        int defaultHeight = dpToPx(getContext(), size);
        final int measuredWidth = measureSize(defaultWidth, widthMeasureSpec);
        final int measuredHeight = measureSize(defaultHeight, heightMeasureSpec);
        // Taking the smaller side keeps the view square, for example EXACTLY 300 wide and AT_MOST
        // 500 high with a 190px default gives 190x190.
        final int minSize = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(minSize, minSize);
    }

    /**
     * UNSPECIFIED keeps the default size, AT_MOST caps the default at the parent's size, and
     * EXACTLY takes the parent's size.
     */
    private int measureSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch(specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算圆的半径和初始化绘制区域
        centerX = w/2;
        centerY = h/2;
        // thumbRadius must be set first, because the ring radius, the arc bounds and the thumb
        // point are all inset by it.
        updateThumbRadius();
        // 计算控件的存放圆半径
        getRadiusBg();
        // 计算前景Rect
        getFrontRectf();
        // 计算thumb初始位置
        getPointF();
    }

    private void getRadiusBg() {
        // With width 190 and thumbRadius 5 this gives 90, so the ring reaches 185 from the left
        // and a thumb of radius 5 on it just touches the edge.
        radiusBg = getWidth() / 2 - thumbRadius;
    }

    private void getFrontRectf() {
        // getWidth is used for both axes because onMeasure keeps the view square, which makes this
        // rect match the circle of radius radiusBg.
        frontRect = new RectF(thumbRadius, thumbRadius, getWidth() - thumbRadius, getWidth() - thumbRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radiusBg, backgroundPaint);

        // sweepAngle is the target, not the animated value, so nothing is drawn until
        // setProbability receives a progress above 0.
        if(sweepAngle <= 0) {
            // 当角度不大于0时，不绘制进度
            return;
        }

        // 绘制起点处的进度指示圈
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, thumbPaint);
        // 绘制进度圈，扫过角度为当前完成角度
        canvas.drawArc(frontRect, startAngle, currentAngle, false, frontPaint);
        // Rotating the canvas by currentAngle about the center carries thumbPoint along the ring
        // to the arc's end, and a negative angle turns it the other way; restore removes the
        // rotation.
        canvas.save();
        // 将画布旋转当前完成角度
        canvas.rotate(currentAngle, centerX, centerY);
        // 绘制终点处的进度指示圈
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, thumbPaint);
        canvas.restore();
    }

    private void getPointF() {
        if (thumbPoint == null) {
            thumbPoint = new PointF();
        }

        // Canvas angles run clockwise from 3 o'clock, so 0 starts at the bottom (90°), 1 at the
        // top, 2 at the left and 3 at the right; any other value leaves startAngle and thumbPoint
        // unchanged.
        switch (startPoint) {
            case 0:
                startAngle = 90f;
                thumbPoint.x = getWidth()/2;
                thumbPoint.y = getHeight() - thumbRadius;
                break;
            case 1:
                startAngle = 270f;
                thumbPoint.x = getWidth()/2;
                thumbPoint.y = thumbRadius;
                break;
            case 2:
                startAngle = 180f;
                thumbPoint.x = thumbRadius;
                thumbPoint.y = getHeight()/2;
                break;
            case 3:
                startAngle = 0f;
                thumbPoint.x = getWidth() - thumbRadius;
                thumbPoint.y = getHeight()/2;
                break;
        }
    }

    /**
     * 设置当前完成进度。
     * @param progress 总进度的百分比。0-1之间。
     */
    public void setProbability(float progress) {
        // A value outside 0–1 is ignored and leaves any running animation as it is.
        if (progress < 0 || progress > 1) {
            return;
        }
        probability = progress;
        // For example, 0.25 gives 90 degrees.
        sweepAngle = 360 * probability;
        startAnimation();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnimation() {
        // Cancelling fires onAnimationCancel, which nulls animator and stores the interrupted
        // angle in lastAngle, so the block below builds a fresh animator that resumes from that
        // angle.
        if (animator != null) {
            animator.cancel();
        }
        if (animator == null) {
            // The 0–1 animated fraction is handed to setCurrent; the AccelerateInterpolator makes
            // the ring start slowly and speed up.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setCurrent(value);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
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

        if (lastAngle == 0) {
            animator.setDuration(initialDuration);
        } else {
            animator.setDuration(duration);
        }
        animator.start();
    }

    private void setCurrent(float proportion) {
        if (proportion < 0 || proportion > 1) {
            return;
        }

        // This interpolates from the previous end angle to the target, for example lastAngle 90
        // and sweepAngle 270 at proportion 0.5 give 180; Math.abs strips the sign that
        // counterclockwise mode stores in lastAngle.
        currentAngle = Math.abs(lastAngle) + (sweepAngle - Math.abs(lastAngle)) * proportion;
        if (direction == 1) {
            // A negative angle makes drawArc sweep counterclockwise and makes the end thumb rotate
            // backwards.
            currentAngle = -currentAngle;
        }
        // postInvalidate schedules onDraw and can be called from any thread.
        postInvalidate();
    }

    public void setColorBg(int color) {
        backgroundColor = color;
        // The new color shows at the next draw.
        backgroundPaint.setColor(backgroundColor);
    }

    /** @param width in dp. @see #dpToPx(Context, float) */
    public void setWidthBg(float width) {
        // The dp value is converted to whole pixels with dpToPx.
        backgroundWidth = dpToPx(getContext(), width);
        backgroundPaint.setStrokeWidth(backgroundWidth);
    }

    public void setColorFront(int color) {
        frontColor = color;
        frontPaint.setColor(frontColor);
        // The thumbs share the front color.
        thumbPaint.setColor(frontColor);
    }

    /** @param width in dp. @see #dpToPx(Context, float) */
    public void setWidthFront(float width) {
        frontWidth = dpToPx(getContext(), width);
        frontPaint.setStrokeWidth(frontWidth);

        // The thumb radius depends on the front width, so the ring radius, arc bounds and thumb
        // point are recomputed through it.
        updateThumbRadius();
    }

    private void updateThumbRadius() {
        // The thumb is half of the stroke plus 2dp, for example a 6px stroke at density 2 gives (6
        // + 4) / 2 = 5.
        thumbRadius = (frontWidth + dpToPx(getContext(), 2))/2;
        getRadiusBg();
        getFrontRectf();
        getPointF();
    }

    public void setStartPoint(@START_ANGLE int startPoint) {
        this.startPoint = startPoint;
        // Recomputes startAngle and the start thumb from the current width and height.
        getPointF();
    }

    public void setDirection(@DRAW_DIRECTION int direction) {
        // setCurrent reads this, so it takes effect from the next animation frame.
        this.direction = direction;
    }

    public void setDuration(int initialDuration) {
        // Sets only the duration used while lastAngle is 0; later animations keep duration's
        // 400ms.
        this.initialDuration = initialDuration;
    }

    private int dpToPx(Context context, float dp) {
        // With no context the result is 0 pixels.
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, for example 95dp at density 2.0 gives 190.5,
        // which truncates to 190.
        return (int) (dp * scale + 0.5f);
    }
}
