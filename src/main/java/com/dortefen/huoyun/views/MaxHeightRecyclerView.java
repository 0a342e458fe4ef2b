/*
 * Caps a RecyclerView's height at a size read from XML while letting it shrink to its content
 * below that cap.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dortefen.huoyun.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    /**
     * No attributes are read here, so maxHeight stays 0 and the height is not capped.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the first attribute of the styleable, defaulting to the current value of 0;
        // match_parent or wrap_content come back as negative constants and so leave the list
        // uncapped.
        maxHeight = attributeArray.getLayoutDimension(0, maxHeight);
        attributeArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST lets the list be shorter than the cap, e.g. a 300 px cap with 120 px of items
        // measures 120 px; when maxHeight is not positive the parent's spec is passed on
        // unchanged.
        super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }

}
