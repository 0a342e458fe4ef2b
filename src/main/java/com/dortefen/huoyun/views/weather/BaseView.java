/*
 * Runs a frame loop for a weather animation on the view's own message queue, about every 16 ms.
 * Each frame advances the subclass state, asks whether the animation has ended, then redraws and
 * queues the next frame. The running flag ties start, stop and the queued frame together, so stop
 * ends the loop even if a frame is already posted.
 */
package com.dortefen.huoyun.views.weather;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 天气动画的基类：start 之后每一帧先 update、再 checkBounds，然后重绘；checkBounds 返回 true 表示动画结束。
 * stop 停止逐帧刷新并回调 onStop。width/height 在测量前取屏幕大小，之后取控件大小。
 */
public abstract class BaseView extends View {

    /**
     * 16 ms gives roughly 60 frames per second.
     */
    private static final long FRAME_INTERVAL = 16;

    protected int width;
    protected int height;

    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The frame that makes checkBounds true is never drawn, because stop runs before
            // invalidate.
            update();
            if (checkBounds()) {
                stop();
                return;
            }
            invalidate();
            // Post-delayed and not repeating, so each frame must run before the next is queued.
            postDelayed(this, FRAME_INTERVAL);
        }
    };

    public BaseView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void start() {
        // A second start while running is ignored, so only one frame loop is ever queued.
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stop() {
        if (running) {
            running = false;
            // onStop runs once per run, whether the stop came from a caller or from checkBounds.
            removeCallbacks(frame);
            onStop();
        }
    }

    protected abstract void update();

    protected abstract boolean checkBounds();

    protected abstract void onStop();
}
