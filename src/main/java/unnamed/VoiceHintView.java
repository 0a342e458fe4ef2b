/*
 * Recording hint dialog built in code: a vertical column holding an icon, a large countdown number
 * and a hint line. update switches between the icon and the number, and show and dismiss check the
 * dialog's state first, so calling either one twice does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hint shown while recording: an icon (or the seconds left, under 10) and a line of text.
 */
public class VoiceHintView {
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView count;
    private final TextView text;

    public VoiceHintView(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        icon = new ImageView(activity);
        count = new TextView(activity);
        // Text size in sp, so the countdown digit stands out above the hint.
        count.setTextSize(40);
        text = new TextView(activity);
        layout.addView(icon);
        layout.addView(count);
        layout.addView(text);
        dialog.setContentView(layout);
    }

    public void show() {
        // Guard against showing a dialog that is already up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * value is a drawable resource, or the seconds left of the countdown (below 10).
     */
    public void update(int value, String hint) {
        // Only 0 to 9 count as a countdown; a negative value or one of 10 or more is used as a
        // drawable id. Example: update(3, hint) hides the icon and shows "3".
        boolean countdown = value >= 0 && value < 10;
        icon.setVisibility(countdown ? android.view.View.GONE : android.view.View.VISIBLE);
        count.setVisibility(countdown ? android.view.View.VISIBLE : android.view.View.GONE);
        if (countdown) {
            count.setText(String.valueOf(value));
        } else {
            icon.setImageResource(value);
        }
        text.setText(hint);
    }
}
