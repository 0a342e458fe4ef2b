/*
 * Base DialogFragment that builds its content view and window from hook methods that subclasses
 * override. onCreateView picks the content, onViewCreated sets up title, cancel and back-key
 * behaviour on the dialog, and onStart applies background, animation, size, dim and gravity to the
 * window. getScreenWidth is a static helper that reuses one shared Point. Destroying any subclass
 * calls cancelAll on the RequestManager singleton.
 */
package com.eldabex.app.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import unnamed.RequestManager;

public abstract class SYBaseDialog extends DialogFragment {
    /**
     * One Point shared by all calls to getScreenWidth and overwritten by each call.
     */
    private static Point displaySize = new Point();
    private View contentView = null;

    protected abstract int getLayoutId();

    protected abstract View getCustomView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive layout id wins over getCustomView. Each hook is called twice here, so a
        // getCustomView that makes a new view each time returns a different one on the second
        // call. With neither hook giving a view, null is returned.
        if (getLayoutId() > 0) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        } else if (getCustomView() != null) {
            contentView = getCustomView();
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then all of this setup
        // is skipped.
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key press only when the dialog is not
                    // cancelable, so back does nothing. On a cancelable dialog the default
                    // handling runs.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isCancelable();
                }
            });
        }
    }

    @Override
    public void onStart() {
        // The settings below come after super.onStart so that the dialog's window exists to
        // receive them.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the content layout's own background
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (getAnimationStyle() > 0) {
                    window.setWindowAnimations(getAnimationStyle());
                }
                WindowManager.LayoutParams attr = window.getAttributes();
                // Only positive sizes are used, and anything else becomes wrap content. The
                // default returns WRAP_CONTENT (-2), and a subclass that returns MATCH_PARENT (-1)
                // also gets wrap content.
                if (getDialogWidth() > 0) {
                    attr.width = getDialogWidth();
                } else {
                    attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                if (getDialogHeight() > 0) {
                    attr.height = getDialogHeight();
                } else {
                    attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                attr.dimAmount = getDimAmount();// 设置背景的变暗程度
                attr.gravity = getGravity();
                window.setAttributes(attr);
            }
        }
    }

    protected View getContentView() {
        return contentView;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 0.2 dims the screen behind the dialog lightly, and a subclass can return 0 for no dimming.
     */
    public float getDimAmount() {
        return 0.2f;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * The default 0 is not positive, so onStart keeps the window's default animations.
     */
    protected int getAnimationStyle() {
        return 0;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width;
        // Returns 0 when the default display is null, and otherwise the display width in pixels.
        if (display != null) {
            display.getSize(displaySize);
            width = displaySize.x;
        } else {
            width = 0;
        }
        return width;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whenever any subclass dialog is destroyed, not only when it is dismissed.
        RequestManager.getInstance().cancelAll();
    }
}
