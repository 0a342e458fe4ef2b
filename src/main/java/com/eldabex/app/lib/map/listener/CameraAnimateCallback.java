/*
 * Reports the end of a camera animation: finished normally or cancelled.
 */
package com.eldabex.app.lib.map.listener;

public interface CameraAnimateCallback {
    void onAnimationFinish();

    void onAnimationCancel();
}
