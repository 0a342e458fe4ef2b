/*
 * A VideoView whose measured size follows the root view's current size rather than the video's own
 * dimensions.
 */
package com.eldabex.advertising.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SyVideoView extends VideoView {
    public SyVideoView(Context context) {
        super(context);
    }

    public SyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the root's width or height only for UNSPECIFIED specs; AT_MOST and
        // EXACTLY use the spec size. Before the root's first layout its size is 0.
        setMeasuredDimension(getDefaultSize(getRootView().getWidth(), widthMeasureSpec),
                getDefaultSize(getRootView().getHeight(), heightMeasureSpec));
    }
}
