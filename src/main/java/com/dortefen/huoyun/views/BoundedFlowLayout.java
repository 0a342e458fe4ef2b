/*
 * Caps the width this layout is measured with: when a positive bound is set and is smaller than
 * the width the parent offers, the width spec is rebuilt with the bound before the superclass
 * measures.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;

import com.eldabex.app.lib.ui.widget.user.FlowLayout;

public class BoundedFlowLayout extends FlowLayout {

    /**
     * FlowLayout 最大限制宽度
     */
    private int boundedWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // A bound of zero or less means no cap; with bound 300 and 500 offered it measures at 300,
        // with 200 offered it keeps 200.
        if (this.boundedWidth > 0 && this.boundedWidth < widthSize) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);

            // The parent's mode is kept, so EXACTLY stays exact at the smaller width.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.boundedWidth, mode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getmBoundedWidth() {
        return boundedWidth;
    }

    /**
     * Only stores the value; it takes effect at the next measure pass.
     */
    public void setmBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
    }

    public BoundedFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
