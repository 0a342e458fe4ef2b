/*
 * Draws a TextView's text with each wrapped line stretched to the full view width, replacing the
 * normal text drawing in onDraw. The superclass still decides the line breaks through getLayout().
 * onDraw walks those lines and measures each one with StaticLayout.getDesiredWidth. It then draws
 * the line whole or places its characters one by one with added spacing. needsJustify picks which
 * lines are stretched, and startsWithIndent keeps a two-space paragraph indent at its natural
 * width; getText() is cast to String, so the text must be a plain String.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int viewWidth;
    /**
     * Baseline of the line being drawn, reset on each draw and advanced by getLineHeight() after
     * every line.
     */
    private int baselineY;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        // onDraw never calls super.onDraw, so the paint gets the text color for the current
        // drawable state here before anything is drawn.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth(); // 获取组件的宽度
        String text = (String) this.getText(); // 获取组件上面的文字

        // 绘制时的起始y座标为字体的高度（用字体大小表示）
        baselineY = 0;

        baselineY += (int) getTextSize();

        Layout layout = getLayout(); // 获取布局管理器
        for (int i = 0; i < layout.getLineCount(); i++) { // layout.getLineCount()
                                                          // 获取文本行数
            // 第i行的起始字符位置
            int lineStart = layout.getLineStart(i);
            // 第i行的结束字符位置
            int lineEnd = layout.getLineEnd(i);
            // 一行文本
            String lineString = text.substring(lineStart, lineEnd);
            // 获取一行文本的宽度
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd,
                    getPaint());

            // 如果是最后一行，不考虑对齐方式，如果不是最后一行，按下面的就行考虑对齐
            // startIndex 为逐个绘制字符时的起始x座标
            float startIndex = 0;
            if (needsJustify(lineString)) {
                // An indented line is drawn as two spaces, then the rest of the line from its
                // third character.
                if (startsWithIndent(lineStart, lineString)) {
                    // 如果是每段的第一行前面有缩进(这里用的是两个空格)，那么要多画两个空格，所以起始画的x座标
                    // 应该加上 两个字空格的宽度
                    canvas.drawText("  ", startIndex, baselineY, getPaint());
                    startIndex += StaticLayout.getDesiredWidth("  ", getPaint());
                    // 去掉行首的缩进部分（前两个字符）
                    lineString = lineString.substring(2);
                }
                // 总的空白的长度除以文本的字数为每个字之间应该增加的空间
                float d = (viewWidth - width) / lineString.length() - 1;

                // With viewWidth 300, a measured line width of 280 and 10 characters, d is 20 / 10
                // - 1 = 1, so each character advances by its own width plus 1 pixel.
                for (int j = 0; j < lineString.length(); j++) {
                    String a = String.valueOf(lineString.charAt(j));
                    float aLength = StaticLayout.getDesiredWidth(a, getPaint()); // 一个文字的宽度
                    canvas.drawText(a, startIndex, baselineY, getPaint()); // 逐个写出每个文字
                    startIndex += aLength + d; // 加上一个字和一个字空格的宽度
                }

            } else {
                // Lines that are not stretched are drawn as one string from x = 0 with no added
                // spacing.
                canvas.drawText(lineString, 0, baselineY, textPaint);
            }
            // 加上每行字之间的间距
            baselineY += getLineHeight();
        }
    }

    /**
     * 判断要绘制的一行文字前面是否有缩进
     */
    private boolean startsWithIndent(int start, String lineString) {
        boolean flag = false;
        // 0x20 is the space character. Requiring more than three characters keeps substring(2) in
        // onDraw from producing an empty line.
        if (lineString.length() > 3 && lineString.charAt(0) == 0x20
                && lineString.charAt(1) == 0x20) {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断一个段落的最后一行是否需要对齐 根据是否以回车结束
     */
    private boolean needsJustify(String lineString) {
        boolean flag = true;
        // A line is stretched unless it is empty or ends with the newline that closes its
        // paragraph, so a final line without a trailing newline is stretched as well.
        if (lineString.length() == 0
                || lineString.charAt(lineString.length() - 1) == '\n') {
            flag = false;
        }
        return flag;
    }

    protected JustifyTextView() {
        super(null);
    }

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
