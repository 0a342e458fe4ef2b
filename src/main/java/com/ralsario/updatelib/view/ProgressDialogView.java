/*
 * Shows a centered download progress dialog that the back key and outside taps cannot close, with
 * a title, a percent label, a progress bar and an info line, sized to 90% of the display width.
 * show builds the dialog and keeps references to the three views that change. updateProgress
 * writes into those views, so it has no effect until show has run. dismiss closes the dialog.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsario.updatelib.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class ProgressDialogView {
    private Context context;
    private Dialog dialog;
    /**
     * Assigned only by show; updateProgress checks these for null so calls made before show are
     * ignored.
     */
    private TextView infoText;
    private ProgressBar progressBar;
    private TextView percentText;

    public ProgressDialogView(Context context) {
        this.context = context;
    }

    public static ProgressDialogView create(Context context) {
        return new ProgressDialogView(context);
    }

    public void show(String title) {
        try {
            dialog = new Dialog(context, R.style.updatelib_dialog_theme);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            View contentView = LayoutInflater.from(context).inflate(R.layout.updatelib_layout_dialog_progress, null);
            TextView titleText = contentView.findViewById(R.id.tv_title);
            infoText = contentView.findViewById(R.id.tv_download_info);
            percentText = contentView.findViewById(R.id.tv_progress);
            progressBar = contentView.findViewById(R.id.pb_progressbar);
            // A null or empty title falls back to the default progress title string.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            } else {
                titleText.setText(context.getString(R.string.updatelib_dialog_progress_title_default));
            }
            // The bar starts at zero with a maximum of 100, so progress values passed later read
            // directly as percentages.
            percentText.setText("0%");
            progressBar.setProgress(0);
            progressBar.setMax(100);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            dialog.setContentView(contentView);
            // When the host Activity is finishing, the dialog is not displayed, yet the view
            // fields are already set, so later updateProgress calls still write into them.
            if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                VdsAgent.showDialog(dialog);
                if (context != null) {
                    Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    int width;
                    // getSize needs API 13; earlier releases use getWidth. The 0.9 factor turns a
                    // 720 px wide display into a 648 px wide dialog.
                    if (Build.VERSION.SDK_INT >= 13) {
                        Point point = new Point();
                        defaultDisplay.getSize(point);
                        width = point.x;
                    } else {
                        width = defaultDisplay.getWidth();
                    }
                    window.setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } catch (Exception e) {
            // Failures are printed and not rethrown to the caller.
            e.printStackTrace();
        }
    }



    /**
     * 更新进度条
     */
    public void updateProgress(int progress, String updateInfo) {
        if (percentText != null && progressBar != null && infoText != null) {
            // Progress 42 shows "42%" and fills the bar to 42 of 100; the label prints the number
            // as given, while ProgressBar keeps the bar itself within 0 to 100.
            percentText.setText(TextUtils.concat(String.valueOf(progress), "%"));
            progressBar.setProgress(progress);
            infoText.setText(updateInfo);
        }
    }

    public void dismiss() {
        // Does nothing if show never ran or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
