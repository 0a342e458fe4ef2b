/*
 * Caps a ScrollView's height at a pixel size taken from XML or from setMaxHeight. Content that
 * needs more room scrolls inside the capped height.
 */
package com.dortefen.huoyun.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.dortefen.huoyun.R;

public class MaxHeigntScrollView extends ScrollView {

    /**
     * Zero or less means no cap, and the parent's height spec passes through.
     */
    private int maxHeight = 0;
    private Context context;

    public MaxHeigntScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        saveContext(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeigntScrollView, defStyle, 0);
        // A missing attribute gives 0, so the view is uncapped unless setMaxHeight is called
        // later.
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public MaxHeigntScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stored; nothing requests a new layout, so the new cap applies from the next measure
     * pass.
     */
    public void setMaxHeight(int w) {
        maxHeight = w;
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (maxHeight > 0) {
                // AT_MOST lets the view be shorter than the cap when its content is smaller.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                        MeasureSpec.AT_MOST);
                // A context that is not an Activity fails this cast; the exception is printed and
                // the capped spec is still used.
                Activity parentActivity = (Activity) context;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                parentActivity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, with whichever height spec was set by then.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
