/*
 * Builds, without showing, an AlertDialog whose positive button calls onConfirm and whose negative
 * button calls onCancel on the given listener; the caller shows it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A confirm dialog: title, content and two buttons reporting to a DialogActionListener.
 */
public class ConfirmDialogBuilder {

    /**
     * The listener is used only when a button is tapped, so a null one fails then, not here;
     * dismissing by back or an outside touch calls neither method.
     */
    public static Dialog create(Activity activity, String title, String content, String positiveText, String negativeText,
                                final DialogActionListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
