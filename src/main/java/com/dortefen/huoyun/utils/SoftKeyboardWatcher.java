/*
 * Detects the soft keyboard being shown or hidden by checking the visible height of an activity's
 * window on every global layout pass. The first pass records a baseline height. Later passes
 * compare against that baseline, and only a change larger than 200 pixels counts, after which the
 * new height becomes the baseline. The listener is set right after construction, so a layout pass
 * before that finds it null and skips the callback.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听键盘
 */

public class SoftKeyboardWatcher {

    private View decorView;
    int previousHeight;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

    private void setListener(KeyboardListener listener){
        this.listener = listener;
    }

    public static void observeKeyboard(Activity activity, KeyboardListener listener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(listener);
    }

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int currentHeight = r.height();
                System.out.println(currentHeight + "");

                // Zero means no baseline has been recorded yet.
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                } else if (previousHeight != currentHeight) {
                    // Example: going from 1920 to 1100 is a drop of 820, reported as shown with
                    // 820. Changes of 200 or less leave the baseline untouched, so small shifts
                    // are measured against the old height.
                    if (previousHeight - currentHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(previousHeight - currentHeight);
                        }
                        previousHeight = currentHeight;
                    } else if (currentHeight - previousHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardHidden(currentHeight - previousHeight);
                        }
                        previousHeight = currentHeight;
                    }
                }
            }
        });
    }
}
