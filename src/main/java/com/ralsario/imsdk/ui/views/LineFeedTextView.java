/*
 * Draws one string wrapped character by character to the available width, with no regard for word
 * boundaries. onMeasure narrows the width to the single-line text width when that is smaller,
 * derives availableWidth, and asks getViewHeight for the height; drawLines repeats the same
 * wrapping rule while drawing, so the two loops must stay in step or lines get clipped. setText
 * starts both steps by requesting layout and invalidating.
 */
package com.ralsario.imsdk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class LineFeedTextView extends View {
    private int measuredWidth;
    private int measuredHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Set only in onMeasure, so drawing relies on a measure pass having run first.
     */
    private int availableWidth;
    /**
     * None of these padding fields is assigned after construction, so each is 0 in the arithmetic
     * below.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Taken from the paint's default text size; the paint's size is not changed here, so line
     * height stays consistent with the measured character widths.
     */
    private int lineHeight = paint.getFontMetricsInt(null);
    private Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    /**
     * Defaults to 0, so lines are stacked exactly lineHeight apart.
     */
    private float lineSpacing;

    public LineFeedTextView(Context context) {
        super(context);
    }

    public LineFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取当前应该占用的高度
     * 
     * @return
     */
    private float getViewHeight() {
        // 将字段量化，方便之后做处理
        char[] charArray = text.toCharArray();
        // 用来记录一行当中字段转为string之后的值
        StringBuilder sb = new StringBuilder();
        // 所需行数
        int count = 0;
        // 记录同一行当中已填充的字符长度
        float width = 0;
        // 记录
        float charWidth;
        // 遍历文字内容，对文本进行分行处理
        for (int i = 0; i < charArray.length; i++) {
            // 计算单个字母在当前屏幕所占的范围，不包括padding
            charWidth = paint.measureText(charArray[i] + "");
            // 当前行能否容纳该字符
            if (width + charWidth <= availableWidth) {
                // 将该字段添加到stringBuilder中
                sb.append(charArray[i]);
                // 记录当前位置之前已填充的字符长度
                width += charWidth;
            } else {
                // count holds finished lines; the last partial line is added after the loop.
                // Example: availableWidth 20 and five 6 px characters give 6, 12, 18, then 24
                // overflows, so count becomes 1 and a second line of 2 follows, ending at 2. If
                // even the first character is wider than availableWidth, an empty line is counted
                // before it, matching the empty line drawLines draws.
                count++;
                // 下一个字符早已不在一行，所以重置
                sb = new StringBuilder();
                // 该字符放到下一行的开头
                width = 0 + charWidth;
                sb.append(charArray[i]);
            }
        }
        /* 收尾处理 */
        if (!TextUtils.isEmpty(sb.toString())) {
            // Empty text leaves count at 0, and with lineSpacing 0 the height reduces to the
            // padding, which is 0.
            count++;
        }
        /* 收尾完成 */
        // 文本高度
        return lineHeight * count + lineSpacing * (count - 1) + paddingBottom + paddingTop;

    }

    /**
     * 绘制行
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) {
        // 将字段量化，方便之后做处理
        char[] charArray = text.toCharArray();
        // 定位绘制字符的X轴坐标，即在第XX个像素绘制
        float x = 0 + paddingLeft;
        // 定位绘制字符的Y轴坐标，即在XX个像素绘制
        float y = 0 + paddingTop + lineHeight / 2 + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        // 装载每行的字段
        StringBuilder sb = new StringBuilder();
        // 记录同一行当中已填充的字符长度
        float width = 0;
        // 记录后续添加的字符宽度值
        float charWidth;
        // y starts at a baseline that centers the glyph box within the first lineHeight, and each
        // wrap moves it down by lineHeight plus lineSpacing.
        for (int i = 0; i < charArray.length; i++) {
            // 计算单个字母在当前屏幕所占的范围，不包括padding
            charWidth = paint.measureText(charArray[i] + "");
            // 当前行能否容纳该字符
            if (width + charWidth <= availableWidth) {
                // 将该字段添加到stringBuilder中
                sb.append(charArray[i]);
                // 记录当前位置之前已填充的字符长度
                width += charWidth;
            } else {
                // 如果当前行不再容纳下一个字符，则绘制当前的字段
                canvas.drawText(sb.toString(), x, y, paint);
                // 移到下一行
                y += lineHeight + lineSpacing;
                // 重置接下来的文本所需占用的屏幕"像素"
                width = 0;
                // 下一个字符早已不在一行，所以重置
                sb = new StringBuilder();
                // 该字符放到下一行的开头
                width += charWidth;
                sb.append(charArray[i]);
            }
        }
        /* 收尾处理 */
        if (sb.toString().length() > 0) {
            // Draws the last line, which never overflowed and so was not drawn inside the loop.
            canvas.drawText(sb.toString(), x, y, paint);
        }
        /* 收尾完成 */
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制文本字段
        drawLines(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();// 取得默认宽(父控件所允许的最大值)
        if (!TextUtils.isEmpty(text)) {// 如果有文本内容，则只显示内容的宽度
            float textWidth = paint.measureText(text);
            // Example: a parent allowing 300 px and text measuring 120 px gives 120, so short text
            // stays on one line; longer text keeps the parent width and wraps.
            measuredWidth = (int) Math.min(measuredWidth, textWidth);
        }
        availableWidth = measuredWidth - paddingLeft - paddingRight;
        // The height comes only from the line count, so limits in heightMeasureSpec are not
        // applied.
        measuredHeight = (int) getViewHeight();// 根据文本行数计算高度
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * text must not be null, because onMeasure and onDraw call toCharArray on it without a check.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

}
