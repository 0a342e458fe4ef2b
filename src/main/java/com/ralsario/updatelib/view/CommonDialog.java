/*
 * Builds and shows a centered confirmation dialog that the back key and outside taps cannot close,
 * with a title, optional body text and one or two buttons, and reports the pressed button through
 * CommonDialogListener. show inflates the layout, fills it, and wires both buttons to dismiss the
 * dialog before calling the listener. It then displays the dialog and widens the window to 90% of
 * the display width. dismiss closes whichever Dialog the latest show call built.
 */
package com.ralsario.updatelib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.updatelib.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CommonDialog {
    /**
     * Receives the button presses; each callback runs after the dialog has already been dismissed.
     */
    interface CommonDialogListener {
        void onConfirm();

        void onCancel();
    }

    private Context context;
    /**
     * Replaced on every show call, so dismiss reaches only the most recent dialog.
     */
    private Dialog dialog;


    public CommonDialog(Context context) {
        this.context = context;
    }

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    public void show(String title, String content, String leftText, String rightText, final CommonDialogListener listener) {
        try {
            dialog = new Dialog(context, R.style.updatelib_dialog_theme);
            // Neither outside taps nor the back key close the dialog, leaving the buttons and
            // dismiss as the ways to close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            View contentView = LayoutInflater.from(context).inflate(R.layout.updatelib_layout_dialog_common, null);
            TextView leftBtnText = contentView.findViewById(R.id.btn_sure);
            TextView rightBtnText = contentView.findViewById(R.id.btn_cancel);
            LinearLayout linearLayurCance = contentView.findViewById(R.id.lineLay_cancel);
            TextView titleText = contentView.findViewById(R.id.tv_title);
            TextView contentText = contentView.findViewById(R.id.tv_content);
            // A null or empty body hides its view instead of leaving a blank gap.
            if (TextUtils.isEmpty(content)) {
                contentText.setVisibility(View.GONE);
            }
            // A null or empty rightText hides the whole cancel container, which turns this into a
            // single-button dialog; callers pass "" for that.
            if (TextUtils.isEmpty(rightText)) {
                linearLayurCance.setVisibility(View.GONE);
            }

            leftBtnText.setText(leftText);
            rightBtnText.setText(rightText);

            titleText.setText(title);
            contentText.setText(content);

            leftBtnText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Dismissing before calling the listener means a listener that calls show
                    // again on this object does not have its new dialog closed by this click.
                    dismiss();
                    listener.onConfirm();
                }
            });

            // The listener sits on the container rather than the text view, so a tap anywhere in
            // the cancel area counts.
            linearLayurCance.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                    listener.onCancel();
                }
            });

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            dialog.setContentView(contentView);
            // When the host Activity is finishing, the dialog is built but not displayed.
            if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                VdsAgent.showDialog(dialog);
                if (context != null) {
                    Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    int width;
                    // Display.getSize exists from API 13; older releases fall back to getWidth.
                    if (Build.VERSION.SDK_INT >= 13) {
                        Point point = new Point();
                        defaultDisplay.getSize(point);
                        width = point.x;
                    } else {
                        width = defaultDisplay.getWidth();
                    }
                    // Width is 90% of the display, truncated: a 1080 px wide display gives 972 px,
                    // and the height wraps the content.
                    window.setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } catch (Exception e) {
            // Exceptions while building or showing are printed and swallowed, so they do not reach
            // the caller.
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Does nothing before show has run or once the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
