/*
 * An overlay that holds a loading state and a positive and a negative button. It consumes every
 * touch and passes each button tap, with the current state, to a ButtonListener.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dortefen.huoyun.R;

/**
 * 加载状态视图。
 */
public class RequestLoadingView extends FrameLayout implements View.OnClickListener {
    public static enum LoadingState {
        Normal, Loading, Error, Success
    }
    
    public interface ButtonListener {
        void onPositiveClick(LoadingState state);
        void onNegativeClick(LoadingState state);
    }
    
    private LoadingState state;
    private ButtonListener listener;
    
    /**
     * Positive taps are ignored when there is no listener. Negative taps fall back to hiding the
     * overlay.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positiveButton) {
            if (listener != null) {
                listener.onPositiveClick(state);
            }
        } else if (v.getId() == R.id.negativeButton) {
            if (listener != null) {
                listener.onNegativeClick(state);
            } else {
                setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Returning true consumes every touch, so touches do not pass through to the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
    
    protected RequestLoadingView() {
        super(null);
    }
    
    public RequestLoadingView(Context context) {
        super(context);
    }
    
    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
