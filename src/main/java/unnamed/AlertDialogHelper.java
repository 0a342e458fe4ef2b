/*
 * Builds the confirm dialog in code. AlertBuilder collects the texts and listeners, and its show()
 * passes them to the one shared instance. That instance dismisses any dialog it still holds,
 * stacks the title and message above a row of buttons, and keeps the new dialog in its field so
 * that dismiss and release can reach it later. showDialog follows the same path, taking the values
 * as arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat's confirm dialog: title, message and up to two buttons with their own click listeners.
 * One dialog is shown at a time.
 */
public class AlertDialogHelper {
    private static final AlertDialogHelper instance = new AlertDialogHelper();
    private Dialog dialog;

    public static AlertDialogHelper getInstance() {
        return instance;
    }

    public static class AlertBuilder {
        private Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public AlertBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public AlertBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public AlertBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AlertBuilder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public AlertBuilder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Dialog show() {
            return instance.show(this);
        }
    }

    public Dialog showDialog(Activity activity, String title, String message, int gravity, String positiveText,
                             View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        return new AlertBuilder().setActivity(activity).setTitle(title).setMessage(message)
                .setPositiveText(positiveText).setPositiveListener(positiveListener)
                .setNegativeText(negativeText).setNegativeListener(negativeListener).show();
    }

    private Dialog show(AlertBuilder builder) {
        // With no activity, or one that is finishing, nothing is shown and null is returned, so
        // callers must allow for a null dialog.
        if (builder.activity == null || builder.activity.isFinishing()) {
            return null;
        }
        // The previous dialog is closed before the field is overwritten; otherwise it would stay
        // on screen with no reference left to close it.
        dismiss();
        dialog = new Dialog(builder.activity);
        LinearLayout layout = new LinearLayout(builder.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, builder.title);
        addText(layout, builder.message);
        LinearLayout buttons = new LinearLayout(builder.activity);
        // The negative button is added first, so it sits left of the positive one. Each button has
        // width 0 and weight 1, so two buttons split the row evenly and a lone button fills it.
        addButton(buttons, builder.negativeText, builder.negativeListener);
        addButton(buttons, builder.positiveText, builder.positiveListener);
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    private void addText(LinearLayout layout, String text) {
        // A null or empty text adds no view at all, so a dialog with only a message shows no blank
        // title line.
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(layout.getContext());
            view.setText(text);
            layout.addView(view);
        }
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            Button button = new Button(layout.getContext());
            button.setText(text);
            // Nothing here closes the dialog on a click; the listener has to call dismiss, and a
            // null listener leaves the button inert.
            button.setOnClickListener(listener);
            layout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dropping the reference means the shared instance no longer holds the dialog, or the activity
     * it was built on.
     */
    public void release() {
        dismiss();
        dialog = null;
    }
}
